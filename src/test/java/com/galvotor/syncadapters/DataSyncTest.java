/*
 * Covers what the app syncs at first start, in the notification sync and through the sync adapter.
 * start builds MainActivity, waits until it finishes, and checks that the latest dialog was the
 * first-sync progress dialog, now dismissed. first turns a query's first row into one "|"-joined
 * string, so several counts are compared in a single assertion. Each test signs in, or stays
 * anonymous, then runs syncs through TestApp.sync with a sync type and inspects the account's
 * database tables.
 */
package com.galvotor.syncadapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db1.NotificationSettingDao;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.services.NotificationSyncService;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The first sync at the start, the notification sync and the sync adapter. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    /**
     * The delivery value used when looking up push notification settings.
     */
    private static final String PUSH = "Deliveries::PushNotification";
    private final GalvotorApplication mApp = (GalvotorApplication) RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    /** The query's first row, its columns joined by "|". */
    private static String first(Config config, String sql) {
        StringBuilder row = new StringBuilder();
        try (Cursor cursor = config.getDbHelper().getReadableDatabase().rawQuery(sql, null)) {
            // An empty result makes moveToFirst false, so first returns "". Null columns appear as
            // "null", because StringBuilder appends a null String as that word.
            for (int i = 0; cursor.moveToFirst() && i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
        }
        return row.toString();
    }

    /** Starts the app and waits until it is done, its first sync's dialog shown and gone. */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.await(main::isFinishing);
        // The cast assumes that the latest dialog shown during the start was a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sync_first_sync), shadowOf(dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
        return main;
    }

    @Test
    public void firstStartAfterALoginSyncsTheCoreDataThenHomeAndTheAdapterKeepItUpToDate() throws Exception {
        // A new session's notifications are not synced yet
        Config config = new Config(mApp, TestApp.signIn("dana@attendee.example", "compass-11"));
        MainActivity main = start();
        assertFalse(config.isFirstSyncRequired(1));
        assertTrue(ContentResolver.getSyncAutomatically(config.getAccount(), ConferenceProvider.AUTHORITY));
        // Home is built from the intent MainActivity started when it finished.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StringBuilder drawer = new StringBuilder();
        for (DrawerItem item : home.getDrawerItems()) {
            drawer.append(item.getLabel()).append(", ");
        }
        // The labels are compared in drawer order, each followed by ", ".
        assertEquals("GPS 2018, Posters, Water, Scan a badge, Members only, Recommended, Log out, My profile, ", drawer.toString());
        assertTrue(new File(mApp.getFilesDir(), "fonts/font_3").exists());
        // A string the server translated comes back in its synced text, while errors_try_again
        // yields the app's own resource string.
        assertEquals("Just a moment…", config.t(R.string.actions_processing));
        assertEquals(mApp.getString(R.string.errors_try_again), config.t(R.string.errors_try_again));
        // After the logged-in first start: 2 messages, 5 recommendations, 2 creatives and 18 UI
        // sections.
        assertEquals("2|5|2|18", first(config, "SELECT (SELECT COUNT(*) FROM messages), (SELECT COUNT(*) FROM recommendations),"
                + " (SELECT COUNT(*) FROM creatives), COUNT(*) FROM ui_sections"));
        NotificationSettingDao settings = mApp.appComponent.getDatabaseModule().provideGalvotorDatabase(config.getAccount()).notificationSettingDao();
        // A push setting exists for meeting alerts but not for survey reminders, which is why
        // survey reminders reach this user by email only.
        assertNotNull(settings.findByNotificationTypeAndDelivery("MEETING_ALERT", PUSH));
        assertNull(settings.findByNotificationTypeAndDelivery("SURVEY_REMIND", PUSH));

        // The status is not 1: the core sync started the notification sync, and so does Home
        Intent coreSync = shadowOf(mApp).getNextStartedService();
        assertTrue(coreSync.getBooleanExtra("SYNC_CORE_DATA_KEY", false));
        Intent homeSync = shadowOf(mApp).getNextStartedService();
        assertEquals(NotificationSyncService.class.getName(), homeSync.getComponent().getClassName());
        // The service is started by hand with start id 1, and the test waits for the stored status
        // to become "1".
        Robolectric.buildService(NotificationSyncService.class, homeSync).create().startCommand(0, 1);
        TestApp.await(() -> "1".equals(config.getUserData("notification_sync_status")));
        assertEquals("451,452", first(config, "SELECT group_concat(_id) FROM notifications"));

        // A push asks for the maps, which the core sync leaves out
        assertEquals("0", first(config, "SELECT COUNT(*) FROM maps"));
        TestApp.sync(600);
        assertEquals("2", first(config, "SELECT COUNT(*) FROM maps"));
    }

    @Test
    public void anonymousFirstStartSyncsNoMessagesAndTheAutomaticSyncBringsThePostersEventsAndExhibitors() throws Exception {
        start();
        Config config = new Config(mApp);
        // An anonymous start syncs no messages or recommendations, but still syncs the 18 UI
        // sections.
        assertEquals("0|0|18", first(config, "SELECT (SELECT COUNT(*) FROM messages), (SELECT COUNT(*) FROM recommendations),"
                + " COUNT(*) FROM ui_sections"));

        // TestApp.sync returns the SyncResult, and a type-1 sync must record no I/O exceptions.
        assertEquals(0, TestApp.sync(1).stats.numIoExceptions);
        // The automatic sync brings 21 posters, 2 events and 4 exhibitors, but no users or account
        // tags for an anonymous session.
        assertEquals("21|2|4|0|0", first(config, "SELECT (SELECT COUNT(*) FROM posters), (SELECT COUNT(*) FROM events),"
                + " (SELECT COUNT(*) FROM exhibitors), (SELECT COUNT(*) FROM users), COUNT(*) FROM account_tags"));
    }

    @Test
    public void theUsersMeetingsComeWithTheCoreAndMeetingSyncsAndStayInMySchedule() throws Exception {
        Config config = new Config(mApp, TestApp.signIn("ravi@attendee.example", "compass-12"));
        // Sorting by z_id puts meetings, with their negative ids, before events, as in
        // "-71,-70,41".
        String mySchedule = "SELECT group_concat(z_id) FROM (SELECT z_id FROM my_items WHERE z_type_id = 4 ORDER BY z_id)";
        TestApp.sync(1);
        assertEquals("-70,41", first(config, mySchedule));
        // The meeting is kept in events with is_meeting 1, its room name as location, and two
        // participant rows.
        assertEquals("Antenna review|Meeting Room A|1|2", first(config, "SELECT title, location, is_meeting, (SELECT COUNT(*) FROM event_participants"
                + " WHERE event_id = -70) FROM events WHERE _id = -70"));

        // A meeting that Dana saved with Ravi comes with a meeting sync; a My Schedule sync keeps both
        mServer.table("meetings").add(new JsonParser().parse("{id: 71, title: 'Dinner', start: '2018-06-13T00:00:00Z', finish: '2018-06-13T01:00:00Z',"
                + " participants: [{id: 11, type: 'User', state: 'organizer'}, {id: 12, type: 'User', state: 'invited'}]}").getAsJsonObject());
        // The sync of type 800 brings the new meeting, which then appears in My Schedule as -71.
        TestApp.sync(800);
        assertEquals("-71,-70,41", first(config, mySchedule));
        // A later sync of type 400 must keep both meetings rather than replace them.
        TestApp.sync(400);
        assertEquals("-71,-70,41", first(config, mySchedule));
    }
}
