// Stand-in for android-wheel's com.wheel.WheelView (also the base of the antistatic.spinnerwheel stand-in):
// a column showing the adapter's current item on a grey band with two items above and below it. A
// vertical drag moves the current item one step per item height, a tap is a click, and the changing
// listeners hear every change. No fling or animation.
package com.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private static final int SHOWN = 2;

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int current;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The animated flag is ignored here; android-wheel scrolls to the item when it is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) return;
        int old = current;
        current = index;
        showItems();
        for (OnWheelChangedListener listener : listeners) listener.onChanged(this, old, current);
    }

    private void showItems() {
        removeAllViews();
        int count = adapter.getItemsCount();
        for (int i = current - SHOWN; i <= current + SHOWN && count > 0; i++) {
            // places outside the items hold an invisible copy of an end item, to keep the current one centred
            View item = adapter.getItem(Math.max(0, Math.min(i, count - 1)), null, this);
            item.setVisibility(i >= 0 && i < count ? VISIBLE : INVISIBLE);
            if (i == current) item.setBackgroundColor(0x40808080);
            addView(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int step = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
                int items = step > 0 ? (int) ((lastY - event.getY()) / step) : 0;
                if (items != 0) {
                    setCurrentItem(Math.max(0, Math.min(current + items, adapter.getItemsCount() - 1)));
                    lastY -= items * step;
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) performClick();
                break;
        }
        return true;
    }
}
