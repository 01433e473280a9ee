/*
 * Runs a password reset request screen that can be opened without being logged in. The button
 * handler hides the keyboard, reads the email and rejects it if it is empty. Otherwise it shows a
 * progress dialog and starts RequestResetPasswordTask. The three callbacks each clear the task and
 * hide the dialog. On success, a toast is shown and the screen goes back. On failure, the error
 * text or a generic message is shown.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.RequestResetPasswordTask;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;

import java.util.ArrayList;
import java.util.List;

public class LoginHelpActivity extends BaseActivity {
    private static final String TAG_REQUEST_RESET_PASSWORD_PROGRESS_DIALOG = "request_reset_password_progress_dialog";

    private RequestResetPasswordTask mTask;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_login_help);

        ButterKnife.bind(this);
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        List<Class<? extends Filter>> filters = new ArrayList<>();

        // This screen must be reachable without being logged in.
        filters.add(AuthorizationFilter.class);

        return filters;
    }

    @OnClick(R.id.request_reset_password_button)
    public void requestResetPassword(View view) {
        EditText emailField = (EditText) findViewById(R.id.login_help_email);

        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // The keyboard closes before the check, whether or not the email is then accepted.
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

        String emailAddress = emailField.getText().toString();

        // Only emptiness is checked, so any other text is sent to the task. For example, "  " is
        // not empty and is sent.
        if (TextUtils.isEmpty(emailAddress)) {
            Toast.makeText(this, getString(R.string.email_cant_be_blank),
                    Toast.LENGTH_LONG).show();
        } else {
            showProgressDialog(TAG_REQUEST_RESET_PASSWORD_PROGRESS_DIALOG,
                    getConfig().t(R.string.actions_processing));
            mTask = new RequestResetPasswordTask(this, emailAddress);
            mTask.execute();
        }
    }

    public void onRequestFailure(String errorMessage) {
        mTask = null;
        hideDialog(TAG_REQUEST_RESET_PASSWORD_PROGRESS_DIALOG);

        // A null or empty error falls back to the generic try-again text.
        Toast.makeText(LoginHelpActivity.this,
                TextUtils.isEmpty(errorMessage) ?
                        getString(R.string.error_try_again) : errorMessage,
                Toast.LENGTH_LONG).show();
    }

    public void onRequestSuccess() {
        mTask = null;
        hideDialog(TAG_REQUEST_RESET_PASSWORD_PROGRESS_DIALOG);

        Toast.makeText(this, getString(R.string.email_has_been_sent),
                Toast.LENGTH_LONG).show();
        // After the success toast, the screen leaves through the normal back handling.
        onBackPressed();
    }

    public void onRequestCanceled() {
        mTask = null;
        hideDialog(TAG_REQUEST_RESET_PASSWORD_PROGRESS_DIALOG);
    }
}
