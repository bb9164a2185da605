/*
 * Comments step of the demo, sharing its values through the static
 * CommonUtilities.sDemoInspectionEntity that DemoDetail's upload later reads. onCreateView makes
 * the next-alert and maintenance fields read-only and copies their layout text into the entity. It
 * also fills the general-comment field from the entity and focuses it. A Done or Previous keyboard
 * action saves the general comment and shows a popup under the field; tapping that popup saves the
 * comment again and replaces this fragment with DemoDetail. The back handler dismisses any popup
 * and returns to DemoPropertyInspection with a "back" argument.
 */
package tortetro.demo;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.CommonUtilities;
import com.solrabex.R;

public class DemoAddComments extends Fragment {
	private View view;
	EditText mGeneralComments;
	EditText mMaintainence;
	EditText nextAlert;
	private PopupWindow mPopDialog;
	private int popupWidth = 0;
	private int popupHeight = 0;
	private DisplayMetrics displaymetrics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.demo_add_comments, null);
		nextAlert = (EditText) view.findViewById(R.id.NextALert);
		// A null key listener blocks typing while the field stays displayed, so the value copied
		// next is only the text the layout supplies.
		nextAlert.setKeyListener(null);
		CommonUtilities.sDemoInspectionEntity.mNextInspectionAlert = nextAlert
				.getText().toString();
		mMaintainence = (EditText) view.findViewById(R.id.Maintenance);
		mMaintainence.setKeyListener(null);
		CommonUtilities.sDemoInspectionEntity.mMaitenanceComment = mMaintainence
				.getText().toString();
		mGeneralComments = (EditText) view.findViewById(R.id.General);
		// Focus starts on the one editable field, whose keyboard action drives the flow below.
		mGeneralComments.requestFocus();
		displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		if (CommonUtilities.sDemoInspectionEntity != null) {
			mGeneralComments
					.setText(CommonUtilities.sDemoInspectionEntity.mGeneralComment);
		}
		mGeneralComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only these two actions save and prompt; any other action returns without effect.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_PREVIOUS) {
					CommonUtilities.sDemoInspectionEntity.mGeneralComment = mGeneralComments.getText()
							.toString();
					showDatePopUp(getActivity(), mGeneralComments);
				}
				// Returning false leaves the action unconsumed, so the widget still applies its
				// default handling of it.
				return false;
			}
		});
		view.findViewById(R.id.CommentBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mPopDialog != null) {
							mPopDialog.dismiss();
						}
						FragmentManager fmManager = getFragmentManager();
						Bundle arguments = new Bundle();
						// The same "back"="back" pair the other demo screens pass when stepping
						// backwards.
						arguments.putString("back", "back");
						FragmentTransaction ftTransaction = fmManager
								.beginTransaction();
						DemoPropertyInspection propertyInspection = new DemoPropertyInspection();
						propertyInspection.setArguments(arguments);
						ftTransaction.replace(R.id.container,
								propertyInspection);
						ftTransaction.commit();

					}
				});
		return view;
	}

	private void showDatePopUp(Context context, View view) {

		// Three quarters of the screen width: a 720 px wide screen gives 360 + 180 = 540 px.
		popupWidth = displaymetrics.widthPixels / 2
				+ (displaymetrics.widthPixels / 4);
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.popLayout);
		linearLayout.setBackgroundResource(R.drawable.dialog_green);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopDialog != null) {
					mPopDialog.dismiss();
				}
				// Saved again because the text may have changed since the keyboard action that
				// opened this popup.
				CommonUtilities.sDemoInspectionEntity.mGeneralComment = mGeneralComments.getText()
						.toString();
				FragmentTransaction ftTransaction = getFragmentManager()
						.beginTransaction();
				// DemoDetail gets no arguments; it starts its own popup sequence when its view is
				// created.
				DemoDetail propertyInspection = new DemoDetail();

				ftTransaction.replace(R.id.container, propertyInspection);
				ftTransaction.commit();

			}
		});
		TextView textView = (TextView) popupView.findViewById(R.id.popText);
		TextView textView2 = (TextView) popupView.findViewById(R.id.popNext);
		textView.setText(context.getResources().getString(
				R.string.Click_next_to_move_to_next_screen));
		textView2.setText(context.getResources().getString(R.string._next_));
		// Blue text on the green background, unlike the white text of the other demo popups.
		textView.setTextColor(context.getResources().getColor(R.color.blue));
		textView2.setTextColor(context.getResources().getColor(R.color.blue));
		if (mPopDialog != null) {
			mPopDialog.dismiss();
		}
		mPopDialog = new PopupWindow(context, null,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mPopDialog.setContentView(popupView); // setting the LayoUt to popUp
		mPopDialog.setWidth(popupWidth); // setting height and widtH
		mPopDialog.setHeight(popupHeight);

		// Repeated IME actions dismiss the earlier popup and create a new one, so mPopDialog
		// always holds the only shown popup.
		mPopDialog.showAsDropDown(view,0,0);
	}
}
