/*
 * Runs the session manager's logout off the UI thread, then calls the handler's success or failure
 * method. If the handler is null, the task does nothing and returns false. Any exception thrown by
 * logout also counts as failure.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.interfaces.LogoutCallbackHandler;
import com.galvotor.services.NotificationSyncService;

public class LogoutTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "LogoutTask";

    private LogoutCallbackHandler mHandler;
    private boolean mRemoveAnonymousUser;

    public LogoutTask(LogoutCallbackHandler handler, boolean removeAnonymousUser) {
        mHandler = handler;
        mRemoveAnonymousUser = removeAnonymousUser;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        if (mHandler != null) {
            try {
                // The anonymous-user flag and the notification service class are passed through
                // unchanged.
                success = mHandler.sessionManager().logout(mRemoveAnonymousUser, NotificationSyncService.class);
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mHandler != null) {
            // result is never null here, because doInBackground always returns a boxed primitive
            // boolean.
            if (result) {
                mHandler.onLogoutSuccess();
            } else {
                mHandler.onLogoutFailure();
            }
        }

    }
}
