/*
 * Lets the user attach up to four photos to each named picture row of one listing and write a
 * comment per row, keeping paths and comments in a local database keyed by the listing id and the
 * lower-cased email. On creation, InflateLayoutTask reads the rows in the background. If there are
 * none, it inserts one empty row per default name and runs again; otherwise it builds one view per
 * row with four thumbnail slots, delete icons, a comment box and a camera button. The camera
 * button starts CameraDemo with the row's current paths. Its result arrives in onActivityResult
 * and either goes on to ImageGrid (request 400) or, on cancel, goes through resultCancelled, which
 * rewrites the row's paths and rebuilds every row. Deleting a slot shifts the later paths down and
 * rebuilds only that row, and every row inflation writes its paths back to the database. The
 * per-row lists are all indexed by row position, and mPosition and mTag hold the row of the last
 * camera/delete click and the last thumbnail tap.
 */
package com.solrabex.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.database.TablesAndColumns;
import com.solrabex.model.MultiplePictures;
import com.solrabex.model.PropertyInspectionEntity;
import com.solrabex.utils.Constants;
import com.solrabex.utils.ImageUtil;
import com.solrabex.utils.PermissionUtils;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdvertismentPics extends BaseActivity {

	TextView onBackPress, mDone;
	private ImageView imgPreview1, imgPreview2, imgPreview3, imgPreview4,
			imgDelete1, imgDelete2, imgDelete3, imgDelete4;
	/**
	 * Row index of the most recent camera or delete click; the camera result handlers and both
	 * preview methods read it, so it must be set before openCustomCamera runs.
	 */
	private int mPosition;
	/**
	 * Row count from the most recent AdvPic query; InflateLayout compares a row's position with
	 * mLength - 1 to give the last comment box the Done keyboard action.
	 */
	private int mLength;
	public SolraBexDb mDb;

	MultiplePictures mPictures;
	/**
	 * Each preview method appends the single mPictures object, so every entry refers to that same
	 * object and shows only its latest path and position.
	 */
	ArrayList<MultiplePictures> mPicturesArr = new ArrayList<MultiplePictures>();
	/**
	 * Gate for onBackPressed: the Back and Done buttons set it after saving comments, and the
	 * hardware back key alone does nothing while it is false.
	 */
	boolean isBackPressed = false;
	String mListId;
	String mEmail;
	SharedPreferenceWrapper preferenceWrapper;

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Static, so it is shared by all instances of this screen; onCreate refills it with ten nulls,
	 * the byte-saving preview reads slots 0 to 3, and resultCancelled empties it.
	 */
	public static ArrayList<byte[]> mFinalDataArray = new ArrayList<byte[]>();
	String mType;

	private Bitmap mCameraBitmapCompressed;

	private LinearLayout mLayout; // mainLayout

	private Uri fileUri; // file url to store image

	private static final String IMAGE_DIRECTORY_NAME = "Inspect&Cloud";

	private ArrayList<String> mPreviewCompletePaths;
	/**
	 * Incremented once per call to previewCapturedImageUsingBitmap.
	 */
	private int mDummyPathCount;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 109;
	private static final int REQUEST_PERMISSIONS = 119;

	private Context mContext = this;
	int num = 0;
	private Utils mUtils;
	/**
	 * Photo count for the current camera session; openCustomCamera loads it from mCountMap when it
	 * is 0, and each camera return stores mImageCount - 1 back into mCountMap and resets it to 0.
	 */
	int mImageCount = 0;

	/**
	 * Maps a row position, as a decimal string, to a stored image count string that
	 * openCustomCamera parses back with Integer.parseInt.
	 */
	Map<String, String> mCountMap = new HashMap();
	/**
	 * Maps a row position string to the paths list handed to the camera; the stored list is the
	 * same object as mImagePaths, so clearing mImagePaths also empties this entry.
	 */
	Map<String, ArrayList<String>> mPathMap = new HashMap();
	ArrayList<String> mImagePaths = new ArrayList<String>();
	byte[] nullByte = null;

	/**
	 * Row of the last thumbnail tapped, -1 until one is tapped; when CompletePreview returns OK,
	 * it picks the row whose slot is deleted.
	 */
	private int mTag = -1;
	/**
	 * mImage1..4 and mDelete1..4 hold the thumbnail and delete icon of slots 1 to 4, one entry per
	 * row, appended in inflation order.
	 */
	ArrayList<ImageView> mImage1;
	ArrayList<ImageView> mImage2;
	ArrayList<ImageView> mImage3;
	ArrayList<ImageView> mImage4;
	ArrayList<ImageView> mDelete1;
	ArrayList<ImageView> mDelete2;
	ArrayList<ImageView> mDelete3;
	ArrayList<ImageView> mDelete4;
	ArrayList<ImageView> mImageCheckList;
	/**
	 * Comment boxes per row; saveData pairs entry i with mPicItems.get(i), so both lists must
	 * follow the same row order.
	 */
	ArrayList<EditText> mCommentsView;
	/**
	 * Row names: filled with defaults in onCreate, then replaced by the stored Text values in
	 * cursor order when the database already has rows, so the index equals the row position.
	 */
	private final ArrayList<String> mPicItems = new ArrayList<String>();

	ArrayList<Button> mCameraArr;

	String mTableId;
	String mCompanyId;
	String mCustomId;
	/**
	 * One entity per database row in cursor order, where each entity's position equals its index;
	 * deletions and camera results mutate these entities in place before rows are rebuilt.
	 */
	private ArrayList<PropertyInspectionEntity> propertyInspectionList = new ArrayList<PropertyInspectionEntity>();

	/**
	 * Per row, the number of the highest slot holding an image, for example 3 when slots 1 and 3
	 * are filled.
	 */
	ArrayList<Integer> mImageListCount;

	int mBtnPressed = 0;

	private IBinder mToken;
	private Iterator mIt;
	String mListType;
	String mPropertyName;
	String mAreaID;
	String mCustomTitle;
	ArrayList<Button> mAddImg;

	/**
	 * Per row, whether each slot currently shows an image; the preview methods fill the first
	 * false slot, trying 1 to 4 in order.
	 */
	ArrayList<Boolean> isImage1Populated;
	ArrayList<Boolean> isImage2Populated;
	ArrayList<Boolean> isImage3Populated;
	ArrayList<Boolean> isImage4Populated;

	/**
	 * The per-row lists are created before super.onCreate, and the title bar is removed before
	 * setContentView, because window features must be requested before content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		mImage1 = new ArrayList<ImageView>();
		mImage2 = new ArrayList<ImageView>();
		mImage3 = new ArrayList<ImageView>();
		mImage4 = new ArrayList<ImageView>();
		mDelete1 = new ArrayList<ImageView>();
		mDelete2 = new ArrayList<ImageView>();
		mDelete3 = new ArrayList<ImageView>();
		mDelete4 = new ArrayList<ImageView>();
		mImageListCount = new ArrayList<Integer>();
		mCommentsView = new ArrayList<EditText>();

		mAddImg = new ArrayList<Button>();

		isImage1Populated = new ArrayList<Boolean>();
		isImage2Populated = new ArrayList<Boolean>();
		isImage3Populated = new ArrayList<Boolean>();
		isImage4Populated = new ArrayList<Boolean>();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.addpics);
			mContext = this;
			mPictures = new MultiplePictures();
			mDb = new SolraBexDb(mContext);

			mCameraArr = new ArrayList<Button>();
			mPreviewCompletePaths = new ArrayList<String>();
			// Ten null slots are restored so that the get(0) to get(3) reads in
			// previewCapturedImageUsingBitmap stay in range after a previous screen cleared the
			// shared list.
			mFinalDataArray.clear();
			for (int j = 0; j < 10; j++) {
				mFinalDataArray.add(null);
			}
			mImageCheckList = new ArrayList<ImageView>();
			mDummyPathCount = 0;
			mUtils = new Utils(mContext);

			mLayout = (LinearLayout) findViewById(R.id.inflatePics);
			onBackPress = (TextView) findViewById(R.id.PicsBackpress);
			mDone = (TextView) findViewById(R.id.PicsAllDone);
			
			
			// Default row names; their order fixes the row positions and the Text key of each row
			// that InsertEmptyData creates when the listing has no rows yet.
			mPicItems.add("Front Pic");
			mPicItems.add("Entry Pic");
			mPicItems.add("Living Pic");
			mPicItems.add("Dining Area Pic");
			mPicItems.add("Kitchen Pic");
			mPicItems.add("Dining Room Pic");
			mPicItems.add("BedRoom1 Pic");
			mPicItems.add("BedRoom2 Pic");
			mPicItems.add("BedRoom3 Pic");
			mPicItems.add("Hall Bath Pic");
			mPicItems.add("Master Bath Pic");
			mPicItems.add("Laundry Room");
			mPicItems.add("Garage/Carport");
			mPicItems.add("Backyard");
		
			mListId = getIntent().getStringExtra("ListId");
			preferenceWrapper = new SharedPreferenceWrapper(this, "shared_data");
			// Lower-casing makes the database key match however the stored email was typed; a
			// missing preference gives an empty string.
			mEmail = preferenceWrapper.getString("Email", "").toLowerCase();
			// Rows are loaded off the main thread, so the listeners below are attached before any
			// row view exists.
			new InflateLayoutTask().execute();

			// Saves every comment, hides the keyboard and sets isBackPressed, so that the
			// onBackPressed call actually finishes the screen.
			onBackPress.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveData();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							onBackPress.getWindowToken(), 0);
					isBackPressed = true;
					onBackPressed();
				}
			});

			// Same steps as the Back button, but the flag is set before the keyboard is hidden.
			mDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					saveData();
					isBackPressed = true;
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							mDone.getWindowToken(), 0);
					onBackPressed();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds `array` rows from the default names, clearing every per-row list first; array must
	 * not exceed mPicItems.size(), which is 14 by default, or get(i) throws, and the outer catch
	 * then leaves only the rows built so far.
	 */
	private void InfalteLayout1(LayoutInflater inflater, int array) {
		try {

			mCommentsView.clear();
			mImage1.clear();
			mImage2.clear();
			mImage3.clear();
			mImage4.clear();
			mImageListCount.clear();
			isImage1Populated.clear();
			isImage2Populated.clear();
			isImage3Populated.clear();
			isImage4Populated.clear();
			mDelete1.clear();
			mDelete2.clear();
			mDelete3.clear();
			mDelete4.clear();
			mCameraArr.clear();
			for (int i = 0; i < array; i++) {
				View v = inflater.inflate(R.layout.custom_pics, null);
				imgPreview1 = (ImageView) v.findViewById(R.id.ImgAddPic1);
				imgPreview2 = (ImageView) v.findViewById(R.id.ImgAddPic2);
				imgPreview3 = (ImageView) v.findViewById(R.id.ImgAddPic3);
				imgPreview4 = (ImageView) v.findViewById(R.id.ImgAddPic4);

				imgDelete1 = (ImageView) v.findViewById(R.id.delete1);
				imgDelete2 = (ImageView) v.findViewById(R.id.delete2);
				imgDelete3 = (ImageView) v.findViewById(R.id.delete3);
				imgDelete4 = (ImageView) v.findViewById(R.id.delete4);

				TextView mTextview = (TextView) v.findViewById(R.id.Textview3);
				mTextview.setText(mPicItems.get(i));
				EditText mComment = (EditText) v.findViewById(R.id.mCommentBox);
				// The tag carries the row index, so the shared listener code can tell rows apart.
				mComment.setTag(i);
				mToken = mComment.getWindowToken();
				// Every row but the last moves focus to the next comment box; the last one closes
				// the keyboard with Done.
				if (i != array - 1)
					mComment.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				else
					mComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
				Button mCamera = (Button) v.findViewById(R.id.mCameraBtn);
				mCamera.setTag(i);
				mCamera.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							// The tag set at inflation time identifies which row's camera button
							// was pressed.
							mPosition = (Integer) arg0.getTag();

							mImagePaths = getImagesForPos(null);
							mPathMap.put(String.valueOf(mPosition), mImagePaths);
							Log.e("mPosition", "mPosition camera*********"
									+ mPosition);
							openCustomCamera();
							mImagePaths.clear();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				imgPreview1.setTag(i);
				imgPreview1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(AdvertismentPics.this,
								CompletePreview.class);
						mTag = (Integer) arg0.getTag();
						String path1 = "";

						// Each tap re-queries all rows and reads this slot's path from the row at
						// cursor position mTag; if no row sits at that position, an empty path is
						// sent.
						mDb.open();
						Cursor mCursor = mDb.AdvPic(mListId, mEmail);
						mLength = mCursor.getCount();
						if (mCursor.moveToPosition(mTag)) {
							path1 = mCursor.getString(mCursor
									.getColumnIndex("Path1"));
						}

						mDb.close();

						i.putExtra(Constants.FULLSCREEN_IMAGEPATH, path1);
						// DELETEDPOSITION is a zero-based slot index (0 to 3); onActivityResult
						// adds 1 before passing it to deleteImageFor.
						i.putExtra(Constants.DELETEDPOSITION, 0);

						startActivityForResult(i,
								Constants.FULLSCREENMODE_SECOND);
					}
				});
				imgPreview2.setTag(i);
				imgPreview2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(AdvertismentPics.this,
								CompletePreview.class);
						
						mTag = (Integer) arg0.getTag();
						String path2 = "";

						mDb.open();
						Cursor mCursor = mDb.AdvPic(mListId, mEmail);
						mLength = mCursor.getCount();
						if (mCursor.moveToPosition(mTag)) {
							path2 = mCursor.getString(mCursor
									.getColumnIndex("Path2"));
						}

						mDb.close();
						
						i.putExtra(Constants.FULLSCREEN_IMAGEPATH, path2);
						i.putExtra(Constants.DELETEDPOSITION, 1);
						startActivityForResult(i,
								Constants.FULLSCREENMODE_SECOND);

					}
				});
				imgPreview3.setTag(i);
				imgPreview3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(AdvertismentPics.this,
								CompletePreview.class);

						mTag = (Integer) arg0.getTag();
						String path3 = "";

						mDb.open();
						Cursor mCursor = mDb.AdvPic(mListId, mEmail);
						mLength = mCursor.getCount();
						if (mCursor.moveToPosition(mTag)) {
							path3 = mCursor.getString(mCursor
									.getColumnIndex("Path3"));
						}

						mDb.close();
						
						i.putExtra(Constants.FULLSCREEN_IMAGEPATH, path3);
						i.putExtra(Constants.DELETEDPOSITION, 2);
						startActivityForResult(i,
								Constants.FULLSCREENMODE_SECOND);

					}
				});
				imgPreview4.setTag(i);
				imgPreview4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(AdvertismentPics.this,
								CompletePreview.class);

						mTag = (Integer) arg0.getTag();
						String path4 = "";

						mDb.open();
						Cursor mCursor = mDb.AdvPic(mListId, mEmail);
						mLength = mCursor.getCount();
						if (mCursor.moveToPosition(mTag)) {
							path4 = mCursor.getString(mCursor
									.getColumnIndex("Path4"));
						}

						mDb.close();

						i.putExtra(Constants.FULLSCREEN_IMAGEPATH, path4);
						i.putExtra(Constants.DELETEDPOSITION, 3);
						startActivityForResult(i,
								Constants.FULLSCREENMODE_SECOND);

					}
				});
				
				imgDelete1.setTag(i);
				imgDelete1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						try {
							mPosition = (Integer) arg0.getTag();

							// The flag is cleared before the check below, so the four-way AND is
							// always false here and the camera button always ends up visible.
							isImage1Populated.set(mPosition, false);
							mDelete1.get(mPosition).setVisibility(View.GONE);
							mImage1.get(mPosition).setVisibility(View.GONE);
							if (isImage1Populated.get(mPosition)
									&& isImage2Populated.get(mPosition)
									&& isImage3Populated.get(mPosition)
									&& isImage4Populated.get(mPosition)) {
								mCameraArr.get(mPosition).setVisibility(
										View.INVISIBLE);
							} else {
								mCameraArr.get(mPosition).setVisibility(
										View.VISIBLE);
							}

							mDb.open();

							mDb.UpdateAdvPicPath1(fileUri.getPath(), mListId,
									mEmail, "");
							mDb.close();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				imgDelete2.setTag(i);
				imgDelete2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						try {
							mPosition = (Integer) arg0.getTag();
							isImage2Populated.set(mPosition, false);
							mDelete2.get(mPosition).setVisibility(View.GONE);
							mImage2.get(mPosition).setVisibility(View.GONE);
							if (isImage1Populated.get(mPosition)
									&& isImage2Populated.get(mPosition)
									&& isImage3Populated.get(mPosition)
									&& isImage4Populated.get(mPosition)) {
								mCameraArr.get(mPosition).setVisibility(
										View.INVISIBLE);
							} else {
								mCameraArr.get(mPosition).setVisibility(
										View.VISIBLE);
							}

							mDb.open();
							mDb.UpdateAdvPicPath2(fileUri.getPath(), mListId,
									mEmail, "");

							mDb.close();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				imgDelete3.setTag(i);
				imgDelete3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						try {
							mPosition = (Integer) arg0.getTag();
							isImage3Populated.set(mPosition, false);
							mDelete3.get(mPosition).setVisibility(View.GONE);
							mImage3.get(mPosition).setVisibility(View.GONE);
							if (isImage1Populated.get(mPosition)
									&& isImage2Populated.get(mPosition)
									&& isImage3Populated.get(mPosition)
									&& isImage4Populated.get(mPosition)) {
								mCameraArr.get(mPosition).setVisibility(
										View.INVISIBLE);
							} else {
								mCameraArr.get(mPosition).setVisibility(
										View.VISIBLE);
							}
							mDb.open();
							mDb.UpdateAdvPicPath3(fileUri.getPath(), mListId,
									mEmail, "");
							mDb.close();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				imgDelete4.setTag(i);
				imgDelete4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						try {
							mPosition = (Integer) arg0.getTag();

							isImage4Populated.set(mPosition, false);
							mDelete4.get(mPosition).setVisibility(View.GONE);
							mImage4.get(mPosition).setVisibility(View.GONE);
							if (isImage1Populated.get(mPosition)
									&& isImage2Populated.get(mPosition)
									&& isImage3Populated.get(mPosition)
									&& isImage4Populated.get(mPosition)) {
								mCameraArr.get(mPosition).setVisibility(
										View.INVISIBLE);
							} else {
								mCameraArr.get(mPosition).setVisibility(
										View.VISIBLE);
							}

							mDb.open();
							mDb.UpdateAdvPicPath4(fileUri.getPath(), mListId,
									mEmail, "");
							mDb.close();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				mImage1.add(imgPreview1);
				mImage2.add(imgPreview2);
				mImage3.add(imgPreview3);
				mImage4.add(imgPreview4);
				// A new row starts with a count of 0 and all four slots empty.
				mImageListCount.add(0);
				isImage1Populated.add(false);
				isImage2Populated.add(false);
				isImage3Populated.add(false);
				isImage4Populated.add(false);
				mDelete1.add(imgDelete1);
				mDelete2.add(imgDelete2);
				mDelete3.add(imgDelete3);
				mDelete4.add(imgDelete4);
				mCameraArr.add(mCamera);
				mAddImg.add(mCamera);
				mCommentsView.add(mComment);

				// Adding at index i keeps the child order equal to row positions, which
				// deleteImageFor relies on.
				mLayout.addView(v, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the non-null, non-empty paths in slot order, so gaps collapse: paths "a", "", "c",
	 * null give [a, c]. mItem must not be null, since its fields are read without a check.
	 */
	private ArrayList<String> getImagesForPos(PropertyInspectionEntity mItem) {
		ArrayList<String> mImages = new ArrayList<String>();

		if (mItem.mPath1 != null) {
			if (mItem.mPath1.length() > 0)
				mImages.add(mItem.mPath1);
		}
		if (mItem.mPath2 != null) {
			if (mItem.mPath2.length() > 0)
				mImages.add(mItem.mPath2);
		}
		if (mItem.mPath3 != null) {
			if (mItem.mPath3.length() > 0)
				mImages.add(mItem.mPath3);
		}
		if (mItem.mPath4 != null) {
			if (mItem.mPath4.length() > 0)
				mImages.add(mItem.mPath4);
		}
		return mImages;
	}

	/**
	 * Starts at 4 and subtracts one for each path stored as an empty string; a null path is not
	 * subtracted. For example, "a", "", null, "" gives 4 - 2 = 2. With no rows the result is 0,
	 * and if Pos1 is past the last row it stays 4. The database is closed in finally even when a
	 * read throws.
	 */
	public int getImageCount(int Pos1) {
		int mCount = 4;
		try {
			mDb.open();
			Cursor mCursor = mDb.AdvPic(mListId, mEmail);
			int mLength = mCursor.getCount();
			if (mCursor != null && mLength > 0) {
				if (mCursor.moveToPosition(Pos1)) {

					String path1 = mCursor.getString(mCursor
							.getColumnIndex("Path1"));

					String path2 = mCursor.getString(mCursor
							.getColumnIndex("Path2"));

					String path3 = mCursor.getString(mCursor
							.getColumnIndex("Path3"));

					String path4 = mCursor.getString(mCursor
							.getColumnIndex("Path4"));

					// an empty path counts as a missing image
					if (path1 != null) {
						if (path1.equals(""))
							mCount--;
					}
					if (path2 != null) {
						if (path2.equals(""))
							mCount--;
					}
					if (path3 != null) {
						if (path3.equals(""))
							mCount--;
					}
					if (path4 != null) {
						if (path4.equals(""))
							mCount--;
					}

				}
			} else {
				mCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDb.close();
		}
		return mCount;
	}

	/**
	 * Without the permissions it only asks for them, and onRequestPermissionsResult calls back
	 * here once all are granted. With them, it restores the row's saved count if none is pending
	 * and opens CameraDemo with the row position, the parent marker "A", the number of existing
	 * paths and the paths themselves, which are read from mImagePaths at call time.
	 */
	private void openCustomCamera() {
		if (!PermissionUtils.hasPermissions(this)) {

			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_PERMISSIONS);
		} else {
			if (mImageCount == 0) {
				String mSize = mCountMap.get(String.valueOf(mPosition));
				if (mSize != null) {
					mImageCount = Integer.parseInt(mCountMap.get(String
							.valueOf(mPosition)));
				}
			}
			Intent i = new Intent(this, CameraDemo.class);
			i.putExtra(Constants.POSITION, mPosition);
			i.putExtra("PARENT", "A");
			i.putExtra(Constants.IMAGECOUNT, mImagePaths.size());
			i.putExtra(Constants.DONEPATHS, mImagePaths);

			startActivityForResult(i, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		}
	}

	/**
	 * Only the camera request code is handled. Any denied permission ends the flow silently; an
	 * empty results array leaves the flag true, so openCustomCamera runs and checks the
	 * permissions again itself.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case REQUEST_PERMISSIONS: {
			boolean allPermissionsGranted = true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allPermissionsGranted = false;
					break;
				}
			}
			if (allPermissionsGranted)
				openCustomCamera();
			return;
		}
		}
	}

	/**
	 * fileUri is kept across the activity being recreated while another activity is in front.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	try {
			// save file url in bundle
	    	outState.putParcelable("file_uri", fileUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Restores the fileUri saved in onSaveInstanceState so the preview and delete paths can use it
	 * again.
	 */
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image
		if ((requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE || requestCode == Constants.FULLSCREENMODE_SECOND) && data != null) {
			
			// This block runs only for camera or full-screen results that carry data; a null data
			// intent from those requests is ignored entirely.
			Log.e("result code", ">>>>>>" + resultCode);
			if (requestCode == Constants.FULLSCREENMODE) {

				if (resultCode == RESULT_OK) {

					Log.v("RESULT_OK == okkkkk", ">>>>>");
					// The -1 default becomes slot 0 after adding 1, which replaceImages does not
					// match, so the paths stay as they were and only the row is rebuilt.
					int mDeletedPos = data.getIntExtra(
							Constants.DELETEDPOSITION, -1);
					deleteImageFor(mTag, mDeletedPos+1);
					

				}
			} else if (resultCode == CameraDemo.PREVIEW) {
				// CameraDemo returned a preview: the returned paths are shown in ImageGrid under
				// request code 400, passing on the row position and click count from the camera.
				try {
					mPreviewCompletePaths.clear();
					mPreviewCompletePaths = data
							.getStringArrayListExtra(Constants.PREVIEWPATHS);
					
					// Records one less than the pending count for this row and resets it, so the
					// next openCustomCamera reloads the count from the map.
					mCountMap.put(String.valueOf(mPosition),
							String.valueOf(mImageCount - 1));
					mImageCount = 0;
					Intent i = new Intent(AdvertismentPics.this, ImageGrid.class);
					i.putExtra("ImagePath", mPreviewCompletePaths);
					int pos = data.getIntExtra(Constants.POSITION, 0);
					Log.e("RESULT-POSITION:", "" + pos);
					i.putExtra(Constants.POSITION, pos);
					i.putExtra(Constants.CLICKCOUNT,
							data.getStringExtra(Constants.CLICKCOUNT));
					startActivityForResult(i, 400);
				} catch (Exception e) {
					e.printStackTrace();

				}

			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled camera still returns the paths it kept; resultCancelled applies them
				// to the row and rebuilds the layout.
				resultCancelled(data);

			} else if (resultCode == Constants.DONE) {
				// nothing to do here
			} else {
				
				
				// A full-screen preview closed with OK means the shown image is deleted from row
				// mTag; the zero-based slot becomes the one-based slot that deleteImageFor
				// expects.
				if (requestCode == Constants.FULLSCREENMODE_SECOND) {

					if (resultCode == RESULT_OK) {

						Log.v("RESULT_OK == okkkkk", ">>>>>");
						int mDeletedPos = data.getIntExtra(
								Constants.DELETEDPOSITION, -1);
						deleteImageFor(mTag, mDeletedPos+1);

					}
				} else {
					// Any other camera result drops the pending count and reports a failed
					// capture.
					mImageCount = 0;
				Toast.makeText(getApplicationContext(),
						R.string.image_capture_fail_msg, Toast.LENGTH_SHORT)
						.show();}
			}
		} else if (requestCode == 400) {
			// ImageGrid replies with 410 to take more photos, or 420 to finish the row.
			Log.v("REQUEST_CODE_IMAGE_GRID", ">>>>>");
			if (resultCode == 410) {
				Log.v("resultCode == 410", ">>>>>");

				// The grid's kept paths become the camera's starting list; mPosition is still the
				// row from the original camera click.
				mImagePaths = data
						.getStringArrayListExtra(Constants.DONEPATHS);

				openCustomCamera();

			} else if (resultCode == 420) {
				Log.v("resultCode == 420", ">>>>>");
				// Finishing from the grid takes the same path as a cancelled camera: the returned
				// paths are applied and the rows are rebuilt.
				resultCancelled(data);

			}

		}
	}

	/**
	 * Shows a scaled preview of a captured bitmap and stores its path and
	 * bytes in the db
	 * */
	private void previewCapturedImageUsingBitmap(int mPos) {
		// mPos must index both mPreviewCompletePaths and CameraDemo.mCameraBitmapList, which must
		// hold the same shot at the same index.
		try {
			mDummyPathCount++;
			String mPath = mPreviewCompletePaths.get(mPos);
			Bitmap bitmap = CameraDemo.mCameraBitmapList.get(mPos);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is written as PNG and decoded again before scaling the copy to a 160x160
			// thumbnail; quality 100 has no effect for the lossless PNG format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] imageAsBytes = baos.toByteArray();
			InputStream fis = new ByteArrayInputStream(imageAsBytes);
			Bitmap decodeStream = BitmapFactory.decodeStream(fis);

			Bitmap preview_bitmap = Bitmap.createScaledBitmap(decodeStream,
					160, 160, true);
			// Fills the first empty slot of row mPosition. For slot k, it writes PathK, deletes
			// the row's existing byte record, and inserts a new one holding the first k entries of
			// mFinalDataArray with nulls after them. When all four slots are full, nothing is
			// stored or shown.
			if (!isImage1Populated.get(mPosition)) {
				mDb.open();
				mDb.UpdateAdvPicPath1(mPath, mListId, mEmail,mPicItems.get(mPosition));
				mDb.close();
				try {
					mDb.open();
					// Both the Text and Comments arguments receive the row name.
					mDb.DeleteAdvByte(mListId, mEmail,
							mPicItems.get(mPosition), mPicItems.get(mPosition));

					try {
						ContentValues mValues = new ContentValues();
						mValues.put(TablesAndColumns.inspectionId,
								mListId);
						mValues.put("AdvByte1",
								mFinalDataArray.get(0));
						mValues.put("AdvByte2", nullByte);
						mValues.put("AdvByte3", nullByte);
						mValues.put("AdvByte4", nullByte);
						mValues.put("Email", mEmail);
						mValues.put("Text",
								mPicItems.get(mPosition));
						mValues.put(TablesAndColumns.mComments,
								mPicItems.get(mPosition));
						mDb.insertData(TablesAndColumns.mAdvertismentByte,
								mValues);
					} catch (Exception e) {
						e.printStackTrace();
					}

					mDb.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				mImage1.get(mPosition).setVisibility(View.VISIBLE);
				mDelete1.get(mPosition).setVisibility(View.VISIBLE);
				mImage1.get(mPosition).setImageBitmap(preview_bitmap);
				mImageListCount.set(mPosition, 1);
				isImage1Populated.set(mPosition, true);
			} else if (!isImage2Populated.get(mPosition)) {
				mDb.open();
				mDb.DeleteAdvByte(mListId, mEmail, mPicItems.get(mPosition),
						mPicItems.get(mPosition));
				mDb.UpdateAdvPicPath2(mPath, mListId, mEmail,mPicItems.get(mPosition));
				try {
					ContentValues mValues = new ContentValues();
					mValues.put(TablesAndColumns.inspectionId, mListId);
					mValues.put("AdvByte1",
							mFinalDataArray.get(0));
					mValues.put("AdvByte2",
							mFinalDataArray.get(1));
					mValues.put("AdvByte3", nullByte);
					mValues.put("AdvByte4", nullByte);
					mValues.put("Email", mEmail);
					mValues.put("Text",
							mPicItems.get(mPosition));
					mValues.put(TablesAndColumns.mComments,
							mPicItems.get(mPosition));
					mDb.insertData(TablesAndColumns.mAdvertismentByte,
							mValues);
				} catch (Exception e) {
					e.printStackTrace();
				}

				mDb.close();

				mDelete2.get(mPosition).setVisibility(View.VISIBLE);
				mImage2.get(mPosition).setVisibility(View.VISIBLE);
				mImage2.get(mPosition).setImageBitmap(preview_bitmap);
				mImageListCount.set(mPosition, 2);
				isImage2Populated.set(mPosition, true);
			} else if (!isImage3Populated.get(mPosition)) {
				mDb.open();
				mDb.DeleteAdvByte(mListId, mEmail, mPicItems.get(mPosition),
						mPicItems.get(mPosition));
				mDb.UpdateAdvPicPath3(mPath, mListId, mEmail,mPicItems.get(mPosition));
				try {
					ContentValues mValues = new ContentValues();
					mValues.put(TablesAndColumns.inspectionId, mListId);
					mValues.put("AdvByte1",
							mFinalDataArray.get(0));
					mValues.put("AdvByte2",
							mFinalDataArray.get(1));
					mValues.put("AdvByte3",
							mFinalDataArray.get(2));
					mValues.put("AdvByte4", nullByte);
					mValues.put("Email", mEmail);
					mValues.put("Text",
							mPicItems.get(mPosition));
					mValues.put(TablesAndColumns.mComments,
							mPicItems.get(mPosition));
					mDb.insertData(TablesAndColumns.mAdvertismentByte,
							mValues);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDb.close();
				mDelete3.get(mPosition).setVisibility(View.VISIBLE);
				mImage3.get(mPosition).setVisibility(View.VISIBLE);
				mImage3.get(mPosition).setImageBitmap(preview_bitmap);
				mImageListCount.set(mPosition, 3);
				isImage3Populated.set(mPosition, true);
			} else if (!isImage4Populated.get(mPosition)) {
				mDb.open();
				mDb.DeleteAdvByte(mListId, mEmail, mPicItems.get(mPosition),
						mPicItems.get(mPosition));
				mDb.UpdateAdvPicPath4(mPath, mListId, mEmail,mPicItems.get(mPosition));
				try {
					ContentValues mValues = new ContentValues();
					mValues.put(TablesAndColumns.inspectionId, mListId);
					mValues.put("AdvByte1",
							mFinalDataArray.get(0));
					mValues.put("AdvByte2",
							mFinalDataArray.get(1));
					mValues.put("AdvByte3",
							mFinalDataArray.get(2));
					mValues.put("AdvByte4",
							mFinalDataArray.get(3));
					mValues.put("Email", mEmail);
					mValues.put("Text",
							mPicItems.get(mPosition));
					mValues.put(TablesAndColumns.mComments,
							mPicItems.get(mPosition));
					mDb.insertData(TablesAndColumns.mAdvertismentByte,
							mValues);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDb.close();
				mDelete4.get(mPosition).setVisibility(View.VISIBLE);
				mImage4.get(mPosition).setVisibility(View.VISIBLE);
				mImage4.get(mPosition).setImageBitmap(preview_bitmap);
				mImageListCount.set(mPosition, 4);
				isImage4Populated.set(mPosition, true);
			}
			// The path is recorded as empty here, while previewCapturedImage records the file
			// path.
			mPictures.setPath("");
			mPictures.setPostion(String.valueOf(mPosition));
			mPicturesArr.add(mPictures);

			Log.e("mImageListCount ", "mImageListCount  "
					+ mImageListCount.size());

		} catch (NullPointerException e) {
			// Only a NullPointerException is caught; other exceptions, such as an index out of
			// range, reach the caller.
			e.printStackTrace();
		}
	}

	/**
	 * display image from a path to ImageView
	 * */
	private void previewCapturedImage() {
		// Same first-empty-slot rule as the byte-saving preview, but only the PathK column is
		// written from fileUri and the rotated full image is shown.
		try {
			Bitmap bitmap = RotateImage(fileUri.getPath());
			Log.v("Path", "Path*********" + mPicItems.get(mPosition));
			if (!isImage1Populated.get(mPosition)) {
				mDb.open();
				mDb.UpdateAdvPicPath1(fileUri.getPath(), mListId, mEmail,mPicItems.get(mPosition));
				mDb.close();

				mImage1.get(mPosition).setVisibility(View.VISIBLE);
				mDelete1.get(mPosition).setVisibility(View.VISIBLE);
				mImage1.get(mPosition).setImageBitmap(bitmap);
				mImageListCount.set(mPosition, 1);
				isImage1Populated.set(mPosition, true);
			} else if (!isImage2Populated.get(mPosition)) {
				mDb.open();
				mDb.UpdateAdvPicPath2(fileUri.getPath(), mListId, mEmail,mPicItems.get(mPosition));
				mDb.close();

				mImage2.get(mPosition).setVisibility(View.VISIBLE);
				mDelete2.get(mPosition).setVisibility(View.VISIBLE);
				mImage2.get(mPosition).setImageBitmap(bitmap);
				mImageListCount.set(mPosition, 2);
				isImage2Populated.set(mPosition, true);
			} else if (!isImage3Populated.get(mPosition)) {
				mDb.open();
				mDb.UpdateAdvPicPath3(fileUri.getPath(), mListId, mEmail,mPicItems.get(mPosition));
				mDb.close();

				mImage3.get(mPosition).setVisibility(View.VISIBLE);
				mDelete3.get(mPosition).setVisibility(View.VISIBLE);
				mImage3.get(mPosition).setImageBitmap(bitmap);
				mImageListCount.set(mPosition, 3);
				isImage3Populated.set(mPosition, true);
			} else if (!isImage4Populated.get(mPosition)) {
				mDb.open();
				mDb.UpdateAdvPicPath4(fileUri.getPath(), mListId, mEmail,mPicItems.get(mPosition));
				mDb.close();

				mImage4.get(mPosition).setVisibility(View.VISIBLE);
				mDelete4.get(mPosition).setVisibility(View.VISIBLE);
				mImage4.get(mPosition).setImageBitmap(bitmap);
				mImageListCount.set(mPosition, 4);
				isImage4Populated.set(mPosition, true);
			}
			mPictures.setPath(fileUri.getPath());
			mPictures.setPostion(String.valueOf(mPosition));
			mPicturesArr.add(mPictures);

			Log.e("mImageListCount ", "mImageListCount  "
					+ mImageListCount.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rotate images
	 * */
	public static Bitmap RotateImage(String path) {
		// Returns null when decoding fails or an exception is caught, so callers must handle a
		// null bitmap.
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// These options are replaced below before any decode, so the sample size of 4 never
			// applies.
			options.inJustDecodeBounds = false;
			options.inSampleSize = 4;
			Log.i("the Path of the image", ">>" + path);
			int orientation = ImageUtil.getExifOrientation(path);

			Log.i("the orientation of the ", "image>>" + orientation);
			options = new BitmapFactory.Options();
			// A sample size of 16 keeps about 1/16 of each side, so a 4000x3000 photo decodes to
			// about 250x187.
			options.inSampleSize = 16;
			bitmap = BitmapFactory.decodeFile(path, options);
			// Only EXIF orientations of 90, 180 and 270 rotate the bitmap; any other value leaves
			// it as decoded.
			if (orientation == 90)
				bitmap = ImageUtil.rotate(bitmap, 90);
			else if (orientation == 180)
				bitmap = ImageUtil.rotate(bitmap, 180);
			else if (orientation == 270)
				bitmap = ImageUtil.rotate(bitmap, 270);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	@Override
	public void onBackPressed() {
		// The flag is reset after the call, so a later hardware back press is ignored again until
		// a button sets it.
		if (isBackPressed) {
			super.onBackPressed();
			isBackPressed = false;
		}

	}

	private void InsertEmptyData() {
		try {
			mDb.open();
			// One ContentValues object is reused across the loop; every key is put again on each
			// insert, so no value carries over from the previous name.
			ContentValues values = new ContentValues();
			for (int i = 0; i < mPicItems.size(); i++) {

				String str = mPicItems.get(i);
				Log.e("str", "str " + str);
				// A row is inserted, with empty paths and comment, only for names where
				// checkAdvPic returns true.
				if (mDb.checkAdvPic(mListId, mEmail, str)) {

					values.put(TablesAndColumns.mInspectEmail, mEmail);
					values.put(TablesAndColumns.mInspectId, mListId);
					values.put(TablesAndColumns.mText, str);
					values.put(TablesAndColumns.mPath1, "");
					values.put(TablesAndColumns.mPath2, "");
					values.put(TablesAndColumns.mPath3, "");
					values.put(TablesAndColumns.mPath4, "");
					values.put(TablesAndColumns.mComments, "");

					mDb.insertData(TablesAndColumns.mAdvertisment, values);
					Log.e("inserted ", "--------  inserted  ------");
				}else{
					Log.e("inserted ", "--------  already inserted  ------");
				}

			}
			mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes each comment box's current text to the row whose Text matches the name at the same
	 * index, with a single open and close around all updates; an exception stops the remaining
	 * updates but the database is still closed.
	 */
	private void saveData()
	{
		try {
				mDb.open();
				 try {
					 for (int i = 0; i < mCommentsView.size(); i++) {
						 String mCommentss = mCommentsView.get(i).getText()
								 .toString();
						 mDb.UpdateAdvPicComments(mCommentss, mListId, mEmail, mPicItems.get(i));
								
						 Log.e("comments ",
						 "comments  " + mPicItems.get(i) + "   "
						 + mCommentsView.get(i).getText().toString());
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mDb.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one row view from an entity, sets its thumbnails, buttons and comment, appends its
	 * views to the per-row lists, and saves its paths. Slot flags are updated with set at the
	 * entity's position, so the flag and count lists must already hold more than that many
	 * entries.
	 */
	private View InflateLayout(
			PropertyInspectionEntity mPropertyInspectionEntity) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.custom_pics,
				null);
		propertyInspectionList.indexOf(mPropertyInspectionEntity);
		try {
			// The value appended here is the row position; it is overwritten with a slot number
			// below only if the entity has at least one path.
			mImageListCount.add(mPropertyInspectionEntity.position);

			isImage1Populated.add(false);
			isImage2Populated.add(false);
			isImage3Populated.add(false);
			isImage4Populated.add(false);

			imgPreview1 = (ImageView) v.findViewById(R.id.ImgAddPic1);
			imgPreview2 = (ImageView) v.findViewById(R.id.ImgAddPic2);
			imgPreview3 = (ImageView) v.findViewById(R.id.ImgAddPic3);
			imgPreview4 = (ImageView) v.findViewById(R.id.ImgAddPic4);

			imgDelete1 = (ImageView) v.findViewById(R.id.delete1);
			imgDelete2 = (ImageView) v.findViewById(R.id.delete2);
			imgDelete3 = (ImageView) v.findViewById(R.id.delete3);
			imgDelete4 = (ImageView) v.findViewById(R.id.delete4);

			Button mCamera = (Button) v.findViewById(R.id.mCameraBtn);

			// The camera button is hidden only when all four paths are non-blank after trimming.
			if (mPropertyInspectionEntity.mPath1 != null
					&& !mPropertyInspectionEntity.mPath1.trim().equals("")
					&& mPropertyInspectionEntity.mPath2 != null
					&& !mPropertyInspectionEntity.mPath2.trim().equals("")
					&& mPropertyInspectionEntity.mPath3 != null
					&& !mPropertyInspectionEntity.mPath3.trim().equals("")
					&& mPropertyInspectionEntity.mPath4 != null
					&& !mPropertyInspectionEntity.mPath4.trim().equals("")) {
				mCamera.setVisibility(View.GONE);
			} else {
				mCamera.setVisibility(View.VISIBLE);
			}
				
			
			
			// Slots are checked 1 to 4 in order, so the count ends at the highest filled slot.
			// Picasso loads each file resized to ad_imageview_size and center-cropped.
			if (mPropertyInspectionEntity.mPath1 != null
					&& !mPropertyInspectionEntity.mPath1.trim().equals("")) {
				File img1 = new File(mPropertyInspectionEntity.mPath1);

				isImage1Populated.set(mPropertyInspectionEntity.position, true);
				mImageListCount.set(mPropertyInspectionEntity.position, 1);
				imgPreview1.setVisibility(View.VISIBLE);
				imgDelete1.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(img1)
						.resizeDimen(R.dimen.ad_imageview_size, R.dimen.ad_imageview_size)
						.centerCrop().into(imgPreview1);

				imgPreview1.setVisibility(View.VISIBLE);
				imgDelete1.setVisibility(View.VISIBLE);

				isImage1Populated.set(num, true);
				mImageListCount.set(num, 1);
			}

			if (mPropertyInspectionEntity.mPath2 != null
					&& !mPropertyInspectionEntity.mPath2.trim().equals("")) {
				File img1 = new File(mPropertyInspectionEntity.mPath2);

				isImage2Populated.set(mPropertyInspectionEntity.position, true);
				mImageListCount.set(mPropertyInspectionEntity.position, 2);
				imgPreview2.setVisibility(View.VISIBLE);
				imgDelete2.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(img1)
						.resizeDimen(R.dimen.ad_imageview_size, R.dimen.ad_imageview_size)
						.centerCrop().into(imgPreview2);

				isImage2Populated.set(num, true);
				mImageListCount.set(num, 2);

			}

			if (mPropertyInspectionEntity.mPath3 != null
					&& !mPropertyInspectionEntity.mPath3.trim().equals("")) {
				File img1 = new File(mPropertyInspectionEntity.mPath3);

				isImage3Populated.set(mPropertyInspectionEntity.position, true);
				mImageListCount.set(mPropertyInspectionEntity.position, 3);
				imgPreview3.setVisibility(View.VISIBLE);
				imgDelete3.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(img1)
						.resizeDimen(R.dimen.ad_imageview_size, R.dimen.ad_imageview_size)
						.centerCrop().into(imgPreview3);

				isImage3Populated.set(num, true);
				mImageListCount.set(num, 3);

			}

			if (mPropertyInspectionEntity.mPath4 != null
					&& !mPropertyInspectionEntity.mPath4.trim().equals("")) {
				File img1 = new File(mPropertyInspectionEntity.mPath4);

				isImage4Populated.set(mPropertyInspectionEntity.position, true);
				mImageListCount.set(mPropertyInspectionEntity.position, 4);
				imgPreview4.setVisibility(View.VISIBLE);
				imgDelete4.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(img1)
						.resizeDimen(R.dimen.ad_imageview_size, R.dimen.ad_imageview_size)
						.centerCrop().into(imgPreview4);

				isImage4Populated.set(num, true);
				mImageListCount.set(num, 4);

			}

			TextView mTextview = (TextView) v.findViewById(R.id.Textview3);
			mTextview.setText(mPropertyInspectionEntity.mName);
			EditText mComments = (EditText) v.findViewById(R.id.mCommentBox);
			// The stored comment is restored into the box, and the tag records the row.
			mComments.setTag(mPropertyInspectionEntity.position);
			mComments.setText(mPropertyInspectionEntity.mComment);
			mToken = mComments.getWindowToken();
			// The row at position mLength - 1 gets the Done action; all others get Next.
			if (mPropertyInspectionEntity.position != mLength - 1)
				mComments.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			else
				mComments.setImeOptions(EditorInfo.IME_ACTION_DONE);

			mCamera.setTag(mPropertyInspectionEntity.position);
			mCamera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mPosition = (Integer) arg0.getTag();
					Log.e("mPosition",
							"mPosition camera*********" + mPosition);
					mPosition = (Integer) arg0.getTag();

					// The camera starts from this entity's current non-blank paths, not from a
					// fresh database read.
					mImagePaths = getImagesForPos(mPropertyInspectionEntity);
					mPathMap.put(String.valueOf(mPosition), mImagePaths);
					Log.e("mPosition", "mPosition camera*********" + mPosition);

					openCustomCamera();
					// When permissions are missing, the list is kept, because the camera opened
					// after they are granted reads mImagePaths again.
					if (PermissionUtils.hasPermissions(AdvertismentPics.this))
						mImagePaths.clear();
				}
			});
			imgPreview1.setTag(mPropertyInspectionEntity.position);
			imgPreview1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(AdvertismentPics.this,
							CompletePreview.class);
					// mTag records the row, so that an OK result from the full-screen preview
					// deletes from it; the path passed is the entity's value at tap time.
					mTag = (Integer) arg0.getTag();
					mIntent.putExtra(Constants.FULLSCREEN_IMAGEPATH,
							mPropertyInspectionEntity.mPath1);
					Log.e("mPath1", ">>>>>>" + mPropertyInspectionEntity.mPath1);
					mIntent.putExtra(Constants.DELETEDPOSITION, 0);
					startActivityForResult(mIntent,Constants.FULLSCREENMODE_SECOND);
				}
			});
			imgPreview2.setTag(mPropertyInspectionEntity.position);
			imgPreview2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(AdvertismentPics.this,
							CompletePreview.class);
					mTag = (Integer) arg0.getTag();
					mIntent.putExtra(Constants.FULLSCREEN_IMAGEPATH,
							mPropertyInspectionEntity.mPath2);
					Log.e("mPath2", ">>>>>>" + mPropertyInspectionEntity.mPath2);
					mIntent.putExtra(Constants.DELETEDPOSITION, 1);
					startActivityForResult(mIntent,Constants.FULLSCREENMODE_SECOND);
				}
			});
			imgPreview3.setTag(mPropertyInspectionEntity.position);
			imgPreview3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(AdvertismentPics.this,
							CompletePreview.class);
					mTag = (Integer) arg0.getTag();
					mIntent.putExtra(Constants.FULLSCREEN_IMAGEPATH,
							mPropertyInspectionEntity.mPath3);
					Log.e("mPath3", ">>>>>>" + mPropertyInspectionEntity.mPath3);
					mIntent.putExtra(Constants.DELETEDPOSITION, 2);
					startActivityForResult(mIntent,Constants.FULLSCREENMODE_SECOND);
				}
			});
			imgPreview4.setTag(mPropertyInspectionEntity.position);
			imgPreview4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(AdvertismentPics.this,
							CompletePreview.class);
					mTag = (Integer) arg0.getTag();
					mIntent.putExtra(Constants.FULLSCREEN_IMAGEPATH,
							mPropertyInspectionEntity.mPath4);
					Log.e("mPath4", ">>>>>>" + mPropertyInspectionEntity.mPath4);
					mIntent.putExtra(Constants.DELETEDPOSITION, 3);
					startActivityForResult(mIntent,Constants.FULLSCREENMODE_SECOND);
				}
			});

			// Delete icons pass the one-based slot number (1 to 4) directly to deleteImageFor.
			imgDelete1.setTag(mPropertyInspectionEntity.position);
			imgDelete1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						mPosition = (Integer) arg0.getTag();

						deleteImageFor(mPosition, 1);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			imgDelete2.setTag(mPropertyInspectionEntity.position);
			imgDelete2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						mPosition = (Integer) arg0.getTag();

						deleteImageFor(mPosition, 2);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			imgDelete3.setTag(mPropertyInspectionEntity.position);
			imgDelete3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						mPosition = (Integer) arg0.getTag();
						deleteImageFor(mPosition, 3);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			imgDelete4.setTag(mPropertyInspectionEntity.position);
			imgDelete4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						mPosition = (Integer) arg0.getTag();
						deleteImageFor(mPosition, 4);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			mImage1.add(imgPreview1);
			mImage2.add(imgPreview2);
			mImage3.add(imgPreview3);
			mImage4.add(imgPreview4);
			mDelete1.add(imgDelete1);
			mDelete2.add(imgDelete2);
			mDelete3.add(imgDelete3);
			mDelete4.add(imgDelete4);
			mCameraArr.add(mCamera);
			mAddImg.add(mCamera);
			Utils.setSafely(mCommentsView, mPropertyInspectionEntity.position, mComments);

			// persist the current paths of this row
			mDb.open();
			// Runs on every inflation, so shifted paths after a delete and new camera paths both
			// reach the database here; mPicItems must hold a name at this position.
			mDb.UpdateAdvertisementPaths(mPropertyInspectionEntity, mListId, mEmail,mPicItems.get(mPropertyInspectionEntity.position));
			mDb.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;

	}

	/**
	 * Records one less than the pending count for the row and resets it. If data is present, it
	 * applies the returned paths to the row in the intent's POSITION extra, then removes and
	 * re-inflates every row.
	 */
	private void resultCancelled(Intent data) {
		Log.e("Click Event", "-- RESULT CANCELLEd ----");

		mCountMap.put(String.valueOf(mPosition), String.valueOf(mImageCount - 1));
		mImageCount = 0;
		if (data != null) {
			mPreviewCompletePaths.clear();
			mPreviewCompletePaths = data
					.getStringArrayListExtra(Constants.DONEPATHS);
			int pos = data.getIntExtra(Constants.POSITION, 0);

			Log.e("mPreviewCompletePaths",
					"onActivityResult>>>>" + mPreviewCompletePaths);

			// Only four slots exist, so more than four returned paths triggers a warning that the
			// extra images were lost.
			if (mPreviewCompletePaths.size() > 4) {
				mUtils.showAlert(getResources().getString(R.string.LostImages));
			}
			// The row is taken from the intent's POSITION extra, defaulting to 0, not from
			// mPosition.
			UpdatePropertyInspectList(pos, mPreviewCompletePaths);
			mLayout.removeAllViews();
			for (PropertyInspectionEntity mPropertyInspectionEntity : propertyInspectionList) {
				mLayout.addView(InflateLayout(mPropertyInspectionEntity));
			}
			// The entities keep the path strings rather than this list, so clearing it after the
			// rebuild leaves the rows intact.
			mPreviewCompletePaths.clear();

			// Empties the shared static list entirely; onCreate refills it with null slots the
			// next time the screen is created.
			mFinalDataArray.clear();
		}
	}

	/**
	 * Clears all four paths, then copies the first up to four entries of mSet in order:
	 * ["a","b","c","d","e"] gives a, b, c, d and drops e, and ["a"] gives a with the other three
	 * paths null. pos must be a valid index, and an empty list does nothing.
	 */
	private void UpdatePropertyInspectList(int pos, ArrayList<String> mSet) {
		
		if (this.propertyInspectionList != null
				&& !this.propertyInspectionList.isEmpty()) {
			PropertyInspectionEntity mPropertyInspectionEntity = this.propertyInspectionList
					.get(pos);
			mPropertyInspectionEntity.mPath1 = null;
			mPropertyInspectionEntity.mPath2 = null;
			mPropertyInspectionEntity.mPath3 = null;
			mPropertyInspectionEntity.mPath4 = null;
			if (mSet.size() > 0) {

				for (int i = 1; i <= mSet.size(); i++) {
					switch (i) {
					case 1:
						mPropertyInspectionEntity.mPath1 = mSet.get(0);
						break;
					case 2:
						mPropertyInspectionEntity.mPath2 = mSet.get(1);
						break;
					case 3:
						mPropertyInspectionEntity.mPath3 = mSet.get(2);
						break;
					case 4:
						mPropertyInspectionEntity.mPath4 = mSet.get(3);
						break;
					}
				}
			}
			// The entity was already changed in place, so this set stores the same object again.
			this.propertyInspectionList.set(pos, mPropertyInspectionEntity);
		}

	}


	/**
	 * Removes the image at the given slot and re-inflates the row
	 */

	private void deleteImageFor(int position, int deletedPosition) {
		// Mutates the entity in propertyInspectionList and rebuilds only its row; slot numbers are
		// one-based (1 to 4).
		PropertyInspectionEntity mPropertyInspectionEntity11 = propertyInspectionList.get(position);
		mPropertyInspectionEntity11 = replaceImages(mPropertyInspectionEntity11, deletedPosition);
		// The new view is inserted at the row's index first, which pushes the old view to position
		// + 1 for removal, keeping the child order equal to row positions.
		mLayout.addView(InflateLayout(mPropertyInspectionEntity11), position);
		mLayout.removeViewAt(position+1);
	}

	/**
	 * Shifts every later path down one slot and clears Path4: deleting slot 2 from [a, b, c, d]
	 * gives [a, c, d, null]. Any value outside 1 to 4 leaves the entity unchanged.
	 */
	private PropertyInspectionEntity replaceImages(PropertyInspectionEntity mPropertyInspectionEntity, int position) {
		switch (position) {
		case 1:
			mPropertyInspectionEntity.mPath1 = mPropertyInspectionEntity.mPath2;
			mPropertyInspectionEntity.mPath2 = mPropertyInspectionEntity.mPath3;
			mPropertyInspectionEntity.mPath3 = mPropertyInspectionEntity.mPath4;
			mPropertyInspectionEntity.mPath4 = null;
			break;
		case 2:
			mPropertyInspectionEntity.mPath2 = mPropertyInspectionEntity.mPath3;
			mPropertyInspectionEntity.mPath3 = mPropertyInspectionEntity.mPath4;
			mPropertyInspectionEntity.mPath4 = null;
			break;
		case 3:
			mPropertyInspectionEntity.mPath3 = mPropertyInspectionEntity.mPath4;
			mPropertyInspectionEntity.mPath4 = null;
			break;
		case 4:
			mPropertyInspectionEntity.mPath4 = null;
			break;
		}
		return mPropertyInspectionEntity;
	}

	/**
	 * Loads all rows for the listing. It rebuilds the layout when rows exist, or else seeds the
	 * default rows and starts a new task to load them.
	 */
	public class InflateLayoutTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set once the query returns at least one row; onPostExecute uses it to choose between
		 * building views and seeding rows.
		 */
		boolean isAlreadyExist = false;
		ProgressDialog progressDialog;

		/**
		 * Shows an indeterminate dialog that cannot be cancelled until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AdvertismentPics.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
		}

		/**
		 * Runs on a background thread; the database stays open until onPostExecute closes it.
		 */
		@Override
		protected Void doInBackground(Void... voids) {
			Cursor cursor = null;
			try {
				// A fresh list replaces the old one, so entities from an earlier load are no
				// longer used.
				propertyInspectionList = new ArrayList<PropertyInspectionEntity>();
				int i = 0;
				mDb.open();
				cursor = mDb.AdvPic(mListId, mEmail);
				mLength = cursor.getCount();
				if (mLength > 0) {
					// When rows exist, the default names are discarded and rebuilt from each row's
					// Text, keeping names and row positions in the same cursor order.
					mPicItems.clear();

					isAlreadyExist = true;
				}
				try {
					if (cursor.moveToFirst()) {
						do {

							String mt = cursor.getString(cursor
									.getColumnIndex("Text"));

							String mP1 = cursor.getString(cursor
									.getColumnIndex("Path1"));

							String mP2 = cursor.getString(cursor
									.getColumnIndex("Path2"));

							String mP3 = cursor.getString(cursor
									.getColumnIndex("Path3"));

							String mP4 = cursor.getString(cursor
									.getColumnIndex("Path4"));

							String mComm = cursor
									.getString(cursor
											.getColumnIndex("Comments"));

							mPicItems.add(mt);
							PropertyInspectionEntity mPropertyInspectionEntity = new PropertyInspectionEntity();
							mPropertyInspectionEntity.mPath1 = mP1;
							mPropertyInspectionEntity.mPath2 = mP2;
							mPropertyInspectionEntity.mPath3 = mP3;
							mPropertyInspectionEntity.mPath4 = mP4;
							mPropertyInspectionEntity.mComment = mComm;
							mPropertyInspectionEntity.mName = mt;
							// The position is the cursor index, which later serves as the index
							// into every per-row list and into mPicItems.
							mPropertyInspectionEntity.position = i;
							propertyInspectionList.add(mPropertyInspectionEntity);
							i++;
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (cursor != null)
							cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor may already have been closed by the inner finally; calling close
				// again is harmless.
				try {
					if (cursor != null)
						cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The database opened in doInBackground is closed here, on the main thread, after the
			// load.
			mDb.close();
			progressDialog.dismiss();
			try {

				// Existing rows: any old child views are removed, then one view per entity is
				// inflated and appended in position order.
				if (isAlreadyExist) {
					if (mLayout.getChildCount() > 0) {
						mLayout.removeAllViews();
					}
					Log.e("List", "Size:" + propertyInspectionList.size());

					for (PropertyInspectionEntity mPropertyInspectionEntity : propertyInspectionList) {
						mLayout.addView(InflateLayout(mPropertyInspectionEntity));
					}
				} else {
					// No rows yet: empty rows are seeded from the default names, then a new task
					// loads them and takes the branch above.
					InsertEmptyData();
					new InflateLayoutTask().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
