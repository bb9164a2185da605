/*
 * Shows a demo calendar screen and walks the user through it with popups. onCreateView inflates
 * the layout, reads the display size and wires the back and action buttons. It then either
 * highlights the button frame at once, when the arguments carry "back", or starts the tour with
 * showDatePopUp. Tapping that first popup dismisses it, highlights the frame and opens
 * showStartPopUp anchored to the action button. mPopDialog holds whichever popup was created last,
 * and both navigation handlers dismiss it before replacing this fragment in R.id.container.
 */
package tortetro.demo;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.R;

public class CalendarDemo extends Fragment {
	private View view;
	private ImageView mCalendarImageView;
	private Button mActionButton;
	private DisplayMetrics displaymetrics;
	/**
	 * Latest popup created; null until a show method runs, which is why the button handlers check
	 * it before dismissing.
	 */
	private PopupWindow mPopDialog;
	/**
	 * Both popups use three quarters of the screen width, recomputed in each show method.
	 */
	private int popupWidth = 0;
	private int popupHeight = 0;
	private String mBack;
	private FrameLayout mFrameLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the layout's root are not applied
		// here.
		view = inflater.inflate(R.layout.demo_calendar_view, null);
		mCalendarImageView = (ImageView) view
				.findViewById(R.id.calendarimg);
		mActionButton = (Button) view.findViewById(R.id.mActiondialog);
		// Filled before any popup is built, because both show methods size the popup from
		// widthPixels.
		displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		mFrameLayout = (FrameLayout) view
				.findViewById(R.id.buttonLayout);
		view.findViewById(R.id.mOnBackCalendar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup is its own window and is not removed with the fragment's
						// views, so it is closed before the replace.
						if (mPopDialog != null){
							mPopDialog.dismiss();
						}
						FragmentManager fmManager = getFragmentManager();
						Bundle arguments = new Bundle();
						// The same "back"="back" pair that this fragment reads from its own
						// arguments further down.
						arguments.putString("back", "back");
						FragmentTransaction ftTransaction = fmManager
								.beginTransaction();
						Mapdemo propertyInspection = new Mapdemo();
						propertyInspection.setArguments(arguments);
						ftTransaction
								.replace(R.id.container, propertyInspection);
						ftTransaction.commit();

					}
				});
		mActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same dismissal as the back handler before moving on; DemoPropertyInspection is
				// given no arguments.
				if (mPopDialog != null){
					mPopDialog.dismiss();
				}

				FragmentManager fmManager = getFragmentManager();
				FragmentTransaction ftTransaction = fmManager
						.beginTransaction();
				DemoPropertyInspection propertyInspection = new DemoPropertyInspection();
				ftTransaction
						.replace(R.id.container, propertyInspection);
				ftTransaction.commit();

			}
		});
		// A missing Bundle or missing key leaves mBack as "".
		Bundle arguments = getArguments();
		if (arguments != null) {
			mBack = arguments.getString("back", "");
		} else {
			mBack = "";
		}
		// "back" in any letter case skips the tour and gives the frame the same red_sq highlight
		// with 2 px padding that tapping the first popup applies.
		if (mBack.equalsIgnoreCase("back")) {
			mFrameLayout.setBackgroundResource(R.drawable.red_sq);
			mFrameLayout.setPadding(2, 2, 2, 2);
		} else {
			showDatePopUp(getActivity(), mCalendarImageView);
		}
		return view;
	
	}

	private void showDatePopUp(Context context, View view) {
		// Integer division on each term: a 1080 px wide screen gives 540 + 270 = 810 px, and a
		// 1081 px screen still gives 540 + 270 = 810.
		popupWidth = displaymetrics.widthPixels / 2
				+ (displaymetrics.widthPixels / 4);
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater
				.inflate(R.layout.popup_layout, null);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.popLayout);
		linearLayout.setBackgroundResource(R.drawable.dialog_blue);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before showStartPopUp reassigns mPopDialog; after that this first
				// popup could no longer be reached to close it.
				mPopDialog.dismiss();
				showStartPopUp(getActivity(),mActionButton);
				mFrameLayout.setBackgroundResource(R.drawable.red_sq);
				mFrameLayout.setPadding(2, 2, 2, 2);
				
			}
		});
		TextView textView = (TextView) popupView
				.findViewById(R.id.popText);
		TextView textView2 = (TextView) popupView
				.findViewById(R.id.popNext);
		textView.setText(context.getResources().getString(R.string.here_you_can_see_each_day_and_the_dot_colors_that_represents_each_inspections_status));
		textView2.setText(context.getResources().getString(R.string._next_));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView2.setTextColor(context.getResources().getColor(R.color.white));
		mPopDialog = new PopupWindow(context, null,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mPopDialog.setContentView(popupView);      
		mPopDialog.setWidth(popupWidth);         
		mPopDialog.setHeight(popupHeight);       
		// Fixed pixel offsets, so the position relative to the image varies with screen density.
		// Posted, as the image has no window to anchor to while the view is being created.
		view.post(new Runnable() {
			public void run() {
				// The offsets move the popup right and down from the bottom-left corner of the
				// image.
				mPopDialog.showAsDropDown(view,50,380);
			}
		});
	}
	private void showStartPopUp(Context context, View view) {
		
		popupWidth = displaymetrics.widthPixels / 2
				+ (displaymetrics.widthPixels / 4);
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater
				.inflate(R.layout.popup_layout, null);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.popLayout);
		// The grey background sets this second popup apart from the blue first one; tapping it
		// only dismisses it, which ends the tour.
		linearLayout.setBackgroundResource(R.drawable.dialog_grey);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopDialog.dismiss();
				
			}
		});
		TextView textView = (TextView) popupView
				.findViewById(R.id.popText);
		TextView textView2 = (TextView) popupView
				.findViewById(R.id.popNext);
		textView.setText(context.getResources().getString(R.string.don_t_be_late_for_your_scheduled_inspection_click_start_));
		textView2.setText(context.getResources().getString(R.string._next_));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView2.setTextColor(context.getResources().getColor(R.color.white));
		mPopDialog = new PopupWindow(context, null,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mPopDialog.setContentView(popupView);      
		mPopDialog.setWidth(popupWidth);       
		mPopDialog.setHeight(popupHeight);       
		// Not posted, unlike the first popup: this runs from a click, when the action button is
		// already attached to a window.
		mPopDialog.showAsDropDown(view);
		
	}

}
