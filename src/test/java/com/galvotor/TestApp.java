/*
 * Shared helpers for the Robolectric tests. A JUnit rule starts and stops the API server around
 * each test. Other helpers sign in and sync data into the app's database, run the sync adapter as
 * the system would, and poll the main looper until a condition holds. Tests call signIn or
 * syncHome before building an activity, so the screen finds the session and data already stored,
 * and they call rows or await to wait for work that finishes later on the main thread.
 */
package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;

import com.galvotor.api.Galvotor;
import com.galvotor.api.Session;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.AppConfig;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.models.Poster;
import com.galvotor.syncadapters.BaseSyncAdapter;

import com.galvotor.server.ApiServer;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

/** Test helpers. */
public class TestApp {
    /** Runs the server stand-in around each test, and uproots Timber after it. */
    public static class Server extends ExternalResource {
        /**
         * Set in before() and used by after() and table(), so it lives exactly for one test.
         */
        private ApiServer mServer;

        @Override
        protected void before() throws Throwable {
            mServer = ApiServer.start();
        }

        @Override
        protected void after() {
            // The server stops first, then the API URL property is cleared and every Timber tree
            // is removed, so no test inherits another's URL or loggers.
            mServer.stop();
            System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
            Timber.uprootAll();
        }

        /**
         * Gives tests the rows the server has recorded under this name, for example "setupLinks".
         */
        public List<JsonObject> table(String name) {
            return mServer.table(name);
        }
    }

    /**
     * Polls up to 1000 times, draining the main looper and sleeping 10 ms each round, so it gives
     * up after about 10 seconds without failing. A last idle runs even when done is already true,
     * so await(() -> true) just flushes pending main-thread work.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A login's session, with the app's conference (the server stand-in must run). */
    public static Session signIn(String email, String password) {
        AppComponent app = ((GalvotorApplication) RuntimeEnvironment.getApplication()).appComponent;
        LoginForm form = new LoginForm();
        form.setEmail(email);
        form.setPassword(password);
        // Logs in through the API client directly, not the login screen, and the returned user
        // seeds the session below.
        UserDTO user = AuthUtils.login(Galvotor.getInstance(new ApiConfigImpl(app.getAppInfo(), null, null)), form);
        app.getSessionManager().startSession(user, email, password);
        // Syncs the app's conference for the new session so screens built afterwards find it
        // stored.
        app.getRepoModule().provideConferenceRepository()
                .syncConferenceJob(app.getAppInfo().appId, app.getSessionManager(), null, true).execute();
        return app.getSessionManager().session();
    }

    /** Runs the sync adapter as the system does, for a sync of this type of the current session; answers its result. */
    public static SyncResult sync(int type) {
        Bundle extras = new Bundle();
        // The sync type travels in the extras under the adapter's key, as the system would pass
        // it.
        extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, type);
        SyncResult result = new SyncResult();
        new BaseSyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(new Config(RuntimeEnvironment.getApplication()).getAccount(),
                extras, ConferenceProvider.AUTHORITY, null, result);
        return result;
    }

    /** Syncs what Home lists, for the current session: the menu items and the posters. */
    public static void syncHome() throws Exception {
        AppConfig appConfig = new Config(RuntimeEnvironment.getApplication()).getAppConfig();
        new SyncMenuItemsJob(appConfig).execute();
        // The timestamp is passed straight to Poster.sync along with the app config.
        Poster.sync(appConfig, "2018-06-01T00:00:00.000Z");
    }

    /** The display values of a list's rows, joined by ", ", once it has loaded. */
    public static String rows(ListFragment list) {
        // Waits until the adapter exists and has a cursor; rows are read only after that.
        await(() -> list.getListAdapter() != null && ((CursorAdapter) list.getListAdapter()).getCursor() != null);
        Cursor cursor = ((CursorAdapter) list.getListAdapter()).getCursor();
        StringBuilder rows = new StringBuilder();
        // moveToPosition returns false past the last row, which ends the loop; an empty cursor
        // gives "". For three rows A, B, C the result is "A, B, C".
        for (int i = 0; cursor.moveToPosition(i); i++) {
            rows.append(i == 0 ? "" : ", ").append(cursor.getString(cursor.getColumnIndex("display_value")));
        }
        return rows.toString();
    }
}
