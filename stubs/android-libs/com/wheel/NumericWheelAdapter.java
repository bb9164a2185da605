// Stand-in for android-wheel's com.wheel.NumericWheelAdapter: the numbers minValue..maxValue.
package com.wheel;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue, maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return Integer.toString(minValue + index);
    }
}
