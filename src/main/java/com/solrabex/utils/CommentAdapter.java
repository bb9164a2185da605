package com.solrabex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrabex.R;
import com.solrabex.model.AutoTextList;

import java.util.ArrayList;

/**
 * Rows of auto-comment phrases, each with a check box; ticking a row (or the box) marks its
 * AutoTextList as selected.
 */
public class CommentAdapter extends ArrayAdapter<AutoTextList> {

    public CommentAdapter(Context context, ArrayList<AutoTextList> list) {
        super(context, R.layout.vendor_list, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.vendor_list, parent, false);
        }
        final AutoTextList item = getItem(position);
        ((TextView) convertView.findViewById(R.id.mAtuoTextList)).setText(item.getAutoText());
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.AutoRadioCheck);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isOptionSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                item.setOptionSelected(isChecked);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
        return convertView;
    }
}
