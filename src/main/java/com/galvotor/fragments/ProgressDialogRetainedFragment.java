/*
 * Shows a progress dialog over a target fragment while its sync task is active, and hides it when
 * the task is inactive. getInstance sets the message and the cancelable flag, then registers the
 * fragment through SyncTaskRetainedFragment.getInstance. The dialog and its fragment manager are
 * resolved lazily. updateLayout reuses a dialog already in the activity under the same tag, or
 * else creates a new one. destroyLayout dismisses the dialog and drops both references. Each state
 * handler calls isLayoutReady first, which rebuilds the cached references when they are missing.
 */
package com.galvotor.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvotor.util.Log;

public class ProgressDialogRetainedFragment extends SyncTaskRetainedFragment {
    private static final String TAG = "ProgressDialogRetainedFragment";

    private int mMessageResId;
    private boolean mCancelable;
    private FragmentManager mFragmentManager;
    private String mProgressFragmentTag;
    private DialogFragment mProgressFragment;

    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment, int messageResId, boolean cancelable) {
        ProgressDialogRetainedFragment retainedFragment = new ProgressDialogRetainedFragment();
        retainedFragment.mMessageResId = messageResId;
        retainedFragment.mCancelable = cancelable;

        return SyncTaskRetainedFragment.getInstance(targetFragment, retainedFragment);
    }

    /**
     * Calls updateLayout only when a reference is missing. It returns false when the target
     * fragment has no view, since updateLayout then clears everything.
     */
    public boolean isLayoutReady() {
        if ((mFragmentManager == null) || (mProgressFragment == null)) {
            updateLayout();
        }

        return ((mFragmentManager != null) && (mProgressFragment != null));
    }

    public void updateLayout() {
        if ((getTargetFragment() != null) && (getTargetFragment().getView() != null)) {
            String progressMessage = getTargetFragment().getString(mMessageResId);

            // The tag joins the target's class name and its message, so
            // com.galvotor.fragments.FooFragment with "Saving" gives
            // "com.galvotor.fragments.FooFragment_Saving". The same target and message therefore
            // find the same dialog again.
            mProgressFragmentTag = getTargetFragment().getClass().getName() + "_" + progressMessage;
            mFragmentManager = getTargetFragment().getActivity().getSupportFragmentManager();
            mProgressFragment = (DialogFragment)mFragmentManager.findFragmentByTag(mProgressFragmentTag);

            if (mProgressFragment == null) {
                mProgressFragment = GenericProgressDialogFragment.newInstance(progressMessage, mCancelable);
            }
        } else {
            destroyLayout();
        }
    }

    public void destroyLayout() {
        if ((mProgressFragment != null) && mProgressFragment.isVisible()) {
            mProgressFragment.dismissAllowingStateLoss();
        }

        mFragmentManager = null;
        mProgressFragment = null;
        mProgressFragmentTag = null;
    }

    /**
     * Tests whether a fragment is registered under the tag, not whether it is actually on screen.
     * It needs mFragmentManager to be set, so callers check isLayoutReady first.
     */
    public boolean isProgressDialogVisible() {
        return (mFragmentManager.findFragmentByTag(mProgressFragmentTag) != null);
    }

    public void handleActiveState() {
        if (isLayoutReady() && !isProgressDialogVisible()) {
            Log.v(TAG, "Showing progress dialog");
            mProgressFragment.show(mFragmentManager, mProgressFragmentTag);
        }
    }

    public void handleInactiveState() {
        if (isLayoutReady() && isProgressDialogVisible()) {
            Log.v(TAG, "Hiding progress dialog");
            mProgressFragment.dismissAllowingStateLoss();
        }
    }
}
