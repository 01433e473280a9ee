package com.galvotor.util;

import android.content.Context;

/**
 * Beacon support through the Gimbal SDK, which this program does not have; it is created only
 * when R.bool.config_gimbal_enabled is true, and that flag is false.
 */
public class GimbalHelper {
    public GimbalHelper(Context context) {
    }
}
