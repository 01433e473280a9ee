package com.galvotor.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvotor.asynctasks.DataSyncTask;

/**
 * A retained headless fragment that keeps a DataSyncTask across configuration changes, shows its
 * state on the target fragment through the layout hooks, and hands its result to the target
 * (a ResultHandler) once the task is done and a target is attached.
 */
public class SyncTaskRetainedFragment extends Fragment {
    public interface ResultHandler {
        void handleResult(DataSyncTask.Result result);
    }

    private DataSyncTask mTask;
    private DataSyncTask.Result mResult;

    /**
     * The target's retained fragment of this kind: the one its fragment manager already holds,
     * else retainedFragment, added to it. Either way it now targets targetFragment.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment, SyncTaskRetainedFragment retainedFragment) {
        FragmentManager fragmentManager = targetFragment.getFragmentManager();
        String tag = targetFragment.getClass().getName() + "_" + retainedFragment.getClass().getSimpleName();
        SyncTaskRetainedFragment fragment = (SyncTaskRetainedFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = retainedFragment;
            fragment.setRetainInstance(true);
            // Callers run inside the manager's own transactions (onActivityCreated): no commitNow
            fragmentManager.beginTransaction().add(fragment, tag).commit();
        }
        fragment.setTargetFragment(targetFragment, 0);
        fragment.updateLayout();
        fragment.updateState();
        return fragment;
    }

    public void startTask(DataSyncTask task) {
        mTask = task;
        mTask.setFragment(this);
        mTask.execute();
        updateState();
    }

    /** Called by the task when it is done; result may be null. */
    public void onTaskComplete(DataSyncTask.Result result) {
        mResult = result;
        updateState();
    }

    private void updateState() {
        if (mTask == null) {
            return;
        }
        if (!mTask.isSyncComplete()) {
            handleActiveState();
        } else if (getTargetFragment() != null) {
            mTask.setFragment(null);
            mTask = null;
            handleInactiveState();
            if (getTargetFragment() instanceof ResultHandler) {
                ((ResultHandler) getTargetFragment()).handleResult(mResult);
            }
        }
    }

    /** Finds again the target's views that show the task's state (the target may have changed). */
    public void updateLayout() {
    }

    /** The task is running. */
    public void handleActiveState() {
    }

    /** The task is done. */
    public void handleInactiveState() {
    }
}
