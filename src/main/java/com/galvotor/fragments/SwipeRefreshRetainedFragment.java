package com.galvotor.fragments;

import android.support.v4.app.Fragment;

/**
 * Keeps a section's refresh task. The section stops its swipe spinner as soon as the refresh
 * starts, so the task shows nothing while it runs.
 */
public class SwipeRefreshRetainedFragment extends SyncTaskRetainedFragment {
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment) {
        return SyncTaskRetainedFragment.getInstance(targetFragment, new SwipeRefreshRetainedFragment());
    }
}
