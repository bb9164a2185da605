// Stand-in for CWAC-Cam2's com.commonsware.cwac.cam2.FlashMode.
package com.commonsware.cwac.cam2;

import android.hardware.Camera;

public enum FlashMode {
    OFF(Camera.Parameters.FLASH_MODE_OFF);

    final String mode;

    FlashMode(String mode) {
        this.mode = mode;
    }
}
