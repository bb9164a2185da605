/*
 * Shows a grid of the image paths it receives, lets the user open one fullscreen in
 * CompletePreview, and drops an image when that screen reports it deleted. onCreate reads the
 * paths, a count and a position from the intent and fills mRejectedImages with one -1 per counted
 * image. Each preview result rebuilds the PreviewGridAdapter from the current paths, count,
 * deleted position and mflag. Back and Done both return the rejected list, the remaining paths and
 * the incoming position, under result codes 410 and 420 respectively.
 */
package com.solrabex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.utils.AdapterUtils;
import com.solrabex.utils.Constants;

import java.util.ArrayList;

import timber.log.Timber;

public class ImageGrid extends BaseActivity implements View.OnClickListener {
	private GridView mPreviewGrid;
	private TextView mButtonBack, mButtonDone;
	ArrayList<String> mPaths = new ArrayList<String>();

	private AdapterUtils mInstance;

	private int mImageCount, mPosition, mDeletedPosition;

	/**
	 * Reset to 0 after a deletion and raised by one for each preview closed without deleting; it
	 * is passed to the adapter.
	 */
	private int mflag;

	private int mCount, mImageNo;

	private ArrayList<Integer> mRejectedImages = new ArrayList<Integer>();

	

	String TAG = "ImageGrid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		mRejectedImages.clear();
		Intent i = getIntent();

		mPaths = i.getStringArrayListExtra("ImagePath");
		// CLICKCOUNT arrives as a string and is parsed here; text that is not a number makes
		// parseInt throw.
		mImageCount = Integer.parseInt(i.getStringExtra(Constants.CLICKCOUNT));
		mPosition = i.getIntExtra(Constants.POSITION, -1);

		Log.e(TAG, "Pos: "+mPosition);
		Log.e(TAG, "--- Images:"+mPaths.size()+", Count:"+mImageCount);

		mCount = 0;
		mflag = 0;

		// One -1 per counted image, so a count of 3 gives [-1, -1, -1].
		for (int k = 0; k < mImageCount; k++) {
			mRejectedImages.add(-1);
		}

		init();

		setAdapter();

		mPreviewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {

					Intent pre = new Intent(ImageGrid.this, CompletePreview.class);
					pre.putExtra(Constants.FULLSCREEN_IMAGEPATH,
							mPaths.get(position));
					// Sends the grid position along so the preview can return it as the position
					// to delete.
					pre.putExtra(Constants.DELETEDPOSITION, position);
					startActivityForResult(pre, Constants.FULLSCREENMODE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mButtonBack.setOnClickListener(this);
		mButtonDone.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {

			if (requestCode == Constants.FULLSCREENMODE
					&& resultCode == RESULT_OK) {

				mDeletedPosition = data.getIntExtra(Constants.DELETEDPOSITION,
						-1);

				Boolean isDeleted = data
						.getBooleanExtra(Constants.IS_DELETED, false);

				if (isDeleted) {
					// Removes by index, then takes the count from the new list size.
					mPaths.remove(mDeletedPosition);
					mImageCount = mPaths.size();
					mflag = 0;
				} else {
					mflag = mflag + 1;
				}

				// Builds a new adapter with the updated state instead of changing the existing
				// one.
				mPreviewGrid.setAdapter(mInstance.new PreviewGridAdapter(this, mPaths,
						mImageCount, mDeletedPosition, mflag));

				((AdapterUtils.PreviewGridAdapter) mPreviewGrid.getAdapter())
						.notifyDataSetChanged();

			}

		} catch (Exception e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		}
	}

	public void init() {
		mPreviewGrid = (GridView) findViewById(R.id.clicked_Image);
		mButtonBack = (TextView) findViewById(R.id.mPreviewBack);
		mButtonDone = (TextView) findViewById(R.id.mPreviewDone);

		mInstance = new AdapterUtils();
	}

	public void setAdapter() {
		// The count is taken again from the list size, so CLICKCOUNT only sets how many entries
		// mRejectedImages gets.
		mImageCount = mPaths.size();

		mPreviewGrid.setAdapter(mInstance.new PreviewGridAdapter(this, mPaths,
				mImageCount, -1, mflag));
	}

	private void modifyRejectedData(int position, boolean change) {
		mImageNo = position;
		if (!change) {
			mImageNo = position;
			mRejectedImages.remove(position - 1);
			mCount = mCount - 1;
		} else {
			if (mCount < 10) {
				mRejectedImages.add(position - 1, position);
				mCount = mCount + 1;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonBack) {
			
			Intent i = new Intent();
			i.putExtra("RejectedImages", mRejectedImages);
			i.putExtra(Constants.DONEPATHS, mPaths);
			i.putExtra(Constants.POSITION, mPosition);
			// 410 marks Back and 420 marks Done, so the caller can tell the two apart while both
			// carry the same data.
			setResult(410, i);
			finish();
		} else if (v == mButtonDone) {
			Log.e("ImageGrid-Done", "--- RejectedImages:"+mRejectedImages.size());
			Log.e("ImageGrid-Done", "--- Images:"+mPaths.size());

			Intent i = new Intent();
			i.putExtra("RejectedImages", mRejectedImages);
			i.putExtra(Constants.POSITION, mPosition);
			i.putExtra(Constants.DONEPATHS, mPaths);
			Log.e("mPathsss", ">>>>>>" + mPaths.size());
			setResult(420, i);
			finish();
		}
	}

}
