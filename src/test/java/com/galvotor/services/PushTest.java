/*
 * Tests two push paths: login registers the device with the backend once, and push intents sent to
 * the receiver are handled by GcmIntentService. push builds a RECEIVE intent from key/value pairs,
 * broadcasts it, and idles the looper so the receiver enqueues GcmIntentService's job. It then
 * runs onHandleWork directly and reads the notification posted under the hash of the "r" extra.
 * runRequestedSync carries out the sync a push requested by binding SyncService as the sync
 * manager would, using the extras ShadowContentResolver recorded for that request. The second test
 * runs as a chain, and each step relies on state that earlier steps left: the first-sync flag, the
 * stored meeting, the sync settings and the signed-in account.
 */
package com.galvotor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.asynctasks.RegisterForGCMTask;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Meeting;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.util.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/** Registration after login, and the pushes GcmBroadcastReceiver hands to GcmIntentService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final GalvotorApplication mApp = (GalvotorApplication) RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    @Test
    public void loginRegistersForPushesOnce() throws Exception {
        AppComponent app = mApp.appComponent; // as the start leaves it
        UserDTO anonymous = UserDTO.anonymousUser();
        // The conference sync job runs under the anonymous session before AuthenticatorActivity is
        // built.
        app.getSessionManager().startSession(anonymous, anonymous.email, anonymous.password);
        app.getRepoModule().provideConferenceRepository().syncConferenceJob(app.getAppInfo().appId, app.getSessionManager(), null, true).execute();
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.login_email)).setText("dana@attendee.example");
        ((TextView) activity.findViewById(R.id.login_password)).setText("compass-11");
        activity.findViewById(R.id.login_button).performClick();
        // Registration follows the login without blocking it. The test waits for the server to
        // record an endpoint, then for the pending flag to clear, so the stored registration id is
        // final when compared.
        TestApp.await(() -> !mServer.table("snsEndpoints").isEmpty());
        Config config = new Config(mApp);
        TestApp.await(() -> !config.isGCMRegistrationPending());
        JsonObject endpoint = mServer.table("snsEndpoints").get(0);
        // Joining the two values lets one assertion check both the registration id kept in the
        // account data and user id 11.
        assertEquals(config.getUserData("gcm_registration_id") + " 11", endpoint.get("registrationId").getAsString() + " " + endpoint.get("userId"));
        // Running RegisterForGCMTask again and waiting for it must leave the single endpoint,
        // which is the "once" of the test name.
        new RegisterForGCMTask(config).execute().get();
        assertEquals(1, mServer.table("snsEndpoints").size());
    }

    /** Delivers a push to the receiver and runs the work it enqueued; answers the alert posted for r, and what it opens. */
    private String push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come in pairs: ("r", "/core") becomes the extra r with value "/core".
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        JobScheduler jobs = mApp.getSystemService(JobScheduler.class);
        // Clears earlier jobs, so the pending check proves this push enqueued one.
        jobs.cancelAll();
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(GcmIntentService.JOB_ID));
        // The service gets the very intent that was broadcast, as its work.
        Robolectric.buildService(GcmIntentService.class).create().get().onHandleWork(intent);
        Notification notification = shadowOf(mApp.getSystemService(NotificationManager.class))
                .getNotification(intent.getStringExtra("r").hashCode());
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                + " " + shadowOf(notification.contentIntent).getSavedIntent().toUri(0);
    }

    @Test
    public void pushesRequestSyncsThatBringTheirRowsCancelMeetingsSwitchSyncAndOpenTheirTargets() throws Exception {
        TestApp.signIn("dana@attendee.example", "compass-11");
        Config config = new Config(mApp);
        Account account = config.getAccount();
        String authority = ConferenceProvider.AUTHORITY;
        Router router = new Router(mApp);
        // Passing true creates the status if absent. The object is then read again after later
        // pushes, because its request count and extras change as syncs are requested.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority, true);

        // Before the first sync, the alert opens the start screen and nothing is synced.
        Intent start = new Intent(Intent.ACTION_MAIN).setClass(mApp, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Until the first sync has completed, the alert opens MainActivity as a new task and
        // requests no sync.
        assertEquals("Hello " + start.toUri(0), push("conference_id", "1", "r", "/meeting/rsvp", "alert", "Hello"));
        assertEquals(0, status.syncRequests);
        // Marks conference 1's first sync as done. After that, the same push both requests a sync
        // and opens the meetings screen.
        ConferencePrefs.setFirstSyncCompleted(new PrefsManager(mApp, 1), true);

        assertEquals("Your schedule changed " + router.getMeetingsIntent().toUri(0),
                push("conference_id", "1", "r", "/meeting/rsvp", "alert", "Your schedule changed"));
        assertEquals(1, status.syncRequests);
        // The sync requested for "/meeting/rsvp" carries type 400 under SYNC_TYPE_KEY.
        assertEquals(400, status.syncExtras.getInt(BaseSyncAdapter.SYNC_TYPE_KEY));

        // Pushes for another user, or for no conference, do nothing.
        assertNull(push("conference_id", "1", "user_id", "12", "r", "/core", "alert", "Not yours"));
        assertNull(push("r", "/core", "alert", "No conference"));
        // The count stays at 1, which shows neither ignored push requested a sync.
        assertEquals(1, status.syncRequests);

        // The meeting is stored for user 11 with server id 42. Local meeting ids are negative,
        // like -70 and -71 elsewhere, so the delete push is checked with -42.
        Meeting.createOrUpdate(config.getDbHelper(), Galvotor.GSON.fromJson("{id: 42, title: 'Antenna review', participants: []}", MeetingDTO.class), 11L);
        push("conference_id", "1", "user_id", "11", "r", "/meeting/member/42?method=delete");
        assertFalse(Meeting.exists(config.getDbHelper(), -42));

        assertEquals("Ravi wrote " + router.getUserIntent(7).toUri(0), push("conference_id", "1", "r", "/user/member/7", "alert", "Ravi wrote"));

        // setupSync turns automatic sync on first, so that the disable push has something to
        // switch off.
        config.setupSync();
        push("conference_id", "1", "r", "/disable_sync");
        assertFalse(ContentResolver.getSyncAutomatically(account, authority));
        push("conference_id", "1", "r", "/enable_sync");
        assertTrue(ContentResolver.getSyncAutomatically(account, authority));

        push("conference_id", "1", "r", "/reset_sync_status");
        // After the reset push, the stored status reads "2" and the timestamp reads "0".
        assertEquals("2 0", config.getUserData("notification_sync_status") + " " + config.getUserData("notification_sync_timestamp"));

        // Each requested sync, run as the sync manager runs it, brings its rows
        mServer.table("events").get(0).addProperty("start", "2030-06-12T14:00:00.000Z");
        // User 11 is only invited to this meeting, and its location 52 must resolve to a room name
        // once "/meeting/member/71" is synced.
        mServer.table("meetings").add(new JsonParser().parse("{id: 71, title: 'Dinner', start: '2030-06-13T00:00:00Z', finish: '2030-06-13T01:00:00Z', locationId: 52,"
                + " participants: [{id: 12, type: 'User', state: 'organizer'}, {id: 11, type: 'User', state: 'invited'}]}").getAsJsonObject());
        SQLiteDatabase db = config.getDbHelper().getReadableDatabase();
        // Each row holds a push route, a query and that query's expected result after the
        // requested sync. The rows run in order, so the rsvp row sees the dinner meeting brought
        // by the row before it.
        String[][] pushes = {
            {"/role/contacts", "SELECT group_concat(_id) FROM users", "11,12,13,14"},
            {"/role/exhibitors", "SELECT group_concat(_id) FROM exhibitors", "30,31,32,33"},
            {"/admin/feature", "SELECT group_concat(name) FROM features", "Meeting Room A,Meeting Room B,Lounge Table 1"},
            {"/meeting/member/71", "SELECT group_concat(title || ' ' || location) FROM my_items JOIN events ON _id = z_id WHERE z_type_id = 4", "Dinner Meeting Room B"},
            {"/meeting/rsvp", "SELECT group_concat(title, ', ') FROM (SELECT title FROM my_items JOIN events ON _id = z_id WHERE z_type_id = 4"
                + " ORDER BY title)", "Dinner, Opening keynote"},
            {"/actions", "SELECT group_concat(target_id || ' ' || from_id || ' ' || from_type_id) FROM grouped_actions", "101 11 2"},
        };
        for (String[] p : pushes) {
            push("conference_id", "1", "r", p[0]);
            runRequestedSync(account);
            // The route serves as the assertion message, so a failure names the push that caused
            // it.
            assertEquals(p[0], p[2], DatabaseUtils.stringForQuery(db, p[1], null));
        }
        // My Schedule's meeting gets its alarms, and its event the alarm of its start, which is ahead
        assertEquals(3, shadowOf(mApp.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // Each notification push brings the notifications that are new since the last
        String[] notificationPushes = {"/notification/myfeed", "/notification/mine_summarized", "/notification/updates", "/notification/deletes"};
        for (int i = 0; i < notificationPushes.length; i++) {
            // Ids 460 to 463 each carry an update time far ahead of the last sync, so every push
            // has exactly one new row to bring.
            mServer.table("notifications").add(new JsonParser().parse("{id: " + (460 + i) + ", userId: 11, message: 'New', updatedAt: 4000000000}").getAsJsonObject());
            push("conference_id", "1", "r", notificationPushes[i]);
            runRequestedSync(account);
            // The expected prefix grows by one four-character id per step. i=0 keeps 11
            // characters, "451,452,460", and i=3 keeps all 23. The ids 451 and 452 were already
            // there.
            assertEquals("451,452,460,461,462,463".substring(0, 11 + 4 * i),
                    DatabaseUtils.stringForQuery(db, "SELECT group_concat(_id) FROM notifications", null));
        }

        // A member of an exhibitor's staff gets the exhibitor's actions
        account = new Config(mApp, TestApp.signIn("sam@orbit.example", "compass-14")).getAccount();
        push("conference_id", "1", "r", "/actions");
        runRequestedSync(account);
        // The action now comes from exhibitor 30, one of the exhibitor ids synced above, rather
        // than from user 11.
        assertEquals("104 30 3", DatabaseUtils.stringForQuery(db, pushes[5][1], null));
    }

    /** Runs the sync that the last push requested as the sync manager does: through SyncService. */
    private static void runRequestedSync(Account account) throws Exception {
        // Makes the binder call appear to come from the system uid, as the sync manager's calls
        // do.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        CountDownLatch finished = new CountDownLatch(1);
        // onBind(null) gives the adapter's binder. The extras recorded for the last requested sync
        // are passed on, which is how a push's sync type reaches the adapter.
        ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get().onBind(null)).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                // The only signal that the sync has ended; the helper returns only after it
                // arrives.
                finished.countDown();
            }
        }, ConferenceProvider.AUTHORITY, account, ShadowContentResolver.getStatus(account, ConferenceProvider.AUTHORITY).syncExtras);
        TestApp.await(() -> finished.getCount() == 0);
    }
}
