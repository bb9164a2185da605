/*
 * A bottom sheet with three buttons. Each button closes the sheet, and two of them then report the
 * choice. The listener is captured when the fragment attaches, so every later click goes to the
 * activity it was attached to.
 */
package com.solrabex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solrabex.R;

/**
 * Bottom sheet asking where a 360° photo comes from: an image on the phone or the Ricoh THETA
 * camera. The host activity, an ImageSelectEventListener, gets the choice.
 */
public class CameraSelectionDialogFragment extends BottomSheetDialogFragment {

    public interface ImageSelectEventListener {
        void onPanoramaImageFromDevice();

        void onRicohThetaSelect();
    }

    private ImageSelectEventListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ImageSelectEventListener, so only such activities can show this sheet.
        mListener = (ImageSelectEventListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_selection_dialog, container, false);
        rootView.findViewById(R.id.btnPhoneImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the host is called back, so the host's handler
                // runs with the sheet already closing; the THETA button keeps the same order.
                dismiss();
                mListener.onPanoramaImageFromDevice();
            }
        });
        rootView.findViewById(R.id.btnRicohTheta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mListener.onRicohThetaSelect();
            }
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the sheet and gives the host no callback, just as a touch
                // outside does.
                dismiss();
            }
        });
        return rootView;
    }
}
