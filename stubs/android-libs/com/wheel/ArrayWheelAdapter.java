// Stand-in for android-wheel's com.wheel.ArrayWheelAdapter: one item per array element.
package com.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Styled CharSequence items lose their spans through toString(); android-wheel returns
        // them unchanged.
        return items[index].toString();
    }
}
