package com.solrabex.utils;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener with hooks for swipes; onTouch records the start point only on ACTION_DOWN and
 * never calls the hooks.
 */
public class MotionListener implements View.OnTouchListener {
    private float downX, upX;
    private float downY, upY;
    static final int MIN_DISTANCE = 100;
    public Activity activity = null;

    public MotionListener(Activity activity) {
        this.activity = activity;
    }

    public void onRightToLeftSwipe() {
        Log.i("", "RightToLeftSwipe!");
    }

    public void onLeftToRightSwipe() {
        Log.i("", "LeftToRightSwipe!");
    }

    public void onTopToBottomSwipe() {
        Log.i("", "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe() {
        Log.i("", "onBottomToTopSwipe!");
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
            downY = event.getY();
			// Stops parent views from taking over the gesture once a touch begins.
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		}
		// The event is passed on to the view and then marked handled, so other listeners never get
		// it.
		v.onTouchEvent(event);

		// Always consume the touch event
		return true;
	}

}
