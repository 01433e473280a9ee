package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Fabric SDK, which no registry serves. with() keeps the kits it is given so that
 * getKit finds them; no crash data leaves the device.
 */
public class Fabric {
    private static final List<Object> sKits = new ArrayList<Object>();

    public static void with(Context context, Object... kits) {
        synchronized (sKits) {
            for (Object kit : kits) {
                sKits.add(kit);
            }
        }
    }

    public static <T> T getKit(Class<T> kitClass) {
        synchronized (sKits) {
            for (Object kit : sKits) {
                if (kitClass.isInstance(kit)) {
                    return kitClass.cast(kit);
                }
            }
        }
        return null;
    }
}
