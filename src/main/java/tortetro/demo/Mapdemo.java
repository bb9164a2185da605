/*
 * Shows a map screen and, unless it was opened with a "back" argument, walks the user through a
 * chain of three tap-to-continue popups before moving on to the calendar demo screen. onCreateView
 * binds the views, reads the display metrics that set the popup width, and wires the back control.
 * showfirstPopUp opens the first popup over the map. Each popup's tap handler dismisses it and
 * opens the next, and the last one replaces this fragment with CalendarDemo. The single mPopDialog
 * field always points at the most recently created popup, which is the one the back control and
 * the tap handlers dismiss.
 */
package tortetro.demo;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.R;

public class Mapdemo extends Fragment {
    private Button tomorrowBtn;
    private DisplayMetrics displaymetrics;
    /**
     * Current tour popup, reassigned by each show method so the back handler closes whichever step
     * is on screen; it stays null when the tour is skipped, hence the null check there.
     */
    private PopupWindow mPopDialog;
    /**
     * Recomputed on every show call; the height holds WRAP_CONTENT, a negative sentinel rather
     * than a pixel size.
     */
    private int popupWidth = 0, popupHeight = 0;
    private View view;
    private ImageView mMapImage;
    private LinearLayout mBottomLayout;
    private RelativeLayout mTopLayout;
    /**
     * Value of the "back" argument, or empty when absent; a case-insensitive "back" suppresses the
     * tour.
     */
    private String mBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.demo_multiple_maps, null);
        mMapImage = view.findViewById(R.id.multiple_map);
        mTopLayout = view.findViewById(R.id.mMultipleMapsView);
        mBottomLayout = view.findViewById(R.id.mMapBottomView);
        tomorrowBtn = view.findViewById(R.id.Tomorrow);

        // Screen size is captured once here and read by every popup method, so it must be filled
        // before showfirstPopUp runs below.
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Any open popup is dismissed first, because a PopupWindow is its own window and would
        // stay visible after the fragment replace.
        view.findViewById(R.id.mOnBackMultipleMaps).setOnClickListener(view1 -> {
            if (mPopDialog != null) {
                mPopDialog.dismiss();
            }
            FragmentManager manager = getFragmentManager();
            Bundle bundle = new Bundle();
            // The list fragment receives a "back" flag in its arguments.
            bundle.putString("back", "back");
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            InspectionListdemo frag = new InspectionListdemo();
            frag.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, frag);
            fragmentTransaction.commit();
        });

        // Missing arguments and a missing key both become an empty string, so the equalsIgnoreCase
        // check never sees null.
        Bundle args = getArguments();
        if (args != null) {
            mBack = args.getString("back", "");
        } else {
            mBack = "";
        }
        if (!mBack.equalsIgnoreCase("back"))
            showfirstPopUp(getActivity(), mTopLayout);
        return view;
    }

    private void showfirstPopUp(Context mContext, View loaction) {
        // Three quarters of the screen width using integer division: for 1080 px, 540 + 270 = 810,
        // and for 1081 px it is still 540 + 270 = 810.
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout mPopLayout = popupView.findViewById(R.id.popLayout);
        // The bottom bar has no padding during this step; on tap it gets 2,5,2,2 while the second
        // popup shows under the Tomorrow button.
        mBottomLayout.setPadding(0, 0, 0, 0);
        mPopLayout.setBackgroundResource(R.drawable.dialog_red);
        // Tapping advances the tour, and this popup is closed before mPopDialog is overwritten by
        // the next step.
        mPopLayout.setOnClickListener(view -> {
            mPopDialog.dismiss();
            mBottomLayout.setPadding(2, 5, 2, 2);
            showHelpFeaturePopUp(getActivity(), tomorrowBtn);
        });
        TextView popTextView = popupView.findViewById(R.id.popText);
        TextView popNextView = popupView.findViewById(R.id.popNext);
        popTextView.setText(R.string.map_demo_1_msg);
        popNextView.setText(mContext.getResources().getString(R.string._next_));
        popTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        popNextView.setTextColor(mContext.getResources().getColor(R.color.white));

        mPopDialog = new PopupWindow(mContext, null,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.setBackgroundDrawable(new BitmapDrawable());
        // Positioning is deferred with post so it runs after layout; before that, the map's screen
        // location and size would still read as zero.
        loaction.post(new Runnable() {
            public void run() {
                int location[] = new int[2];
                mMapImage.getLocationOnScreen(location);

                // Screen bounds of the map image
                Rect location1 = new Rect();
                location1.left = location[0];
                location1.top = location[1];
                location1.right = location1.left + mMapImage.getWidth();
                // Only bottom is used below: with the map at top 200 and height 1000, bottom is
                // 1200, so the popup's top lands at y 600, x 0.
                location1.bottom = location1.top + mMapImage.getHeight();
                // Show the popup at half the map image's bottom edge
                mPopDialog.showAtLocation(loaction,
                        Gravity.NO_GRAVITY, 0, location1.bottom / 2);
            }
        });
    }

    /**
     * Second step: same width rule and a pink background, shown directly below the anchor with
     * showAsDropDown; the anchor is already laid out by the time the user taps.
     */
    private void showHelpFeaturePopUp(Context mContext, View loaction) {
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout mPopLayout = popupView.findViewById(R.id.popLayout);
        mPopLayout.setBackgroundResource(R.drawable.dialog_pink);
        // Tap closes this step, clears the padding again and opens the third step under the same
        // button.
        mPopLayout.setOnClickListener(view -> {
            mPopDialog.dismiss();
            mBottomLayout.setPadding(0, 0, 0, 0);
            showCheckCalendarPopUp(getActivity(), tomorrowBtn);
        });
        TextView popTextView = popupView.findViewById(R.id.popText);
        TextView popNextView = popupView.findViewById(R.id.popNext);
        popTextView.setText(mContext.getResources().getString(R.string.these_feature_will_help_you_stay_on_track_to_show_you_if_you_have_an_inspection_scheduled_tomorrow_that_happens_to_be_close_by_that_you_can_knock_out_if_needed));
        popNextView.setText(mContext.getResources().getString(R.string._next_));
        popTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        popNextView.setTextColor(mContext.getResources().getColor(R.color.white));

        mPopDialog = new PopupWindow(mContext, null,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.showAsDropDown(loaction);
    }

    /**
     * Last step; its tap ends the tour by swapping this fragment for CalendarDemo in the
     * container, passing no arguments.
     */
    private void showCheckCalendarPopUp(Context mContext, View loaction) {
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout mPopLayout = popupView.findViewById(R.id.popLayout);
        mPopLayout.setBackgroundResource(R.drawable.dialog_pink);
        mPopLayout.setOnClickListener(view -> {
            mPopDialog.dismiss();
            mBottomLayout.setPadding(0, 0, 0, 0);
            FragmentManager manager = getFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            CalendarDemo frag = new CalendarDemo();
            fragmentTransaction.replace(R.id.container, frag);
            fragmentTransaction.commit();
        });
        TextView popTextView = popupView.findViewById(R.id.popText);
        TextView popNextView = popupView.findViewById(R.id.popNext);
        popTextView.setText(R.string.map_demo_2_msg);
        popNextView.setText(mContext.getResources().getString(R.string._next_));
        popTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        popNextView.setTextColor(mContext.getResources().getColor(R.color.white));

        mPopDialog = new PopupWindow(mContext, null,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(popupView);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.showAsDropDown(loaction);
    }
}
