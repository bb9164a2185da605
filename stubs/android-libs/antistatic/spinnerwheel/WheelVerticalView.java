// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.WheelVerticalView, the wheel class layouts name.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
