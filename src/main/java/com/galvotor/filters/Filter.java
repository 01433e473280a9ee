package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;

/**
 * A check that a BaseActivity runs before it builds its screen.
 */
public interface Filter {
    /** False when the screen must not open; the filter has then sent the user elsewhere. */
    boolean apply(BaseActivity activity);
}
