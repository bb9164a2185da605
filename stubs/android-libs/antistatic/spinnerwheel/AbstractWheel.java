// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.AbstractWheel: the com.wheel.WheelView stand-in.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

import com.wheel.WheelView;

/**
 * Here the wheel extends com.wheel.WheelView, while the library's AbstractWheel extends
 * android.view.View directly.
 */
public abstract class AbstractWheel extends WheelView {
    protected AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
