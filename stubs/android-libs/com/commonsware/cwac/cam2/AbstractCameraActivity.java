// Stand-in for CWAC-Cam2's com.commonsware.cwac.cam2.AbstractCameraActivity (only its Quality enum).
package com.commonsware.cwac.cam2;

import android.app.Activity;
import android.media.CamcorderProfile;

public abstract class AbstractCameraActivity extends Activity {
    public enum Quality {
        Q480P(CamcorderProfile.QUALITY_480P);

        final int profile;

        Quality(int profile) {
            this.profile = profile;
        }
    }
}
