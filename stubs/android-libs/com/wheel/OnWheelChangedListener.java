// Stand-in for android-wheel's com.wheel.OnWheelChangedListener.
package com.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
