package com.galvotor.components;

import android.os.Bundle;

import com.galvotor.options.Options;

/**
 * A control of a filter screen: what the user picks there goes into the list's Options.
 */
public interface FilterComponent {
    void apply(Options options);

    void saveState(Bundle outState);
}
