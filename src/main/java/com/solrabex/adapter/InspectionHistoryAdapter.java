/*
 * Shows a list of inspection reports, one row each, with the report's creation timestamp rewritten
 * into a readable completion date. The adapter loads two fonts once, and every row it creates uses
 * them. Taps on a row's done button, download, email and video icons go to one listener, along
 * with the row's adapter position. Done and download both lead to the same download callback. Rows
 * do nothing when tapped until a listener is set.
 */
package com.solrabex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrabex.R;
import com.solrabex.model.InspectionReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InspectionHistoryAdapter extends RecyclerView.Adapter<InspectionHistoryAdapter.ViewHolder> {

    /**
     * Optional; while null, every tap in onClick is ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    private final Typeface tfRalewayRegular, tfRalewayBold;
    private final ArrayList<InspectionReport> inspectionReports;
    /**
     * Parsing expects a date, a literal T, the time and a numeric zone offset; output gives the
     * short weekday, month number, day, year and 12-hour time with an AM/PM marker.
     */
    private final SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final SimpleDateFormat toDateFormat = new SimpleDateFormat("EEE, MM dd yyyy hh:mm a");

    /**
     * Both fonts are read from assets once here, so rows don't load them again as they are bound.
     * The list is kept by reference, so getItemCount and binding always read the caller's current
     * contents.
     */
    public InspectionHistoryAdapter(Context context, ArrayList<InspectionReport> inspectionReports) {
        mContext = context;
        tfRalewayRegular = Typeface.createFromAsset(mContext.getAssets(), "raleway_regular.ttf");
        tfRalewayBold = Typeface.createFromAsset(mContext.getAssets(), "raleway_bold.ttf");
        this.inspectionReports = inspectionReports;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_inspection_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InspectionReport inspectionReport = inspectionReports.get(position);
        // Cleared first because holders are recycled: without it, a row whose report has a blank
        // or unparseable date would still show the date of the report it displayed before.
        holder.tvCompletionDate.setText("");
        if(inspectionReport.getCreatedDate() != null && inspectionReport.getCreatedDate().trim().length() > 0) {
            try {
                Date inspectionDate = fromDateFormat.parse(inspectionReport.getCreatedDate());
                holder.tvCompletionDate.setText(toDateFormat.format(inspectionDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return inspectionReports.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Declared as an inner class so it can read the adapter's fonts and whichever listener is
     * current when a tap happens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvCompletedOn, tvCompletionDate;
        private final Button btnDone;
        private final ImageView btnVideo, btnEmail, ivDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCompletedOn = (TextView) itemView.findViewById(R.id.tvCompletedOn);
            tvCompletedOn.setTypeface(tfRalewayRegular);
            tvCompletionDate = (TextView) itemView.findViewById(R.id.tvCompletionDate);
            tvCompletionDate.setTypeface(tfRalewayBold);
            btnDone = (Button) itemView.findViewById(R.id.btnDone);
            btnDone.setTypeface(tfRalewayRegular);
            // All four controls share this holder as their click handler, and onClick tells them
            // apart by view id.
            btnDone.setOnClickListener(this);
            btnVideo = (ImageView) itemView.findViewById(R.id.btnVideo);
            btnVideo.setOnClickListener(this);
            btnEmail = (ImageView) itemView.findViewById(R.id.btnEmail);
            btnEmail.setOnClickListener(this);
            ivDownload = (ImageView) itemView.findViewById(R.id.ivDownload);
            ivDownload.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mOnItemClickListener != null) {
                switch (view.getId()) {
                    // Done falls through to the download case, so both controls trigger
                    // onDownloadClick.
                    case R.id.btnDone:
                    case R.id.ivDownload:
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was
                        // removed before the next layout, so the listener can receive -1.
                        mOnItemClickListener.onDownloadClick(getAdapterPosition(), view);
                        break;
                    case R.id.btnEmail:
                        mOnItemClickListener.onEmailClick(getAdapterPosition(), view);
                        break;
                    case R.id.btnVideo:
                        mOnItemClickListener.onVideoClick(getAdapterPosition(), view);
                        break;
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onDownloadClick(int position, View view);
        void onEmailClick(int position, View view);
        void onVideoClick(int position, View view);
    }
}
