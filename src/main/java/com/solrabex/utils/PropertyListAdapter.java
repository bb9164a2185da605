package com.solrabex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.model.PropertyContents;
import com.solrabex.model.PropertyLayoutModel;

import java.util.ArrayList;

/**
 * Rows of the area-count screen: the area's name and a sideways strip of count buttons, one per
 * PropertyContents (id and text its number, background its image resource, tag the row
 * position), between two scroll arrows whose tag is the strip. Clicks go to the context, which
 * is a View.OnClickListener (PropertyLayout).
 */
public class PropertyListAdapter extends ArrayAdapter<PropertyLayoutModel> {
    private final int mResource;

    public PropertyListAdapter(Context context, int resource, ArrayList<PropertyLayoutModel> list) {
        super(context, resource, list);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        View.OnClickListener listener = (View.OnClickListener) getContext();
        PropertyLayoutModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.propertyItem)).setText(model.name);
        HorizontalScrollView scrollView = (HorizontalScrollView) convertView.findViewById(R.id.propertyScroll);
        for (int id : new int[]{R.id.scrollBtnBack, R.id.scrollBtnNext}) {
            View arrow = convertView.findViewById(id);
            arrow.setTag(scrollView);
            arrow.setOnClickListener(listener);
        }
        LinearLayout buttons = (LinearLayout) convertView.findViewById(R.id.propertyButtons);
        buttons.removeAllViews();
        for (PropertyContents contents : model.propertyItemsList) {
            Button button = new Button(getContext());
            button.setId(contents.id);
            button.setTag(position);
            button.setText(contents.name);
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundResource(contents.imageresource);
            button.setOnClickListener(listener);
            buttons.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return convertView;
    }
}
