/*
 * Cancel only dismisses the dialog. Confirm starts a LogoutTask with a static Handler bound to the
 * current activity. The task takes its SessionManager from that handler and reports its result
 * through it, so the result reaches the activity and not the dialog.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.MainActivity;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.asynctasks.LogoutTask;
import com.galvotor.config.SessionManager;
import com.galvotor.interfaces.LogoutCallbackHandler;

/**
 * Asks before logging out; a logout removes the user's account (the anonymous user's stays) and
 * starts the app again.
 */
public class LogoutConfirmationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.logout_confirmation)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.actions_log_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read here, while the dialog is still attached, and the
                        // handler keeps that activity for the later callbacks.
                        new LogoutTask(new Handler(getActivity()), false).execute();
                    }
                })
                .create();
    }

    /** Outlives the dialog, which is gone when the task ends. */
    private static class Handler implements LogoutCallbackHandler {
        private final Activity mActivity;

        Handler(Activity activity) {
            mActivity = activity;
        }

        @Override
        public SessionManager sessionManager() {
            // Reached through the application's component, so the handler needs only the activity.
            return ((GalvotorApplication) mActivity.getApplication()).appComponent.getSessionManager();
        }

        @Override
        public void onLogoutSuccess() {
            // NEW_TASK together with CLEAR_TASK empties the task and starts MainActivity as its
            // only activity, so Back cannot return to the logged-out user's screens; finish() then
            // ends this activity too.
            mActivity.startActivity(new Intent(mActivity, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            mActivity.finish();
        }

        @Override
        public void onLogoutFailure() {
            // A failed logout leaves the user on the current screen with a retry message.
            Toast.makeText(mActivity, R.string.errors_try_again, Toast.LENGTH_LONG).show();
        }
    }
}
