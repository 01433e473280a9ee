package com.galvotor.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {

    /** Whether the device has a rear-facing camera. */
    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
