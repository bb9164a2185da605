// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter (the
// com.wheel stand-in's).
package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Only this three-argument constructor exists, passing to com.wheel.AbstractWheelTextAdapter; the
 * library class extends AbstractWheelAdapter and also has one- and two-argument constructors.
 */
public abstract class AbstractWheelTextAdapter extends com.wheel.AbstractWheelTextAdapter {
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }
}
