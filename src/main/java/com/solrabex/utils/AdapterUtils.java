/*
 * Shows image files as square thumbnails in a grid through Picasso, keeps each cell's ImageView in
 * a view holder, and decodes an image file at reduced size, turned upright by its EXIF
 * orientation. The grid adapter is an inner class, so it has to be created from an AdapterUtils
 * instance. Its constructor prefetches every path so that getView's requests, built with the same
 * size and crop, can be served from Picasso's cache.
 */
package com.solrabex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrabex.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class AdapterUtils {
    String TAG= "AdapterUtils";

    public class PreviewGridAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * This is the count reported to the grid and can differ from the path list size. getItem
         * and getView index that list, so the count must not exceed its size.
         */
        private int mImageCount;
        /**
         * -1 means nothing was deleted. Any other value, together with a nonzero flag, triggers
         * the one-time reduction in getCount.
         */
        private int mDeletedPosition;
        private ArrayList<String> mPreviewImagePaths = new ArrayList<String>();
        private int mflag;
        private int temp;

        public PreviewGridAdapter(Context context, ArrayList<String> previewImagePaths, int imageCount, int deletedPosition, int flag) {
            mContext = context;
            this.mflag = flag;
            mImageCount = imageCount;
            mPreviewImagePaths = previewImagePaths;
            mDeletedPosition = deletedPosition;
            for (String imagePath : mPreviewImagePaths) {
                Picasso.with(mContext).load(new File(imagePath)).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width).centerCrop()
                        .fetch();
            }
        }


        public int getCount() {
            // The flag is subtracted once and then zeroed, so later calls return the same count.
            // Example: count 5, deleted position 2 and flag 1 give 4 on the first call and on
            // every call after it.
            if (mDeletedPosition != -1 && mflag != 0) {
                temp = mflag;
                mImageCount = mImageCount - mflag;
                mflag = 0;
            }
            return mImageCount;

        }


        public Object getItem(int position) {
            return mPreviewImagePaths.get(position);

        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled cell already carries its holder in its tag, so inflation and findViewById
            // happen only for new cells.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.grid_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
            }

            final ViewHolder holder = (ViewHolder) view.getTag();

            // The image is loaded on every bind. Calling into() on a recycled ImageView replaces
            // the request it had for its previous position.
            Picasso.with(mContext).load(new File(mPreviewImagePaths.get(position))).resizeDimen(R.dimen.imageview_width, R.dimen.imageview_width)
                    .centerCrop().into(holder.imageView);
            return view;
        }

    }

    static class ViewHolder {
        ImageView imageView;
        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.tick);
        }
    }

    public Bitmap RotateImage(String mPreviewImagePath) {
        Bitmap bitmap= null;
        try {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = false;
            options2.inSampleSize = 4;
            Log.i("the Path of the image", ">>" + mPreviewImagePath);
            int orientation = ImageUtil.getExifOrientation(mPreviewImagePath);
            Log.i("the orientation of ", "the image>>" + orientation);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is decoded at one sixteenth, so a 4000 by 3200 photo becomes about 250 by
            // 200.
            options.inSampleSize = 16;
            bitmap = BitmapFactory.decodeFile(mPreviewImagePath, options);
            // Only 90, 180 and 270 rotate. Any other orientation value leaves the bitmap as
            // decoded.
            if (orientation == 90) {
                bitmap = ImageUtil.rotate(bitmap, 90);
            } else if (orientation == 180) {
                bitmap = ImageUtil.rotate(bitmap, 180);
            } else if (orientation == 270) {
                bitmap = ImageUtil.rotate(bitmap, 270);
            }
        } catch (Exception e) {
            // The error is logged and the method returns whatever bitmap was assigned so far, or
            // null if decoding had not finished.
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
        }
        return  bitmap;
    }
}
