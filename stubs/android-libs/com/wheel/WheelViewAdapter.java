// Stand-in for android-wheel's com.wheel.WheelViewAdapter: the items a WheelView shows.
package com.wheel;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
