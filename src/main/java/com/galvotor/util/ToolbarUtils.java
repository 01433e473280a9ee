/*
 * Tints a menu item's icon with the given colour, wrapping and mutating it first so other users of
 * the same drawable keep their colour; an item without an icon is left alone.
 */
package com.galvotor.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public class ToolbarUtils {
    public static void tintMenuIcon(MenuItem item, int color) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(icon, color);
            item.setIcon(icon);
        }
    }
}
