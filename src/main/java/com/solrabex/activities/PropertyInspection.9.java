package com.solrabex.activities;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.MultiplePictures;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.ImageUtil;
import java.util.ArrayList;

public class PropertyInspection extends AppCompatActivity implements CameraSelectionDialogFragment.ImageSelectEventListener
{

	public SolraBexDb mDb;

	
	ArrayList<String> mItemsArray = new ArrayList<String>();
	
	ArrayList<MultiplePictures> mPicturesArr = new ArrayList<MultiplePictures>();
	ArrayList<String> mImagePaths = new ArrayList<String>();

	String mListId, mAreaID, mCustomId, mListType,mCustomTitle,mTableId,mType;
    int m_Position;
	ArrayList<Boolean> isImage1Populated,isImage2Populated,isImage3Populated,isImage4Populated,isImage5Populated,
	isImage6Populated,isImage7Populated,isImage8Populated,isImage9Populated,isImage10Populated;
	
	MultiplePictures mPictures;
	
	ArrayList<HorizontalScrollView> mHorizontalScrollViewArr;
	ArrayList<Button> mCameraArr;
	ArrayList<Integer> mImageListCount;
	
	ArrayList<ImageView> mImage1, mImage2, mImage3, mImage4, mImage5, mImage6, mImage7, mImage8, mImage9,
	mImage10,mDelete1,mDelete2,mDelete3,mDelete4,mDelete5,mDelete6,mDelete7,mDelete8,mDelete9,mDelete10;

    ArrayList<PropertyInspectionEntity> propertyInspectionList;

