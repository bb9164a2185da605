// Stand-in for MultiImagePicker's net.yazeed44.imagepicker.util.Picker: a dialog (in the given theme) with a
// grid of the images in the device's Pictures and DCIM folders, newest first; a tap checks or unchecks
// an image, OK hands the checked ones to the PickListener. It shows no check icon and offers no camera.
package net.yazeed44.imagepicker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import net.yazeed44.imagepicker.model.ImageEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Picker {

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    private final Builder b;

    private Picker(Builder builder) {
        b = builder;
    }

    /**
     * MultiImagePicker starts its own picker activity, but this shows a dialog over the builder's
     * context. The Pictures and DCIM folders are scanned on the calling thread before the dialog
     * appears.
     */
    public void startActivity() {
        final List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        final ArrayList<String> checked = new ArrayList<>();
        final int size = b.context.getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(b.context);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(b.context, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setPadding(4, 4, 4, 4);
                mark(view, checked.contains(files.get(position).getPath()));
                Picasso.with(getContext()).load(files.get(position)).resize(size, size).centerCrop().into(view);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = files.get(position).getPath();
            if (checked.remove(path)) {
                mark((ImageView) view, false);
            } else if (checked.size() >= b.limit) {
                Toast.makeText(b.context, b.messageForLimit, Toast.LENGTH_SHORT).show();
            } else {
                checked.add(path);
                mark((ImageView) view, true);
            }
        });
        new AlertDialog.Builder(b.context, b.themeResId)
                .setTitle("Select images")
                .setView(grid)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<ImageEntry> images = new ArrayList<>();
                    for (String path : checked) images.add(new ImageEntry(path));
                    b.listener.onPickedSuccessfully(images);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> b.listener.onCancel())
                .show();
    }

    private void mark(ImageView view, boolean checked) {
        view.setBackgroundColor(checked ? b.checkedBackground : 0);
        view.setColorFilter(checked ? b.checkedOverlay : 0);
    }

    private static void collect(File dir, List<File> files) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File file : list) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) collect(file, files);
            else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|gif|bmp)")) files.add(file);
        }
    }

    public static class Builder {
        private final Context context;
        private final PickListener listener;
        private final int themeResId;
        private int limit = Integer.MAX_VALUE, messageForLimit, checkedBackground, checkedOverlay;

        public Builder(Context context, PickListener listener, int themeResId) {
            this.context = context;
            this.listener = listener;
            this.themeResId = themeResId;
        }

        public Builder disableCaptureImageFromCamera() {
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setMessageForLimit(int stringResId) {
            messageForLimit = stringResId;
            return this;
        }

        public Builder setImageCheckColor(int color) {
            return this;
        }

        public Builder setImageBackgroundColorWhenChecked(int color) {
            checkedBackground = color;
            return this;
        }

        public Builder setCheckIconUncheckedTintColor(int color) {
            return this;
        }

        public Builder setCheckedImageOverlayColor(int color) {
            checkedOverlay = color;
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
