/*
 * Runs the sync jobs against the server run by the test rule and checks what each leaves in the
 * store. config() builds an AppConfig per conference, signing in first when an email is given so
 * the API config carries a token. rows() flattens a raw SQL result into text, so whole tables
 * compare as one string. The tests cover one pass of each job; the paging limits of the list syncs
 * and incremental re-syncs from the stored last record time; and the skipping of map, theme and
 * UI-section syncs whose time is not later than the last sync.
 */
package com.galvotor.db.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.galvotor.TestApp;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.Theme;
import com.galvotor.db.models.UiSection;
import com.galvotor.db.models.ZMap;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.db1.AppInfo;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** The sync jobs against the API server stand-in, each storing what the server has. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * The paging test adds rows to the server's tables through this rule's table method.
     */
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    /** A conference's store, synced for this user (anonymous when email is null). */
    private static AppConfig config(long conferenceId, String email, String password) {
        // The app component's AppInfo serves both the login and the config that is returned.
        GalvotorApplication app = (GalvotorApplication) RuntimeEnvironment.getApplication();
        AppInfo appInfo = app.appComponent.getAppInfo();
        String token = null;
        if (email != null) {
            LoginForm form = new LoginForm();
            form.setEmail(email);
            form.setPassword(password);
            // Login goes through a tokenless config, and only the returned token is kept.
            token = AuthUtils.login(Galvotor.getInstance(new ApiConfigImpl(appInfo, null, null)), form).token;
        }
        // Each test passes its own conference id.
        return new AppConfig(app, conferenceId, new ApiConfigImpl(appInfo, token, null));
    }

    /** The query's rows, one line each, its columns joined by "|". */
    private static String rows(AppConfig config, String sql) {
        StringBuilder rows = new StringBuilder();
        // try-with-resources closes the cursor even if reading throws. A SQL NULL comes back from
        // getString as null and is appended as the text "null".
        try (Cursor cursor = config.getDbHelper().getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // The separator goes before every column but the first, so a row with "a" and
                    // "b" becomes "a|b" followed by a newline.
                    rows.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.append("\n");
            }
        }
        return rows.toString();
    }

    @Test
    public void eachJobStoresWhatTheServerHas() throws Exception {
        // Signing in is needed because the messages sync below is tied to the signed-in user.
        AppConfig dana = config(1, "dana@attendee.example", "compass-11");
        new SyncThemeJob(dana).execute();
        new SyncTranslationsJob(dana).execute();
        new SyncDisabledActionTypesJob(dana).execute();
        new SyncMessagesJob(dana, 1, "2002-01-01T00:00:00.000000Z").execute();
        new SyncRecommendationsJob(dana, 1, null).execute();
        new SyncCreativesJob(dana, 1, "2002-01-01T00:00:00.000000Z").execute();
        new SyncUiSectionsJob(dana).execute();
        new SyncMapsJob(dana, 1).execute();
        new SyncMyPostersFromNetworkJob(dana).execute();

        assertEquals("#1565C0", Theme.findSettings(dana.getPrefsManager()).body.primaryColor);
        File font = new File(dana.getContext().getFilesDir(), "fonts/font_3");
        // The stored font must be exactly as long as the server's icons.ttf, found under the
        // basedir property or else the working directory.
        assertEquals(new File(System.getProperty("basedir", "."), "stubs/server/icons.ttf").length(), font.length());
        SharedPreferences prefs = dana.getPrefsManager().getPreferences();
        assertTrue(prefs.getString("translations", "").contains("\"actions_saving\":\"Saving your meeting…\""));
        assertEquals(Collections.singleton("Actions::Rate"), prefs.getStringSet("disabled_action_types", null));
        assertEquals("Welcome to GPS 2018\nMeeting accepted\n", rows(dana, "SELECT subject FROM messages"));
        assertEquals("30|3|11|2|You both work on mapping.\n101|7|11|2|Matches your interests.\n31|3|11|2|Sells the receivers"
                + " you use.\n33|3|11|2|Near your sessions.\n32|3|11|2|Matches your interests.\n",
                rows(dana, "SELECT target_id, target_type_id, from_id, from_type_id, reason FROM recommendations"));
        assertEquals("banner|2\nsponsored_post|1\n",
                rows(dana, "SELECT type, COUNT(*) FROM creatives JOIN assets ON creative_id = creatives._id GROUP BY type"));
        assertEquals("18\n", rows(dana, "SELECT COUNT(*) FROM ui_sections"));
        assertEquals("Exhibit Hall|3\nLocal Guide|0\n", rows(dana,
                "SELECT maps.name, COUNT(features._id) FROM maps LEFT JOIN features ON map_id = maps._id GROUP BY maps._id"));
        // The my_items rows typed 7 here are the ones stored by SyncMyPostersFromNetworkJob.
        assertEquals("102\n105\n", rows(dana, "SELECT z_id FROM my_items WHERE z_type_id = 7"));
        // A successful run records a last updated time beginning with "20". The anonymous failure
        // below records none.
        assertTrue(ZSyncResult.getLastUpdatedRecordTime(dana, SyncMessagesJob.class).startsWith("20"));

        // Messages are the signed-in user's: without a token the server refuses and nothing is stored
        AppConfig anonymous = config(2, null, null);
        try {
            new SyncMessagesJob(anonymous, 1, null).execute();
            fail("messages need a signed-in user");
        } catch (GalvotorError e) {
            assertTrue(e.isUnauthorizedError());
        }
        // The refused sync leaves both the table and the stored last record time empty.
        assertEquals("", rows(anonymous, "SELECT * FROM messages"));
        assertNull(ZSyncResult.getLastUpdatedRecordTime(anonymous, SyncMessagesJob.class));
    }

    @Test
    public void listSyncsPageUntilAPageBringsNothingAndPostersStopAtTenPages() throws Exception {
        // Since May 20 three posters changed: one page, then an empty page ends the sync
        AppConfig config = config(3, null, null);
        // With a stored last record time, Poster.sync fetches only the changes since then, which
        // are posters 119 to 121.
        ZSyncResult.setLastUpdatedRecordTime(config, SyncPostersJob.class, "2018-05-20T00:00:00.000Z");
        Poster.sync(config, "2018-06-01T00:00:00.000Z");
        assertEquals("119\n120\n121\n", rows(config, "SELECT _id FROM posters"));

        // Pages of 100: a first sync takes ten pages of posters and leaves the rest; events, exhibitors and users all
        for (int id = 1000; id < 1250; id++) {
            for (String table : new String[]{"posters", "events", "exhibitors", "users"}) {
                mServer.table(table).add(new JsonParser().parse("{id: " + id + ", title: 'P', name: 'E'}").getAsJsonObject());
            }
        }
        for (int id = 1250; id < 2000; id++) {
            mServer.table("posters").add(new JsonParser().parse("{id: " + id + ", title: 'P'}").getAsJsonObject());
        }
        // A new conference id gives an empty store, so this is a first sync with no stored time.
        AppConfig fresh = config(4, "dana@attendee.example", "compass-11");
        Poster.sync(fresh, "2018-06-01T00:00:00.000Z");
        // Ten pages of 100 give 1000 rows. The highest stored id is 1978, so ids 1979 to 1999 are
        // left for a later sync, while MIN 101 shows that posters seeded on the server are
        // included.
        assertEquals("1000|101|1978\n", rows(fresh, "SELECT COUNT(*), MIN(_id), MAX(_id) FROM posters"));
        // One timestamp is taken and shared by the three syncs.
        String now = BaseSyncJob.now();
        BaseSyncJob.syncPages(fresh, now, SyncEventsJob.class, SyncEventsJob::new);
        BaseSyncJob.syncPages(fresh, now, SyncExhibitorsJob.class, SyncExhibitorsJob::new);
        BaseSyncJob.syncPages(fresh, now, SyncUsersJob.class, SyncUsersJob::new);
        // Events, exhibitors and users have no page cap: each holds its 250 added rows plus the
        // seeded ones. Items typed 2, 3 and 4 total 760, which is 252 + 254 + 254, so each synced
        // record also gets one items row.
        assertEquals("252|254|254|760\n", rows(fresh, "SELECT (SELECT COUNT(*) FROM events), (SELECT COUNT(*) FROM exhibitors),"
                + " (SELECT COUNT(*) FROM users), COUNT(*) FROM items WHERE z_type_id IN (2, 3, 4)"));
        // With them come an event's participants and posters (role 8000), an exhibitor's contact and tags
        assertEquals("41|12|2|speaker\n", rows(fresh, "SELECT * FROM event_participants"));
        assertEquals("101|7|8000|42|4\n104|7|8000|42|4\n", rows(fresh, "SELECT source_id, source_type_id, role_id, target_id,"
                + " target_type_id FROM item_roles"));
        assertEquals("12 Harbor St|Chicago|+1 555 0130|88|exhibitor\n", rows(fresh, "SELECT street, city, number, tag_id, purpose"
                + " FROM addresses JOIN phones USING (z_id, z_type_id) JOIN item_tags USING (z_id, z_type_id)"));

        // A later sync asks only for what changed since the last: Orbit's new name, not Atlas's
        mServer.table("exhibitors").get(0).addProperty("name", "Atlas Inc");
        mServer.table("exhibitors").get(3).addProperty("name", "Orbit Maps");
        mServer.table("exhibitors").get(3).addProperty("updatedOn", "2030-01-01T00:00:00Z");
        BaseSyncJob.syncPages(fresh, BaseSyncJob.now(), SyncExhibitorsJob.class, SyncExhibitorsJob::new);
        // Only the row renamed with the later updatedOn shows its new name; the other keeps its
        // stored one.
        assertEquals("Atlas Receivers\nOrbit Maps\n", rows(fresh, "SELECT name FROM exhibitors WHERE _id IN (30, 31) ORDER BY _id DESC"));
    }

    @Test
    public void mapThemeAndUiSectionSyncsRunOnlyWhenTheTimeIsLaterThanTheLastSync() throws Exception {
        AppConfig config = config(5, null, null);
        String lastSync = "2018-06-01T00:00:00.000Z";
        for (Class<?> job : new Class<?>[]{SyncMapsJob.class, SyncThemeJob.class, SyncUiSectionsJob.class}) {
            // All three jobs get the same stored last-sync time.
            ZSyncResult.setLastUpdatedRecordTime(config, job, lastSync);
        }
        // The time passed equals the stored one, written without milliseconds, so it is not later
        // and nothing is fetched.
        ZMap.sync(config, "2018-06-01T00:00:00Z");
        Theme.sync(config, "2018-06-01T00:00:00Z");
        UiSection.sync(config, "2018-06-01T00:00:00Z");
        assertEquals("0|0\n", rows(config, "SELECT (SELECT COUNT(*) FROM maps), COUNT(*) FROM ui_sections"));
        assertNull(Theme.findSettings(config.getPrefsManager()));

        // One millisecond past the stored time is later, so all three syncs now run.
        ZMap.sync(config, "2018-06-01T00:00:00.001Z");
        Theme.sync(config, "2018-06-01T00:00:00.001Z");
        UiSection.sync(config, "2018-06-01T00:00:00.001Z");
        // 2 maps and 18 sections, the same counts the first test stored.
        assertEquals("2|18\n", rows(config, "SELECT (SELECT COUNT(*) FROM maps), COUNT(*) FROM ui_sections"));
        assertEquals("#1565C0", Theme.findSettings(config.getPrefsManager()).body.primaryColor);
    }
}
