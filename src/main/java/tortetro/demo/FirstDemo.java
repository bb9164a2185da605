/*
 * A Fragment that runs a guided walkthrough over a demo screen. When opened without a "back"
 * argument, it first shows a blocking AlertDialog; accepting it starts a chain of PopupWindow
 * hints where tapping each hint dismisses it and builds the next one, anchored in turn to the
 * profile button, the frame layout, the option layout and the frame layout again. Every hint
 * reuses the single mPopDialog field and reads the display metrics captured in onCreateView, so
 * onCreateView must run before any hint method. Tapping the square image replaces the container
 * with InspectionListdemo, and coming back with "back" skips the dialog and shows the square at
 * once.
 */
package tortetro.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.R;

public class FirstDemo extends Fragment {
    private Button mInspectButton;
    private Button mProfileButton;
    private Button mAddButton;
    private View view;
    /**
     * Holds only the most recently built hint; each show method overwrites it, so every dismiss
     * call acts on the latest popup. It stays null until the first hint is built, which is why the
     * square's click handler checks it.
     */
    private PopupWindow mPopDialog;
    /**
     * Recomputed by every hint method; the height is always WRAP_CONTENT, so only the width
     * depends on the screen.
     */
    private int popupWidth = 0;
    private int popupHeight = 0;
    /**
     * Filled once in onCreateView and read by every hint method for widthPixels, so a hint built
     * before onCreateView would dereference null.
     */
    private DisplayMetrics displaymetrics;
    private FrameLayout mInspectFrameLayout;
    private RelativeLayout mOptionLayout;
    private ImageView mSquareImageView;
    /**
     * Never null after onCreateView: missing arguments or a missing key both yield the empty
     * string.
     */
    private String mBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.demo_view, null);
        mInspectButton = view.findViewById(R.id.mInspectionList);
        mProfileButton = view.findViewById(R.id.mProfile);
        mAddButton = view.findViewById(R.id.mAddInspection);
        mSquareImageView = view.findViewById(com.solrebex.drawview.R.id.square);
        mInspectFrameLayout = view.findViewById(R.id.demo1);
        mOptionLayout = view.findViewById(R.id.relativeoption);
        displaymetrics = new DisplayMetrics();
        // Gives the display size in physical pixels, which is the basis for every popup width
        // below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Both branches default to the empty string, so equalsIgnoreCase below is always called on
        // a non-null value and falls through to the dialog.
        Bundle extras = getArguments();
        if (extras != null) {
            mBack = extras.getString("back", "");
        } else {
            mBack = "";
        }
        // InspectionListdemo's back button passes "back", so a returning user sees the square
        // immediately and the walkthrough is skipped; any other value starts the intro dialog.
        if (mBack.equalsIgnoreCase("back")) {
            mSquareImageView.setVisibility(View.VISIBLE);
        } else {
            firstDialog();
        }
        view.findViewById(R.id.mLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mSquareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the popup window if already shown
                if (mPopDialog != null)
                    mPopDialog.dismiss();

                // The transaction is not added to the back stack; the way back is
                // InspectionListdemo's own back button, which rebuilds this fragment with the
                // "back" argument.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, new InspectionListdemo());
                transaction.commit();
            }
        });

        return view;
    }

    // Here We Show Dialog with options
    public void firstDialog() {
        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.inspect_cloud_dialog_title);
        // Because the dialog is not cancelable, the user must choose: the positive button starts
        // the hint chain under the profile button, and the negative button finishes the activity.
        alert.setMessage(R.string.assignment_msg).setCancelable(false).setPositiveButton(R.string.yes_pls_btn, new DialogInterface.OnClickListener() {

            // Here we demo for 1st screen
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The first hint is queued before the dialog is cancelled; its show is posted to
                // the anchor, so it appears after the dialog closes.
                showfirstPopUp(getActivity(), mProfileButton);
                dialog.cancel();
            }
        }).setNegativeButton(R.string.maybe_later_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                getActivity().finish();
            }
        });
        final android.app.AlertDialog dialog2 = alert.create();
        dialog2.show();
    }

    /**
     * First hint of the chain. Tapping it leads to showInspectionListPopUp, which is anchored to
     * the frame layout.
     */
    private void showfirstPopUp(Context context, View loaction) {
        // Each half and quarter is truncated separately before adding, giving about three quarters
        // of the screen width; for example, 1080 px gives 540 + 270 = 810 px, and 1081 px gives
        // the same 810.
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // add the LayoutInflater
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popDialogLayout = view.findViewById(R.id.popLayout);
        // Each step uses its own background drawable (green, red, gray, blue) so the hints can be
        // told apart.
        popDialogLayout.setBackgroundResource(R.drawable.dialog_green);
        // The whole hint layout is the tap target for advancing; the "next" text is only a label
        // inside it.
        popDialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
                showInspectionListPopUp(getActivity(), mInspectFrameLayout);
            }
        });
        TextView txtMsg = (TextView) view.findViewById(R.id.popText);
        TextView txtNext = (TextView) view.findViewById(R.id.popNext);
        txtMsg.setText(context.getResources()
                .getString(R.string.here_you_can_view_your_profile));
        txtNext.setText(context.getResources().getString(R.string._next_));
        txtMsg.setTextColor(context.getResources().getColor(R.color.blue));
        txtNext.setTextColor(context.getResources().getColor(R.color.blue));
        mPopDialog = new PopupWindow(context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(view);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        // Outside touches are not reported to this popup, so the user moves on by tapping the hint
        // itself.
        mPopDialog.setOutsideTouchable(false);
        // View.post holds the runnable until the anchor is attached to a window, so the popup gets
        // a valid window token even though this runs during onCreateView via the dialog.
        loaction.post(new Runnable() {
            public void run() {
                // With zero offsets, the popup's top-left corner sits at the anchor's bottom-left
                // corner.
                mPopDialog.showAsDropDown(loaction, 0, 0);
            }
        });
    }

    /**
     * Second hint, shown on top of the list area; tapping it moves on to showAddNewPopUp, which is
     * anchored to the option layout.
     */
    private void showInspectionListPopUp(Context context, View loaction) {
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // add the LayoutInflater
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popDialogLayout = view.findViewById(R.id.popLayout);
        popDialogLayout.setBackgroundResource(R.drawable.dialog_red);
        popDialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
                showAddNewPopUp(getActivity(), mOptionLayout);
            }
        });
        TextView txtMsg = (TextView) view.findViewById(R.id.popText);
        TextView txtNext = (TextView) view.findViewById(R.id.popNext);
        txtMsg.setText(context.getResources()
                .getString(R.string.you_can_see_all_added_properties_for_inspection));
        txtNext.setText(context.getResources().getString(R.string._next_));
        txtMsg.setTextColor(context.getResources().getColor(R.color.white));
        txtNext.setTextColor(context.getResources().getColor(R.color.white));
        mPopDialog = new PopupWindow(context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(view);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        loaction.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + loaction.getWidth(), location[1] + loaction.getHeight());
        // showAtLocation positions relative to the window, not the anchor; the anchor only
        // supplies the window token. The popup is right-aligned with a y offset of the anchor
        // height plus 40 px, so a 200 px anchor gives 240. It is shown immediately rather than
        // posted.
        mPopDialog.showAtLocation(loaction, Gravity.RIGHT, 0, loaction.getHeight() + 40);
    }

    /**
     * Third hint; its tap handler reveals the square image before building the last hint, so the
     * image is tappable by the time that hint appears.
     */
    private void showAddNewPopUp(Context context, View loaction) {
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // add the LayoutInflater
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popDialogLayout = view.findViewById(R.id.popLayout);
        popDialogLayout.setBackgroundResource(R.drawable.diaoog_gray);

        popDialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopDialog.dismiss();
                mSquareImageView.setVisibility(View.VISIBLE);
                showAssignmentPopUp(getActivity(), mInspectFrameLayout);
            }
        });
        TextView txtMsg = (TextView) view.findViewById(R.id.popText);
        TextView txtNext = (TextView) view.findViewById(R.id.popNext);
        // The single-argument setTextSize uses scaled pixels (sp).
        txtMsg.setTextSize(18);
        txtMsg.setText(context.getResources().getString(R.string.you_can_also_add_new_properties_directly_from_the_mobile_if_needed));
        txtNext.setText(context.getResources().getString(R.string._next_));
        txtMsg.setTextColor(context.getResources().getColor(R.color.black));
        txtNext.setTextColor(context.getResources().getColor(R.color.black));
        mPopDialog = new PopupWindow(context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(view);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.setBackgroundDrawable(new BitmapDrawable());
        loaction.post(new Runnable() {
            public void run() {

                // To get the x and y position of the anchor view
                int[] location = new int[2];
                loaction.getLocationOnScreen(location);

                Rect anchorRect = new Rect(location[0], location[1], location[0] + loaction.getWidth(),
                        location[1] + loaction.getHeight());

                // Show the popup at the specified location aligned to left
                mPopDialog.showAtLocation(loaction, Gravity.LEFT, 0, loaction.getHeight() + 40);
            }
        });
    }

    /**
     * Last hint of the chain. Its tap only dismisses it; from then on, the square image's click
     * handler is the way forward.
     */
    private void showAssignmentPopUp(Context context, View loaction) {
        popupWidth = displaymetrics.widthPixels / 2 + displaymetrics.widthPixels / 4;
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout, null);
        LinearLayout popDialogLayout = view.findViewById(R.id.popLayout);
        popDialogLayout.setBackgroundResource(R.drawable.dialog_blue);
        popDialogLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No further hint is built here, so the chain ends with mPopDialog holding this
                // dismissed popup.
                mPopDialog.dismiss();
            }
        });
        TextView txtMsg = (TextView) view.findViewById(R.id.popText);
        TextView txtNext = (TextView) view.findViewById(R.id.popNext);
        txtMsg.setText(R.string.now_click_on_the_list_to_see_your_assignments_scheduled_for_today_);
        txtNext.setText(context.getResources().getString(R.string._next_));
        txtMsg.setTextColor(context.getResources().getColor(R.color.white));
        txtNext.setTextColor(context.getResources().getColor(R.color.white));
        // The "next" label is hidden because there is no following step.
        txtNext.setVisibility(View.GONE);
        mPopDialog = new PopupWindow(context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPopDialog.setContentView(view);
        mPopDialog.setWidth(popupWidth);
        mPopDialog.setHeight(popupHeight);
        mPopDialog.setBackgroundDrawable(new BitmapDrawable());
        loaction.post(new Runnable() {
            public void run() {

                // To get the x and y position of the anchor view
                int[] location = new int[2];
                loaction.getLocationOnScreen(location);

                Rect anchorRect = new Rect(location[0], location[1], location[0] + loaction.getWidth(),
                        location[1] + loaction.getHeight());

                // Show the popup at the specified location aligned to right
                mPopDialog.showAtLocation(loaction, Gravity.RIGHT, 0, loaction.getHeight() + 40);
            }
        });
    }


}
