// Stand-in for CWAC-Cam2's com.commonsware.cwac.cam2.ChronoType: COUNT_UP shows the elapsed recording time.
package com.commonsware.cwac.cam2;

public enum ChronoType {
    COUNT_UP
}