	/**
	 * Writes up to ten captured paths into slots Path1 to Path10 of the row for the item at
	 * m_Position, in list order: the first path goes to slot 1, the second to slot 2, and so on.
	 * Any paths beyond the tenth are ignored.
	 */
	public void saveCapturedImages(ArrayList<String> CapturedImages)
	{
		try
		{
			int j;
			// The cap of ten matches the ten UpdatePathN calls below, so the switch never needs
			// more cases.
			if(CapturedImages.size()>10)
			{
				j = 10;
			}
			else
			{
				j = CapturedImages.size();
			}
			mDb.open();
			// Slots are chosen by list index, not by the isImageNPopulated flags, so any existing
			// paths in those slots are overwritten. For example, three paths fill slots 1 to 3
			// even if slot 1 already held an image.
			for(int i = 0; i < j;i++)
			{
				String cameraImgPath = CapturedImages.get(i);

				mImagePaths.add(cameraImgPath);
				
				Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
				Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
				Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
				Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));
				
				// The mapping is fixed: case i writes column Path(i+1). Keeping the switch and the
				// ten columns in step is what stops paths landing in the wrong slot.
				switch (i) {
			
				case 0:
					mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);				
					break;
				case 1:					
					mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);					
					break;
				case 2:					
					mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);					
					break;
				case 3:				
					mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);					
					break;
				case 4:
					mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 5:
					mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 6:
					mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);	
					break;
				case 7:
					mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 8:
					mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				case 9:
					mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							CapturedImages.get(i), mTableId, mType);
					break;
				default:
					break;
				}
				
					mPictures.setPath(CapturedImages.get(i));
					mPictures.setPostion(String.valueOf(m_Position));
					mPicturesArr.add(mPictures);

					// Each path is also recorded against the inspection as a whole (mListId),
					// separately from its per-item slot.
					mDb.SavePropertyImagePath(mListId, CapturedImages.get(i));
		
					mDb.close();

			}

			Log.e("mImageListCount ", "mImageListCount  " + mImageListCount.size());
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places one new photo in the first empty slot of ten for the item at m_Position. It persists
	 * the path, shows the thumbnail with its delete icon, and then marks the slot as filled.
	 */
	private void previewCapturedImage(String mCamPhotoPath) {
		try
		{
			// The preview always comes from the first bitmap in CameraDemo.mCameraBitmapList,
			// whatever mCamPhotoPath points to.
			Bitmap bitmap = CameraDemo.mCameraBitmapList.get(0);

			mImagePaths.add(mCamPhotoPath);
			
			Log.v("m_Position", "m_Position camera  1*********" + String.valueOf(isImage1Populated.get(m_Position)));
			Log.v("m_Position", "m_Position camera  2*********" + String.valueOf(isImage2Populated.get(m_Position)));
			Log.v("m_Position", "m_Position camera  3*********" + String.valueOf(isImage3Populated.get(m_Position)));
			Log.v("m_Position", "m_Position camera  4*********" + String.valueOf(isImage4Populated.get(m_Position)));
			
			// The if/else chain must stay in slot order so that a gap left by a delete is filled
			// before any later slot. If all ten slots are already filled, no branch runs and no
			// slot is written, but the path is still added to the lists and saved below.
			if (!isImage1Populated.get(m_Position)) {
				mDb.open();
				mDb.UpdatePath1(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
						mCamPhotoPath, mTableId, mType);
				mDb.close();

				// showing the image and its Delete icon
				mImage1.get(m_Position).setVisibility(View.VISIBLE);
				mDelete1.get(m_Position).setVisibility(View.VISIBLE);

				// preview of the image
				
				mImage1.get(m_Position).setImageBitmap(bitmap);
				// After this write, mImageListCount for the item holds the number of the slot just
				// filled, not a count of the images present.
				mImageListCount.set(m_Position, 1);
				isImage1Populated.set(m_Position, true);
				
			}
			else if(!isImage2Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath2(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();
					
					mDelete2.get(m_Position).setVisibility(View.VISIBLE);
					mImage2.get(m_Position).setVisibility(View.VISIBLE);	
					
					mImage2.get(m_Position).setImageBitmap(bitmap);
					
					mImageListCount.set(m_Position, 2);
					isImage2Populated.set(m_Position, true);
					
			}
			else if(!isImage3Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath3(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete3.get(m_Position).setVisibility(View.VISIBLE);
					mImage3.get(m_Position).setVisibility(View.VISIBLE);

					mImage3.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 3);
					isImage3Populated.set(m_Position, true);
					
				
			}
			else if(!isImage4Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath4(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete4.get(m_Position).setVisibility(View.VISIBLE);
					mImage4.get(m_Position).setVisibility(View.VISIBLE);

					mImage4.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 4);
					isImage4Populated.set(m_Position, true);
					
			}
			else if(!isImage5Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath5(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete5.get(m_Position).setVisibility(View.VISIBLE);
					mImage5.get(m_Position).setVisibility(View.VISIBLE);

					mImage5.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 5);
					isImage5Populated.set(m_Position, true);
					
			}
			else if(!isImage6Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath6(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete6.get(m_Position).setVisibility(View.VISIBLE);
					mImage6.get(m_Position).setVisibility(View.VISIBLE);

					mImage6.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 6);
					isImage6Populated.set(m_Position, true);
					
			}
			else if(!isImage7Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath7(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete7.get(m_Position).setVisibility(View.VISIBLE);
					mImage7.get(m_Position).setVisibility(View.VISIBLE);

					mImage7.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 7);
					isImage7Populated.set(m_Position, true);
					
			}
			else if(!isImage8Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath8(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete8.get(m_Position).setVisibility(View.VISIBLE);
					mImage8.get(m_Position).setVisibility(View.VISIBLE);

					mImage8.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 8);
					isImage8Populated.set(m_Position, true);
				
			}
			else if(!isImage9Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath9(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete9.get(m_Position).setVisibility(View.VISIBLE);
					mImage9.get(m_Position).setVisibility(View.VISIBLE);

					mImage9.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 9);
					isImage9Populated.set(m_Position, true);
				
			}
			else if(!isImage10Populated.get(m_Position))
			{
					mDb.open();
					mDb.UpdatePath10(mListId, mCustomId, mCustomTitle, mItemsArray.get(m_Position), 
							mCamPhotoPath, mTableId, mType);
					mDb.close();

					mDelete10.get(m_Position).setVisibility(View.VISIBLE);
					mImage10.get(m_Position).setVisibility(View.VISIBLE);

					mImage10.get(m_Position).setImageBitmap(bitmap);
					mImageListCount.set(m_Position, 10);
					isImage10Populated.set(m_Position, true);
				
			}
			
			// The camera button is hidden only when all ten slots for this item are filled, so no
			// eleventh capture can be started from it.
			if(isImage1Populated.get(m_Position) && isImage2Populated.get(m_Position) 
					&& isImage3Populated.get(m_Position) && isImage4Populated.get(m_Position) 
					&& isImage5Populated.get(m_Position) && isImage6Populated.get(m_Position) 
					&& isImage7Populated.get(m_Position) && isImage8Populated.get(m_Position) 
					&& isImage9Populated.get(m_Position) && isImage10Populated.get(m_Position)  )
			{
				mCameraArr.get(m_Position).setVisibility(View.INVISIBLE);
			}
			else
				mCameraArr.get(m_Position).setVisibility(View.VISIBLE);
			
			// The scroll is posted with a 100 ms delay so it runs after the newly shown image has
			// been laid out. Scrolling at once would stop short of the new thumbnail.
			mHorizontalScrollViewArr.get(m_Position).postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            // scroll to the newest image once the delay is over
		        	mHorizontalScrollViewArr.get(m_Position).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		        }
		    }, 100); 
			
		
			mPictures.setPath(mCamPhotoPath);
			mPictures.setPostion(String.valueOf(m_Position));
			mPicturesArr.add(mPictures);
			
			// The path is also stored against the whole inspection, matching what
			// saveCapturedImages does.
			mDb.open();
			mDb.SavePropertyImagePath(mListId, mCamPhotoPath);
			mDb.close();
		
			Log.e("mImageListCount ", "mImageListCount  " + mImageListCount.size());
		
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Decodes the file at full size and returns the bitmap. It returns null if decoding fails or
	 * an exception is thrown.
	 */
	public static Bitmap RotateImage(String mPath)
	{
		Bitmap bitmap = null;
		
		try {
			 // Create the Options object
			  BitmapFactory.Options options = new BitmapFactory.Options();
	          // With inJustDecodeBounds false, decodeFile returns pixel data rather than only the
	          // image dimensions.
	          options.inJustDecodeBounds = false;	       
	          Log.i("the Path of the image", ">>" + mPath);

	          // The return value of getExifOrientation is not used, so the returned bitmap is not
	          // rotated here.
	          ImageUtil.getExifOrientation(mPath);
			  bitmap = BitmapFactory.decodeFile(mPath, options);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return bitmap;
	}


	//Insertion method to insert the values........
	public void Insertion()
	{
		try 
		{
			
			mDb.open();
			Cursor mPropertyIDCursor = null;
			try {
			
				mPropertyIDCursor = mDb.getPropertyID();
				
				String inspectionName = mDb.getInspectionName(mListId);
				
				// Every row shares the same inspection, custom template, area and title; only
				// PropetyItem differs between rows.
				for (int i = 0; i < mItemsArray.size(); i++) {

					ContentValues cv = new ContentValues();
					cv.put(TablesAndColumns.inspectionId, mListId);
					cv.put(TablesAndColumns.InspectionName, inspectionName);
					cv.put(TablesAndColumns.CustomTempId, mCustomId);
					cv.put(TablesAndColumns.CustomName, mListType);
					cv.put(TablesAndColumns.PropertyId, mAreaID);
					cv.put(TablesAndColumns.PropetyItem,  mItemsArray.get(i));
					cv.put(TablesAndColumns.PropertyName, mCustomTitle);
					
					cv.put(TablesAndColumns.isDone, "");

					cv.put(TablesAndColumns.CommentText, "");
					
					cv.put(TablesAndColumns.cleartext, "");
					cv.put(TablesAndColumns.Path1, "");
					cv.put(TablesAndColumns.Path2, "");
					cv.put(TablesAndColumns.Path3, "");
					cv.put(TablesAndColumns.Path4, "");
					cv.put(TablesAndColumns.Path5, "");
					cv.put(TablesAndColumns.Path6, "");
					cv.put(TablesAndColumns.Path7, "");
					cv.put(TablesAndColumns.Path8, "");
					cv.put(TablesAndColumns.Path9, "");
					cv.put(TablesAndColumns.Path10, "");
					cv.put(TablesAndColumns.UndamegedText, "");
					cv.put(TablesAndColumns.WorkingText, "");
					
					// These defaults set the labels that InsertionAllYes later suffixes with " Y"
					// or " ?".
					cv.put(TablesAndColumns.button1, "Clean");
					cv.put(TablesAndColumns.button2, "Undamaged");
					cv.put(TablesAndColumns.button3, "Working");
					
					cv.put(TablesAndColumns.Vendor, "");
					cv.put(TablesAndColumns.PointRatingValue, "");
					cv.put(TablesAndColumns.VendorId, "");
					cv.put(TablesAndColumns.Estimate, "");
					cv.put(TablesAndColumns.EstimateType, "");

					// Rows created here are always layout 1 and marked "static".
					cv.put(TablesAndColumns.propertLayoutId, Integer.valueOf(1));
					cv.put(TablesAndColumns.isStaticOrDynamic, "static");
					
					Log.v("mCustomId ", "mCustomId " + mCustomId);

					// When getPropertyID returns no rows, every item is inserted without a
					// duplicate check. Otherwise an item is inserted only when
					// CheckPropertyDetails returns true for it.
					if (!mPropertyIDCursor.moveToFirst()) 
					{
						mDb.insertData(TablesAndColumns.mPropertyItemsDetail,cv);

					} 
					else 
					{
						if (mDb.CheckPropertyDetails(mListId, mCustomId, mCustomTitle,  mItemsArray.get(i))) 
						{
							long value = mDb.insertData(TablesAndColumns.mPropertyItemsDetail,cv);

							Log.e("Insertion",value+" New Insertion");
						}

					}

				}
				

			} catch (Exception e) {

				e.printStackTrace();
			}
			finally
			{
				try
				{
					// The cursor is null if getPropertyID threw. Errors while closing it are
					// ignored so that mDb.close still runs.
					if(mPropertyIDCursor!=null)
					{
						mPropertyIDCursor.close();
					}
				}
				catch(Exception e)
				{

				}
			}
			
			mDb.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	/**
	 * When yesOrNo is "Y", each non-empty button label is stored with " Y" appended; any other
	 * value appends " ?". For example, "Clean" becomes "Clean Y" or "Clean ?". A null yesOrNo
	 * throws before anything is updated, and the exception is caught below.
	 */
	public void InsertionAllYes(String yesOrNo)
	{
		try {
	
			mDb.open();			
			if(yesOrNo.equals("Y")){
				
			// Index m is used in both propertyInspectionList and mItemsArray, so the two lists
			// must be in the same order. mItemsArray must also be at least as long as
			// propertyInspectionList.
			for (int m = 0; m < propertyInspectionList.size(); m++) {

				// An empty label means the row is left unchanged for that button.
				if (!propertyInspectionList.get(m).mButton1.equals("")) {
					mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle,
							mItemsArray.get(m), 
							propertyInspectionList.get(m).mButton1 + " Y", mTableId , mType);
				}
				if (!propertyInspectionList.get(m).mButton2.equals("")) {

					mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle,
							mItemsArray.get(m), 
							 propertyInspectionList .get(m).mButton2 + " Y", mTableId , mType);

				}
				if (!propertyInspectionList.get(m).mButton3.equals("")) {
					mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle,
							mItemsArray.get(m),
							propertyInspectionList.get(m).mButton3 + " Y", mTableId , mType);
				}
				
		           }
			}
			
			else
			{
				for (int m = 0; m < propertyInspectionList.size(); m++) {
							
							if (!propertyInspectionList.get(m).mButton1.equals("")) {
								mDb.UpdateIsClean(mListId, mCustomId, mCustomTitle,
										mItemsArray.get(m), 
										propertyInspectionList.get(m).mButton1 + " ?", mTableId , mType);
							}
							if (!propertyInspectionList.get(m).mButton2.equals("")) {
			
								mDb.UpdateIsDamaged(mListId, mCustomId, mCustomTitle,
										mItemsArray.get(m), 
										 propertyInspectionList .get(m).mButton2 + " ?", mTableId , mType);
			
							}
							if (!propertyInspectionList.get(m).mButton3.equals("")) {
								mDb.UpdateIsWorking(mListId, mCustomId, mCustomTitle,
										mItemsArray.get(m),
										propertyInspectionList.get(m).mButton3 + " ?", mTableId , mType);
							}
				
			           }		
				
			}
				mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
