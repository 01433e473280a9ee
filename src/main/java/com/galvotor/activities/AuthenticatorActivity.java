/*
 * Shows a login form whose button starts LoginTask, which signs in on a background thread, starts
 * the session and fills mResult with the account name, type and token. onPostExecute then either
 * shows the account setup fragment, or starts Home and the interests screen as needed and
 * finishes. finish() is the single place that answers the AccountAuthenticatorResponse received in
 * zOnCreate: with mResult when a login succeeded, otherwise with a cancel. mResult is written on
 * the background thread and read on the main thread, after the task's onPostExecute.
 */
package com.galvotor.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.asynctasks.RegisterForGCMTask;
import com.galvotor.config.AppComponent;
import com.galvotor.config.AppInfo;
import com.galvotor.config.Config;
import com.galvotor.config.SessionManager;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.fragments.InterestTagListFragment;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The login screen, also the account authenticator's (request_type 1 adds an account, 2 asks for
 * the password again): a login becomes the session's account, and the answer to the
 * AccountAuthenticatorResponse that came with the intent.
 */
public class AuthenticatorActivity extends BaseActivity {
    private static final String TAG = "AuthenticatorActivity";
    /**
     * The same tag shows the dialog in login() and finds it again in onPostExecute, so both must
     * keep using it.
     */
    private static final String PROGRESS_DIALOG_TAG = "login_progress_dialog";

    /**
     * Null when the screen was opened from the app rather than through the account manager; it is
     * reset to null once answered, so finish() answers at most once.
     */
    private AccountAuthenticatorResponse mResponse;
    /**
     * Stays null unless the whole login, session start and sync setup succeeded; finish() reads
     * null as a cancel.
     */
    private Bundle mResult;
    private EditText mEmailView;
    private EditText mPasswordView;
    private TextView mErrorView;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);
        mEmailView = (EditText) findViewById(R.id.login_email);
        mPasswordView = (EditText) findViewById(R.id.login_password);
        mErrorView = (TextView) findViewById(R.id.login_error);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AuthenticatorActivity.this, LoginHelpActivity.class));
            }
        });
        // request_type defaults to 1, so only an explicit 2 (asking for the password again)
        // prefills the stored email.
        if (getIntent().getIntExtra("request_type", 1) == 2) {
            mEmailView.setText(getConfig().getEmail());
        }
        // Reading the response from the intent here is what lets finish() report back to the
        // caller of the account manager.
        mResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (mResponse != null) {
            mResponse.onRequestContinued();
        }
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // Without this skip, BaseActivity.onCreate would run the authorization filter on the login
        // screen itself and finish it whenever apply returns false.
        return Collections.<Class<? extends Filter>>singletonList(AuthorizationFilter.class);
    }

    public void login() {
        // Clears the message of an earlier failed attempt before the new one runs.
        mErrorView.setText(null);
        showProgressDialog(PROGRESS_DIALOG_TAG, getString(R.string.actions_logging_in));
        // The argument order matters: doInBackground reads credentials[0] as the email (trimmed)
        // and credentials[1] as the password (kept exactly as typed).
        new LoginTask().execute(mEmailView.getText().toString().trim(), mPasswordView.getText().toString());
    }

    @Override
    public void finish() {
        // Called both after a successful login and on a plain back or cancel, so the caller always
        // gets either the result or ERROR_CODE_CANCELED.
        if (mResponse != null) {
            if (mResult != null) {
                mResponse.onResult(mResult);
            } else {
                mResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            mResponse = null;
        }
        super.finish();
    }

    /** Takes email and password; answers null on success, else the message to show. */
    private class LoginTask extends AsyncTask<String, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute; it is only meaningful when the task
         * returned null.
         */
        private boolean mSetupRequired;

        @Override
        protected String doInBackground(String... credentials) {
            LoginForm form = new LoginForm();
            form.setEmail(credentials[0]);
            form.setPassword(credentials[1]);
            try {
                Galvotor galvotor = Galvotor.getInstance(new ApiConfigImpl(new AppInfo(AuthenticatorActivity.this), null, null));
                UserDTO user = AuthUtils.login(galvotor, form);
                // An unactivated user, or one still setting a password, logs in successfully but
                // is sent to account setup instead of onward.
                mSetupRequired = user.isUnactivated() || user.isStateSettingPassword();
                SessionManager sessionManager = getConfig().getSessionManager();
                // The session stores the raw email and password, and its account supplies the name
                // and type for the result.
                Account account = sessionManager.startSession(user, credentials[0], credentials[1]).getAccount();
                // An account added from the system's settings before the first start: no conference yet
                if (sessionManager.session().getConference() == null) {
                    AppComponent app = ((GalvotorApplication) getApplication()).appComponent;
                    app.getRepoModule().provideConferenceRepository()
                            .syncConferenceJob(app.getAppInfo().appId, sessionManager, null, true).execute();
                }
                // Sync is set up with a Config built on the new session rather than the screen's
                // own, which still holds the session from before the login.
                new Config(AuthenticatorActivity.this, sessionManager.session()).setupSync();
                mResult = new Bundle();
                mResult.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                mResult.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                mResult.putString(AccountManager.KEY_AUTHTOKEN, user.token);
                return null;
            } catch (GalvotorError e) {
                Log.e(TAG, e.toString(), e);
                return e.getErrorBody() != null ? e.getErrorBody() : getString(R.string.errors_try_again);
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // The dialog is hidden first in every branch, including the error one, so a failed
            // login leaves the form usable.
            hideDialog(PROGRESS_DIALOG_TAG);
            // mResult is already set at this point, but the activity stays open under the
            // fragment, so the response is answered only when it later finishes.
            if (error == null && mSetupRequired) {
                // A user without a password sets up the account first.
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new OnboardingSetupAccountFragment())
                        .addToBackStack(null).commit();
                return;
            }
            if (error == null) {
                setResult(RESULT_OK);
                // A fresh Config reads the session just started; getConfig() still holds the one
                // built at resume, before the login.
                Config config = new Config(AuthenticatorActivity.this);
                new RegisterForGCMTask(config).execute();
                // startActivities stacks the intents in list order, so the last one ends up on
                // top. Opened from the app by a user with no interests, the list is [Home,
                // interests], and the interests screen shows over Home. Opened from the system
                // settings by a user who has interests, the list stays empty and only finish()
                // runs.
                List<Intent> next = new ArrayList<Intent>();
                if (mResponse == null) {
                    // From the app, Home opens anew for the signed-in user (the system's settings only get the account)
                    next.add(getRouter().getHomeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                // An authorized user without interests is asked for them first, over Home.
                if (config.isAuthorized() && InterestTagListFragment.getInterestTagIds(config.getUser()).isEmpty()) {
                    next.add(new Intent(AuthenticatorActivity.this, InterestTagListActivity.class).putExtra(EXTRA_IS_HOME, true));
                }
                if (!next.isEmpty()) {
                    startActivities(next.toArray(new Intent[next.size()]));
                }
                // finish() then hands mResult to the account manager, if a response is waiting.
                finish();
            } else {
                // On failure the activity stays open and mResult stays null, so a later back press
                // reports a cancel.
                mErrorView.setText(error);
            }
        }
    }
}
