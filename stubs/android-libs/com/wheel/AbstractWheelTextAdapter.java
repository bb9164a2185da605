// Stand-in for android-wheel's com.wheel.AbstractWheelTextAdapter: item views are plain TextViews or
// inflated from itemResource, with the text set into the view itemTextResource names (or the root).
package com.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    protected final Context context;
    private final int itemResource, itemTextResource;
    private int textSize = 24;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView != null ? convertView : itemResource == TEXT_VIEW_ITEM_RESOURCE
                ? new TextView(context) : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = itemTextResource != NO_RESOURCE ? (TextView) view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            text.setText(getItemText(index));
            if (itemResource == TEXT_VIEW_ITEM_RESOURCE) configureTextView(text);
        }
        return view;
    }

    /**
     * Text keeps the default typeface here, whereas android-wheel also sets a bold sans-serif
     * typeface on these views.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF101010);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }
}
