package com.solrabex.activities;
import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import java.util.ArrayList;

/**
 * Screen for one inspection area. Each row index, held in m_Position, owns up to ten image slots,
 * and each slot is backed by a path column and a byte column in the database.
 */
public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener{

    /**
     * Static, so one list is shared by every instance of this screen. The slot code reads entries
     * 0 to k-1 from it when filling slot k, so it must already hold at least k entries.
     */
    public static ArrayList<byte[]> mFinalDataArray = new ArrayList<>();

    /**
     * Row index into every per-row list below. All of those lists must have at least m_Position +
     * 1 entries, or the get calls throw.
     */
    int m_Position;

   ArrayList<Button> mCameraArr;

    ArrayList<HorizontalScrollView> mHorizontalScrollViewArr;
    /**
     * Holds, per row, the number of the slot filled most recently (1 to 10), not a count of
     * non-empty slots.
     */
    ArrayList<Integer> mImageListCount;

    /**
     * Per-row flags for slot 1. Slots are filled in order 1 to 10, and the first slot whose flag
     * is false receives the next image.
     */
    ArrayList<Boolean> isImage1Populated;
    ArrayList<Boolean> isImage2Populated;
    ArrayList<Boolean> isImage3Populated;
    ArrayList<Boolean> isImage4Populated;
    ArrayList<Boolean> isImage5Populated;
    ArrayList<Boolean> isImage6Populated;
    ArrayList<Boolean> isImage7Populated;
    ArrayList<Boolean> isImage8Populated;
    ArrayList<Boolean> isImage9Populated;
    ArrayList<Boolean> isImage10Populated;

    //Arraylists for images
    ArrayList<ImageView> mImage1,mImage2,mImage3,mImage4,mImage5,mImage6,mImage7,mImage8,mImage9,mImage10;
    ArrayList<ImageView> mDelete1,mDelete2,mDelete3,mDelete4,mDelete5,mDelete6,mDelete7,mDelete8,mDelete9,mDelete10;

    public SolraBexDb mDb;
    String mListId;
    String mCustomId;
    String mCustomTitle;
    String mAreaID;
    String mTableId;
    ArrayList<String> mPreviewCompletePaths;
    String mType;

    ArrayList<String> mItemsArray = new ArrayList<String>();
    /**
     * Incremented once per preview attempt that gets past the permission check. It is used only
     * when building the slot 10 file path.
     */
    private int mDummyPathCount;


        /**
         * Stores and shows one captured image in the first free slot of row m_Position. Index i
         * picks the bitmap from CameraDemo.mCameraBitmapList and index j picks the path from
         * mPreviewCompletePaths; the two are not tied to each other.
         */
        private void previewCapturedImageUsingBitmap(int i, int j) {
                // Without read permission this only asks for it and returns. Nothing is stored, so
                // the caller must call again after the grant.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 50 is what the permission result callback has to match.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            50);
            } else {
                // Only NullPointerException is caught here. An index out of range on j, i or
                // m_Position still propagates to the caller.
                try {
                    String dummypath = null;
                    // Counted before the path lookup, so it rises even if a later step fails.
                    mDummyPathCount++;
                    dummypath = mPreviewCompletePaths.get(j);
                    Log.e("mPreviewCompletePaths", ">>>>>>" + mPreviewCompletePaths);
                    Log.e("dummypath____", ">>>>>>" + dummypath);

                    // Fetched before any slot is chosen, so a bad index i stops the method before
                    // any database write.
                    Bitmap mCamBitmap = CameraDemo.mCameraBitmapList.get(i);
                    Log.e("CameraDemo.mCameraB", ">>>" + CameraDemo.mCameraBitmapList);


                    Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
                    Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
                    Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
                    Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));



                    // The slots are checked in order and only the first empty one is filled. When
                    // all ten are already full, no branch runs, no database write happens, and
                    // only the camera visibility and scroll below take effect.
                    if (isImage1Populated.get(m_Position) == false) {

                        // Each database step opens and closes its own connection, so the path
                        // update commits even if the byte inserts that follow fail.
                        mDb.open();
                        // Slot 1 path column for this item. Each branch k calls the matching
                        // UpdatePathk with the same arguments.
                        mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Every branch calls DeleteByte1, whatever the slot, so the ByteTable row
                        // for this item is removed and then rebuilt by the insert below.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                // Read inside the same open connection as the inserts, because its
                                // value goes into the ByteTable row.
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                // Slot k stores entry k-1 of mFinalDataArray; here slot 1 takes
                                // entry 0.
                                mImageValues.put("Byte", mFinalDataArray.get(0));
                                // One InspectionImageTable row is added per captured image,
                                // holding the image path and the bytes of that image.
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                // The rebuilt row carries every slot up to the current one.
                                // Filling slot 3, for example, writes entries 0, 1 and 2 into
                                // Byte1 to Byte3 and nulls into Byte4 to Byte10.
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                // Explicit nulls clear the later byte columns, so the new row
                                // never keeps stale data for slots that are still empty.
                                mBtyearray.put("Byte2", (byte[]) null);
                                mBtyearray.put("Byte3", (byte[]) null);
                                mBtyearray.put("Byte4", (byte[]) null);
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                // Logs the return value of the insert. No branch checks it.
                                Log.d("Boolean", "" + mDb.insertData("ByteTable", mBtyearray));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Skipped if an exception escapes the inner block, but the outer catch
                            // then swallows it.
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //Code to show layout
                        mImage1.get(m_Position).setVisibility(View.VISIBLE);
                        // The delete control becomes visible together with its image, so every
                        // shown image can be removed.
                        mDelete1.get(m_Position).setVisibility(View.VISIBLE);

                        mImage1.get(m_Position).setImageBitmap(mCamBitmap);
                        // Records the slot just filled, 1 here and 10 in the last branch.
                        mImageListCount.set(m_Position, 1);
                        // Set last, after the view update. If a view lookup throws before this,
                        // the slot stays marked as empty and the next capture retries it.
                        isImage1Populated.set(m_Position, true);

                    }
                    else if(isImage2Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Same delete-then-insert rebuild as slot 1; the new row holds Byte1 and
                        // Byte2.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                // Slot 2 takes entry 1.
                                mImageValues.put("Byte", mFinalDataArray.get(1));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", (byte[]) null);
                                mBtyearray.put("Byte4", (byte[]) null);
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete2.get(m_Position).setVisibility(View.VISIBLE);
                        mImage2.get(m_Position).setVisibility(View.VISIBLE);
                        mImage2.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 2);
                        isImage2Populated.set(m_Position,true);
                    }
                    else if(isImage3Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 3 rebuild; mFinalDataArray needs at least three entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(2));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", (byte[]) null);
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete3.get(m_Position).setVisibility(View.VISIBLE);
                        mImage3.get(m_Position).setVisibility(View.VISIBLE);
                        mImage3.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 3);
                        isImage3Populated.set(m_Position, true);
                    }
                    else if(isImage4Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 4 rebuild; mFinalDataArray needs at least four entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(3));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", (byte[]) null);
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete4.get(m_Position).setVisibility(View.VISIBLE);
                        mImage4.get(m_Position).setVisibility(View.VISIBLE);
                        mImage4.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position, 4);
                        isImage4Populated.set(m_Position,true);
                    }
                    else if(isImage5Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 5 rebuild; mFinalDataArray needs at least five entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();


                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(4));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", (byte[]) null);
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        mDelete5.get(m_Position).setVisibility(View.VISIBLE);
                        mImage5.get(m_Position).setVisibility(View.VISIBLE);
                        mImage5.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,5);
                        isImage5Populated.set(m_Position,true);
                    }
                    else if(isImage6Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 6 rebuild; mFinalDataArray needs at least six entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();
                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(5));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", (byte[]) null);
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete6.get(m_Position).setVisibility(View.VISIBLE);
                        mImage6.get(m_Position).setVisibility(View.VISIBLE);
                        mImage6.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,6);
                        isImage6Populated.set(m_Position,true);
                    }
                    else if(isImage7Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 7 rebuild; mFinalDataArray needs at least seven entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(6));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", (byte[]) null);
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete7.get(m_Position).setVisibility(View.VISIBLE);
                        mImage7.get(m_Position).setVisibility(View.VISIBLE);
                        mImage7.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,7);
                        isImage7Populated.set(m_Position,true);
                    }
                    else if(isImage8Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 8 rebuild; mFinalDataArray needs at least eight entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(7));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", mFinalDataArray.get(7));
                                mBtyearray.put("Byte9", (byte[]) null);
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        mDelete8.get(m_Position).setVisibility(View.VISIBLE);
                        mImage8.get(m_Position).setVisibility(View.VISIBLE);
                        mImage8.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,8);
                        isImage8Populated.set(m_Position,true);
                    }
                    else if(isImage9Populated.get(m_Position)==false){

                        mDb.open();
                        mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 9 rebuild; mFinalDataArray needs at least nine entries.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();

                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);
                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath);
                                mImageValues.put("Byte", mFinalDataArray.get(8));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);
                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", mFinalDataArray.get(7));
                                mBtyearray.put("Byte9", mFinalDataArray.get(8));
                                mBtyearray.put("Byte10", (byte[]) null);
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                       mDelete9.get(m_Position).setVisibility(View.VISIBLE);
                        mImage9.get(m_Position).setVisibility(View.VISIBLE);
                        mImage9.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,9);
                        isImage9Populated.set(m_Position,true);
                    }

                    else if(isImage10Populated.get(m_Position)==false){
                        mDb.open();
                        mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), dummypath,mTableId,mType);
                        mDb.close();

                        mDb.open();
                        // Slot 10 rebuild; all ten entries of mFinalDataArray are read.
                        mDb.DeleteByte1(mListId,mCustomId,mCustomTitle,mItemsArray.get(m_Position),mTableId);
                        mDb.close();


                        try {
                            mDb.open();
                            try {
                                String mInspectionName=mDb.getInspectionName(mListId);

                                ContentValues mImageValues = new ContentValues();
                                mImageValues.put(TablesAndColumns.inspectionId, mListId);
                                // Only this slot appends mDummyPathCount to the stored path. A
                                // path ending in a followed by a count of 7 is stored as a7.
                                mImageValues.put(TablesAndColumns.mFilePath, dummypath+""+mDummyPathCount);
                                mImageValues.put("Byte", mFinalDataArray.get(9));
                                mDb.insertData(TablesAndColumns.InspectionImageTable, mImageValues);

                                ContentValues mBtyearray = new ContentValues();
                                mBtyearray.put(TablesAndColumns.inspectionId, mListId);
                                mBtyearray.put(TablesAndColumns.CustomTempId, mCustomId);
                                mBtyearray.put(TablesAndColumns.PropetyItem, mItemsArray.get(m_Position));
                                mBtyearray.put(TablesAndColumns.PropertyName, mCustomTitle);
                                mBtyearray.put(TablesAndColumns.PropertyId, mAreaID);
                                mBtyearray.put(TablesAndColumns.InspectionName, mInspectionName);
                                mBtyearray.put("Byte1", mFinalDataArray.get(0));
                                mBtyearray.put("Byte2", mFinalDataArray.get(1));
                                mBtyearray.put("Byte3", mFinalDataArray.get(2));
                                mBtyearray.put("Byte4", mFinalDataArray.get(3));
                                mBtyearray.put("Byte5", mFinalDataArray.get(4));
                                mBtyearray.put("Byte6", mFinalDataArray.get(5));
                                mBtyearray.put("Byte7", mFinalDataArray.get(6));
                                mBtyearray.put("Byte8", mFinalDataArray.get(7));
                                mBtyearray.put("Byte9", mFinalDataArray.get(8));
                                // Every byte column is filled here, so the row then holds all ten
                                // images.
                                mBtyearray.put("Byte10", mFinalDataArray.get(9));
                                mBtyearray.put(TablesAndColumns.propertLayoutId, mTableId);
                                Log.v("mCustomId ", "mCustomId " + mCustomId);
                                mDb.insertData("ByteTable", mBtyearray);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mDb.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        mDelete10.get(m_Position).setVisibility(View.VISIBLE);
                        mImage10.get(m_Position).setVisibility(View.VISIBLE);
                        mImage10.get(m_Position).setImageBitmap(mCamBitmap);
                        mImageListCount.set(m_Position,10);
                        isImage10Populated.set(m_Position,true);
                    }

                    //Code to show camera regarding images count

                    if(isImage1Populated.get(m_Position)==true
                            && isImage2Populated.get(m_Position)==true
                            &&isImage3Populated.get(m_Position)==true
                            &&isImage4Populated.get(m_Position)==true
                            &&isImage5Populated.get(m_Position)==true
                            &&isImage6Populated.get(m_Position)==true
                            &&isImage7Populated.get(m_Position)==true
                            &&isImage8Populated.get(m_Position)==true
                            &&isImage9Populated.get(m_Position)==true
                            &&isImage10Populated.get(m_Position)==true)
                    {
                        // With all ten slots full, the camera button is hidden so no eleventh
                        // capture can be started from it.
                        mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);

                    }
                    else{
                        // Shown again whenever any slot is empty.
                        mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
                    }

                    //scrolling in left to right horizontally
                    mHorizontalScrollViewArr.get(m_Position).postDelayed(new Runnable() {
                        public void run() {
                            // Reads m_Position when the runnable runs, not when it was posted, so
                            // a change in between scrolls a different row.
                            mHorizontalScrollViewArr.get(m_Position).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 100L);

                    // Logs the number of rows, not the number of images in this row.
                    Log.e("mImageListCount ", "mImageListCount  "+ mImageListCount.size());
                }
                    catch(NullPointerException e){
                        e.printStackTrace();
                    }

                }
            }
    }
