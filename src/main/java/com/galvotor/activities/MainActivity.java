package com.galvotor.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.Session;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.config.SessionManager;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * The launcher. With no session it starts one for the anonymous user, then fetches the app's
 * conference when the session has none, and goes on to Home.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    private TextView mMessageView;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMessageView = (TextView) findViewById(R.id.main_message);
    }

    @Override
    public void zOnResume() {
        super.zOnResume();
        new StartTask().execute();
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // The start makes the session that the filter checks.
        return Collections.<Class<? extends Filter>>singletonList(AuthorizationFilter.class);
    }

    private void onStarted(Session session) {
        mConfig = new Config(this, session);
        startActivity(getRouter().getHomeIntent());
        finish();
    }

    private class StartTask extends AsyncTask<Void, Void, Session> {
        private final AppComponent mApp = ((GalvotorApplication) getApplication()).appComponent;

        @Override
        protected Session doInBackground(Void... params) {
            SessionManager sessionManager = mApp.getSessionManager();
            if (sessionManager.session() == null) {
                UserDTO anonymous = UserDTO.anonymousUser();
                sessionManager.startSession(anonymous, anonymous.email, anonymous.password);
            }
            try {
                if (sessionManager.session().getConference() == null) {
                    mApp.getRepoModule().provideConferenceRepository()
                            .syncConferenceJob(mApp.getAppInfo().appId, sessionManager, null, true).execute();
                }
                return sessionManager.session();
            } catch (GalvotorError e) {
                Log.e(TAG, e.toString(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Session session) {
            if (session == null) {
                mMessageView.setText(R.string.errors_try_again);
            } else {
                onStarted(session);
            }
        }
    }
}
