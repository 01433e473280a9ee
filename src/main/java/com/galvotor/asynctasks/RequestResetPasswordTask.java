/*
 * Requests the reset on a background thread with a config that has no token or exhibitor, so the
 * call needs no sign-in. It then reports on the UI thread through onRequestSuccess,
 * onRequestFailure or onRequestCanceled.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.LoginHelpActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.AppInfo;
import com.galvotor.util.Log;

/**
 * Asks the server to email a password reset link to the address; answers the activity with the
 * outcome (the server's message on failure).
 */
public class RequestResetPasswordTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "RequestResetPasswordTask";

    private LoginHelpActivity mActivity;
    private String mEmailAddress;
    /**
     * Set in doInBackground before it returns false, and read in onPostExecute; null when the
     * server sent no error body or no answer came.
     */
    private String mError;

    public RequestResetPasswordTask(LoginHelpActivity activity, String emailAddress) {
        mActivity = activity;
        mEmailAddress = emailAddress;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // All signed-out callers with the same base URL share one cached Galvotor, since the
            // key ends in "null null".
            Galvotor.getInstance(new ApiConfigImpl(new AppInfo(mActivity), null, null)).getService()
                    .requestPasswordReset(mEmailAddress);
            return true;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            mError = e.getErrorBody();
            return false;
        }
    }

    @Override
    protected void onCancelled() {
        mActivity.onRequestCanceled();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mActivity.onRequestSuccess();
        } else {
            mActivity.onRequestFailure(mError);
        }
    }
}
