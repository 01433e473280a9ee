/*
 * Base for background sync tasks that report to a retained fragment. Subclasses do their work in
 * doInBackground and return a Result that pairs a success flag with an untyped payload.
 * onPostExecute then records completion and passes that Result to whichever fragment is attached
 * at that moment.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.fragments.SyncTaskRetainedFragment;

public abstract class DataSyncTask extends AsyncTask<Void, Void, DataSyncTask.Result> {

    public static class Result {
        private boolean mSuccess;
        private Object mResult;

        public Result() {
        }

        public Result(boolean success, Object result) {
            mSuccess = success;
            mResult = result;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            mSuccess = success;
        }

        public Object getResult() {
            return mResult;
        }

        public void setResult(Object result) {
            mResult = result;
        }
    }

    private SyncTaskRetainedFragment mFragment;
    private Config mConfig;
    /**
     * Only onPostExecute sets this, on the UI thread. It therefore stays false while the task is
     * still running.
     */
    private boolean mSyncCompleted = false;

    public DataSyncTask(Config config) {
        mConfig = config;
    }

    protected Config getConfig() {
        return mConfig;
    }

    public SyncTaskRetainedFragment getFragment() {
        return mFragment;
    }

    public void setFragment(SyncTaskRetainedFragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected void onPostExecute(Result result) {
        // The flag is set before the fragment is notified, so the fragment already sees
        // isSyncComplete as true. It is set even when no fragment is attached, so a fragment
        // attached later can still check it.
        mSyncCompleted = true;
        if (mFragment != null) {
            mFragment.onTaskComplete(result);
        }
    }

    public boolean isSyncComplete() {
        return mSyncCompleted;
    }
}
