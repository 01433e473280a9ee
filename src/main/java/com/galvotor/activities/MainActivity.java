/*
 * On every resume StartTask runs off the main thread: it makes sure there is a session (anonymous
 * if none), fetches the conference when the session lacks one, and returns the session, or null on
 * a GalvotorError. onStarted then goes to Home if the conference needs no first sync; otherwise it
 * adds a viewless FirstSyncFragment. That fragment runs SyncCoreDataTask behind a progress dialog
 * and calls back onFirstSyncCompleted. That method records the sync in the conference's prefs,
 * sets up automatic sync and calls onStarted again, which now reaches Home.
 */
package com.galvotor.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.Session;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncCoreDataTask;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.config.SessionManager;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.fragments.BaseFragment;
import com.galvotor.fragments.ProgressDialogRetainedFragment;
import com.galvotor.fragments.SyncTaskRetainedFragment;
import com.galvotor.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * The launcher. With no session it starts one for the anonymous user, then fetches the app's
 * conference when the session has none, runs the conference's first sync behind a progress
 * dialog, and goes on to Home.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * Shows the try-again message when StartTask fails; the next resume tries again.
     */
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
        // Runs on each resume, so coming back to this screen after a failure retries; an existing
        // session is reused rather than replaced.
        new StartTask().execute();
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // The start makes the session that the filter checks.
        return Collections.<Class<? extends Filter>>singletonList(AuthorizationFilter.class);
    }

    private void onStarted(Session session) {
        // mConfig is rebuilt on the session the task returned, so the conference id and first-sync
        // check below refer to it.
        mConfig = new Config(this, session);
        if (!mConfig.isFirstSyncRequired(mConfig.getConferenceId())) {
            startActivity(getRouter().getHomeIntent());
            finish();
        } else if (getSupportFragmentManager().findFragmentByTag(FirstSyncFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(new FirstSyncFragment(), FirstSyncFragment.TAG).commit();
        }
    }

    private void onFirstSyncCompleted() {
        // The flag is stored in prefs keyed by the conference id, so each conference has its own
        // first sync.
        ConferencePrefs.setFirstSyncCompleted(new PrefsManager(this, mConfig.getConferenceId()), true);
        // Automatic sync keeps the rest (posters, maps) coming through the sync adapter
        mConfig.setupSync();
        // Calling onStarted again now finds the first sync done and leaves for Home.
        onStarted(mConfig.getCurrentSession());
    }

    /** Runs the first sync, its progress dialog over this (viewless) fragment. */
    public static class FirstSyncFragment extends BaseFragment implements SyncTaskRetainedFragment.ResultHandler {
        static final String TAG = "FirstSyncFragment";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The progress dialog is shown only over a target that has a view
            return new View(inflater.getContext());
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            SyncTaskRetainedFragment syncTaskFragment = ProgressDialogRetainedFragment.getInstance(this, R.string.sync_first_sync, false);
            // The sync starts only on the fragment's first creation; after a recreation with saved
            // state it is not started a second time.
            if (savedInstanceState == null) {
                syncTaskFragment.startTask(new SyncCoreDataTask(getConfig()));
            }
        }

        /**
         * The result's content is not checked: any result counts as the first sync being done.
         */
        @Override
        public void handleResult(DataSyncTask.Result result) {
            ((MainActivity) getActivity()).onFirstSyncCompleted();
        }
    }

    private class StartTask extends AsyncTask<Void, Void, Session> {
        /**
         * Taken when the task is built on the main thread, before doInBackground runs.
         */
        private final AppComponent mApp = ((GalvotorApplication) getApplication()).appComponent;

        @Override
        protected Session doInBackground(Void... params) {
            SessionManager sessionManager = mApp.getSessionManager();
            // The session start sits outside the try, so only the conference fetch can make the
            // task return null.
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
