// Stand-in for CWAC-Cam2's com.commonsware.cwac.cam2.Facing.
package com.commonsware.cwac.cam2;

import android.hardware.Camera;

public enum Facing {
    /**
     * Only BACK exists here, while CWAC-Cam2 also offers FRONT.
     */
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK);

    final int facing;

    Facing(int facing) {
        this.facing = facing;
    }
}
