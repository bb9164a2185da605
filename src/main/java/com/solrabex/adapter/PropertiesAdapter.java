/*
 * Shows a paged list of properties with address, owner name and last inspection date. A null entry
 * in the list is drawn as a loading row with a spinning progress bar. getItemViewType picks the
 * row type by checking whether the entry is null, and onCreateViewHolder and onBindViewHolder
 * branch on that type. Tapping a property row reports its position to one optional listener. The
 * loading row doesn't respond to taps.
 */
package com.solrabex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrabex.R;
import com.solrabex.model.Property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PropertiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Property> properties;
    private final Context mContext;
    private final Typeface tfRalewayRegular, tfRalewayBold;

    /**
     * Row type ids returned by getItemViewType: a real Property gets VIEW_TYPE_ITEM, and a null
     * placeholder gets VIEW_TYPE_LOADING.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The input pattern has a literal hyphen before the milliseconds and no zone field. The output
     * is month/day/year only.
     */
    private final SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-SSS");
    private final SimpleDateFormat toDateFormat = new SimpleDateFormat("MM/dd/yyyy");

    public PropertiesAdapter(Context context, ArrayList<Property> properties) {
        this.properties = new ArrayList<>();
        mContext = context;
        tfRalewayRegular = Typeface.createFromAsset(mContext.getAssets(), "raleway_regular.ttf");
        tfRalewayBold = Typeface.createFromAsset(mContext.getAssets(), "raleway_bold.ttf");
        // The caller's list itself is kept, so entries it adds or removes, including null loading
        // markers, are what getItemCount and binding see once the adapter is notified.
        this.properties = properties;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the type from getItemViewType. Any other view type value returns
        // null.
        if(viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_existing_property, parent, false);
            return new PropertyViewHolder(view);
        } else if(viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PropertyViewHolder) {
            Property property = properties.get(position);
            ((PropertyViewHolder) holder).tvAddress.setText(property.getAddress());
            ((PropertyViewHolder) holder).tvOwnerName.setText(property.getOwnerName());
            // A null or blank date clears the text. A parse failure is only logged and leaves the
            // view's existing text as it was.
            if(property.getInspectionDate() != null && property.getInspectionDate().trim().length() > 0) {
                try {
                    Date inspectionDate = fromDateFormat.parse(property.getInspectionDate());
                    ((PropertyViewHolder) holder).tvInspectionDate.setText("Last Inspection " + toDateFormat.format(inspectionDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                ((PropertyViewHolder) holder).tvInspectionDate.setText("");
            }
        } else if(holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).pbLoadMore.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [propertyA, propertyB, null], size is 3, positions 0 and 1 return
        // VIEW_TYPE_ITEM, and position 2 returns VIEW_TYPE_LOADING.
        return properties.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holder for the loading row. pbLoadMore is public so onBindViewHolder can set it to
     * indeterminate mode.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar pbLoadMore;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            pbLoadMore = (ProgressBar) itemView.findViewById(R.id.pbLoadMore);
        }
    }

    public class PropertyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView tvAddress, tvOwnerName, tvInspectionDate;

        public PropertyViewHolder(View itemView) {
            super(itemView);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvAddress.setTypeface(tfRalewayBold);
            tvOwnerName = (TextView) itemView.findViewById(R.id.tvOwnerName);
            tvOwnerName.setTypeface(tfRalewayRegular);
            tvInspectionDate = (TextView) itemView.findViewById(R.id.tvInspectionDate);
            tvInspectionDate.setTypeface(tfRalewayRegular);
            // The whole row is the tap target. The position passed on can be
            // RecyclerView.NO_POSITION (-1) if the row was removed before layout.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
