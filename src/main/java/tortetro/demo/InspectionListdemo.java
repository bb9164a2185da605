/*
 * A Fragment for the second walkthrough screen. It shows the assignment-list demo layout and,
 * unless opened with a "back" argument, a two-step hint chain: first a hint below the image, then
 * one next to the map button. The map button replaces the container with Mapdemo, and the back
 * button replaces it with a FirstDemo carrying "back" so that screen skips its intro dialog. Both
 * buttons dismiss any visible hint first, because a PopupWindow lives in its own window and is not
 * removed along with the fragment's views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.R;

public class InspectionListdemo extends Fragment {
    private View mMapButton;
    /**
     * Holds only the latest hint; it remains null when the fragment is opened with "back", which
     * is why both click handlers check for null before dismissing.
     */
    private PopupWindow mPopDialog;
    private int popupWidth = 0;
    private DisplayMetrics displaymetrics;
    private int popupHeight = 0;
    private View view;
    private LinearLayout singleItemLayout;
    private LinearLayout mapLayout;
    private ImageView mImageView;
    /**
     * Defaults to the empty string when there are no arguments or no "back" key, so the comparison
     * below never sees null.
     */
    private String mBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.demo_inspection_list, null);
        mImageView = view.findViewById(R.id.img1);
        mMapButton = view.findViewById(R.id.mMapBtn);
        singleItemLayout = view.findViewById(R.id.mLinearLayout1);
        mapLayout = view.findViewById(R.id.mLinearLayout2);
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Bundle extras = getArguments();
        if (extras != null) {
            mBack = extras.getString("back", "");
        } else {
            mBack = "";
        }
        // A "back" entry skips the hint chain entirely; any other value starts it below the image.
        if (mBack.equalsIgnoreCase("back")) {
            mMapButton.setClickable(true);
        } else {
            showfirstPopUp(getActivity(), mImageView);
        }
        mMapButton.setClickable(false);
        // map demo
        mMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the popup window if already shown
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                // Like the transaction in FirstDemo, this replacement is not added to the back
                // stack.
                FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                transaction1.replace(R.id.container, new Mapdemo());
                transaction1.commit();
            }
        });
        // Go back demo
        view.findViewById(R.id.mOnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss the popup window if already shown
                if (mPopDialog != null) {
                    mPopDialog.dismiss();
                }
                FragmentManager fManager = getFragmentManager();
                // FirstDemo compares this value case-insensitively against "back", shows its
                // square image and skips the intro dialog.
                Bundle mBundle = new Bundle();
                mBundle.putString("back", "back");
                FragmentTransaction transaction = fManager.beginTransaction();
                Fragment fragment = new FirstDemo();
                fragment.setArguments(mBundle);
                transaction.replace(R.id.container, fragment);
                transaction.commit();

            }
        });
        return view;
    }

    // first screen show first
    private void showfirstPopUp(Context context, View loaction) {
        // About three quarters of the screen width, with each term truncated; for example, 1440 px
        // gives 720 + 360 = 1080 px.
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // add the LayoutInflater
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popDialogLayout = view.findViewById(R.id.popLayout);
        popDialogLayout.setBackgroundResource(R.drawable.dialog_blue);
        // Tapping advances to the map hint anchored to the map button and marks that button
        // clickable.
        popDialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
                showMapPopUp(context, mMapButton);
                mMapButton.setClickable(true);
            }
        });
        TextView txtMsg = (TextView) view.findViewById(R.id.popText);
        TextView txtNext = (TextView) view.findViewById(R.id.popNext);
        txtMsg.setText(context.getResources()
                .getString(R.string.here_is_your_assignments_list_for_today_showing_each_their_status));
        txtNext.setText(context.getResources().getString(R.string._next_));
        txtMsg.setTextColor(context.getResources().getColor(R.color.white));
        txtNext.setTextColor(context.getResources().getColor(R.color.white));
        mPopDialog = new PopupWindow(context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(view);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.setBackgroundDrawable(new BitmapDrawable());
        // Posting waits until the image view is attached, so the popup has a window token while
        // this runs from onCreateView.
        loaction.post(new Runnable() {
            public void run() {
                int[] location = new int[2];
                loaction.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1], location[0] + loaction.getWidth(),
                        location[1] + loaction.getHeight());
                // With the default offsets, the hint's top-left corner sits at the image's
                // bottom-left corner.
                mPopDialog.showAsDropDown(loaction);
            }
        });
    }

    /**
     * Final hint, pointing at the map button; its tap only dismisses it, leaving the map button as
     * the way forward.
     */
    private void showMapPopUp(final Context context, final View loaction) {
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // add the LayoutInflater
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popDialogLayout = (LinearLayout) view.findViewById(R.id.popLayout);
        popDialogLayout.setBackgroundResource(R.drawable.dialog_pink);
        popDialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();

            }
        });
        TextView txtMsg = view.findViewById(R.id.popText);
        TextView txtNext = view.findViewById(R.id.popNext);
        txtMsg.setText(context.getResources()
                .getString(R.string.now_lets_look_at_all_inspections_on_a_map_view_click_the_map_screen));
        // "Next" is hidden because this is the last step.
        txtNext.setVisibility(View.GONE);
        txtNext.setText(context.getResources().getString(R.string._next_));
        txtMsg.setTextColor(context.getResources().getColor(R.color.white));
        txtNext.setTextColor(context.getResources().getColor(R.color.white));
        mPopDialog = new PopupWindow(context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(view);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.setBackgroundDrawable(new BitmapDrawable());
        loaction.post(new Runnable() {
            public void run() {
                int[] location = new int[2];
                loaction.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1], location[0] + loaction.getWidth(),
                        location[1] + loaction.getHeight());
                // With NO_GRAVITY, x and y are measured from the window's top-left corner. The
                // hint is placed 150 px above the button's top edge on screen, so a button whose
                // top is at 1700 gives y = 1550.
                mPopDialog.showAtLocation(loaction, Gravity.NO_GRAVITY, 0, anchorRect.top - 150);
            }
        });
    }
}
