package com.solrabex.activities;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.Constants;
import java.util.ArrayList;

/**
 * Screen for a property inspection; per-row views are kept in parallel lists indexed by mPostion,
 * so every list must hold an entry at that index before any row method runs.
 */
public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener {

    public SolraBexDb mDb;
    int mPostion;

    ArrayList<PropertyInspectionEntity> propertyInspectionList;
    private Integer mTag = -1;
    ArrayList<TextView> mEstimate;
    ArrayList<TextView> mVendor;
    ArrayList<LinearLayout> mMaintenanceViewList;
    ArrayList<ImageView> mMaintenanceDropDown;
    ArrayList<Button> mestOwnerList;
    ArrayList<Button> mestOtherList;
    ArrayList<Button> mestTenantList;


    /**
     * Collapses the maintenance panel of the current row only when both estimate and vendor text
     * are non-empty; otherwise the panel is left as it is.
     */
    private void setMaintenaceViewVisibility() {


        String mEst = mEstimate.get(mPostion).getText().toString();
        String VendorText = mVendor.get(mPostion).getText().toString();

        Log.e("set view visiblity ", mEst + "  " + VendorText);

        if ((!TextUtils.isEmpty(mEst)) && (!TextUtils.isEmpty(VendorText))) {
            mMaintenanceViewList.get(mPostion).setVisibility(View.GONE);

            // The arrow icon is swapped to the up drawable and then rotated, so the icon and
            // animation together show the collapsed state.
            Animation rotate = AnimationUtils.loadAnimation(PropertyInspection.this, R.anim.rotate);
            mMaintenanceDropDown.get(mPostion).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_white_24dp));
            mMaintenanceDropDown.get(mPostion).startAnimation(rotate);
        }
    }

    /**
     * Highlights one of the three payer buttons for the current row and resets the other two; an
     * empty string clears all three, and any other value leaves the buttons unchanged.
     */
    private void setSelectedView(String selectionString) {
        // Switching on a null string throws, so callers must pass at least an empty string.
        switch (selectionString) {

            case "Other":
                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coinsselected, 0, 0, 0);

                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;


            case "Owner":
                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coinsselected, 0, 0, 0);

                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;

            case "Tenant":
                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coinsselected, 0, 0, 0);

                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;

            case "":
                mestTenantList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOwnerList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);

                mestOtherList.get(mPostion).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.coins, 0, 0, 0);
                break;
            default:
                break;
        }

    }



    /**
     * Rewrites the ten photo slots of one entry from a list of paths, where list index n goes to
     * slot n+1.
     */
    private void UpdatePropertyInspectList(int mStep, ArrayList<String> mpaths) {
        PropertyInspectionEntity propertyInspectionEntity = propertyInspectionList.get(mStep);
        // Every slot is cleared first so that a shorter list, such as after a deletion, leaves no
        // stale paths behind; an empty list leaves all ten null.
        propertyInspectionEntity.mPath1 = null;
        propertyInspectionEntity.mPath2 = null;
        propertyInspectionEntity.mPath3 = null;
        propertyInspectionEntity.mPath4 = null;
        propertyInspectionEntity.mPath5 = null;
        propertyInspectionEntity.mPath6 = null;
        propertyInspectionEntity.mPath7 = null;
        propertyInspectionEntity.mPath8 = null;
        propertyInspectionEntity.mPath9 = null;
        propertyInspectionEntity.mPath10 = null;

        if (mpaths.size() > 0) {
            mDb.open();
            // Only the first ten paths are stored; for an eleventh or later path no case matches,
            // so it is dropped.
            for (int i = 1; i <= mpaths.size(); i++) {
                switch (i) {
                    case 1:
                        propertyInspectionEntity.mPath1 = mpaths.get(0);
                        break;
                    case 2:
                        propertyInspectionEntity.mPath2 = mpaths.get(1);
                        break;
                    case 3:
                        propertyInspectionEntity.mPath3 = mpaths.get(2);
                        break;
                    case 4:
                        propertyInspectionEntity.mPath4 = mpaths.get(3);
                        break;
                    case 5:
                        propertyInspectionEntity.mPath5 = mpaths.get(4);
                        break;
                    case 6:
                        propertyInspectionEntity.mPath6 = mpaths.get(5);
                        break;
                    case 7:
                        propertyInspectionEntity.mPath7 = mpaths.get(6);
                        break;
                    case 8:
                        propertyInspectionEntity.mPath8 = mpaths.get(7);
                        break;
                    case 9:
                        propertyInspectionEntity.mPath9 = mpaths.get(8);
                        break;
                    case 10:
                        propertyInspectionEntity.mPath10 = mpaths.get(9);
                        break;
                }
            }
        }
        // The entry is updated in place, so this set keeps the same reference at mStep.
        propertyInspectionList.set(mStep, propertyInspectionEntity);
    }

    /**
     * Starts a full-screen preview and waits for its result under FULLSCREENMODE_SECOND.
     */
    public void openPreview(ImageView view, String mFullScreenImagePath, int mImageId) {
        Intent intent = new Intent(PropertyInspection.this, CompletePreview.class);
        // The tag of the tapped view is kept in mTag so that the result handler can tell which
        // view opened the preview; the cast fails if the tag is not an Integer.
        mTag = (Integer) view.getTag();
        intent.putExtra(Constants.FULLSCREEN_IMAGEPATH, mFullScreenImagePath);
        intent.putExtra(Constants.DELETEDPOSITION, mImageId);
        startActivityForResult(intent, Constants.FULLSCREENMODE_SECOND);
    }



}
