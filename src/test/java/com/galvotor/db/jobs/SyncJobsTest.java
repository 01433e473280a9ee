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
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    /** A conference's store, synced for this user (anonymous when email is null). */
    private static AppConfig config(long conferenceId, String email, String password) {
        GalvotorApplication app = (GalvotorApplication) RuntimeEnvironment.getApplication();
        AppInfo appInfo = app.appComponent.getAppInfo();
        String token = null;
        if (email != null) {
            LoginForm form = new LoginForm();
            form.setEmail(email);
            form.setPassword(password);
            token = AuthUtils.login(Galvotor.getInstance(new ApiConfigImpl(appInfo, null, null)), form).token;
        }
        return new AppConfig(app, conferenceId, new ApiConfigImpl(appInfo, token, null));
    }

    /** The query's rows, one line each, its columns joined by "|". */
    private static String rows(AppConfig config, String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = config.getDbHelper().getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.append("\n");
            }
        }
        return rows.toString();
    }

    @Test
    public void eachJobStoresWhatTheServerHas() throws Exception {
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
        assertEquals(new File(System.getProperty("basedir", "."), "stubs/server/icons.ttf").length(), font.length());
        SharedPreferences prefs = dana.getPrefsManager().getPreferences();
        assertTrue(prefs.getString("translations", "").contains("\"actions_saving\":\"Saving your meeting…\""));
        assertEquals(Collections.singleton("Actions::Rate"), prefs.getStringSet("disabled_action_types", null));
        assertEquals("Welcome to GPS 2018\nMeeting accepted\n", rows(dana, "SELECT subject FROM messages"));
        assertEquals("30|3|11|2|You both work on mapping.\n101|7|11|2|Matches your interests.\n",
                rows(dana, "SELECT target_id, target_type_id, from_id, from_type_id, reason FROM recommendations"));
        assertEquals("banner|2\nsponsored_post|1\n",
                rows(dana, "SELECT type, COUNT(*) FROM creatives JOIN assets ON creative_id = creatives._id GROUP BY type"));
        assertEquals("18\n", rows(dana, "SELECT COUNT(*) FROM ui_sections"));
        assertEquals("Exhibit Hall|3\nLocal Guide|0\n", rows(dana,
                "SELECT maps.name, COUNT(features._id) FROM maps LEFT JOIN features ON map_id = maps._id GROUP BY maps._id"));
        assertEquals("102\n105\n", rows(dana, "SELECT z_id FROM my_items WHERE z_type_id = 7"));
        assertTrue(ZSyncResult.getLastUpdatedRecordTime(dana, SyncMessagesJob.class).startsWith("20"));

        // Messages are the signed-in user's: without a token the server refuses and nothing is stored
        AppConfig anonymous = config(2, null, null);
        try {
            new SyncMessagesJob(anonymous, 1, null).execute();
            fail("messages need a signed-in user");
        } catch (GalvotorError e) {
            assertTrue(e.isUnauthorizedError());
        }
        assertEquals("", rows(anonymous, "SELECT * FROM messages"));
        assertNull(ZSyncResult.getLastUpdatedRecordTime(anonymous, SyncMessagesJob.class));
    }

    @Test
    public void posterSyncPagesUntilAPageBringsNothingAndStopsAtTenPages() throws Exception {
        // Since May 20 three posters changed: pages of 2 and 1, then an empty page ends the sync
        AppConfig config = config(3, null, null);
        ZSyncResult.setLastUpdatedRecordTime(config, SyncPostersJob.class, "2018-05-20T00:00:00.000Z");
        Poster.sync(config, "2018-06-01T00:00:00.000Z");
        assertEquals("119\n120\n121\n", rows(config, "SELECT _id FROM posters"));

        // A first sync takes the ten pages of two posters and leaves the 21st
        AppConfig fresh = config(4, null, null);
        Poster.sync(fresh, "2018-06-01T00:00:00.000Z");
        assertEquals("20|101|120\n", rows(fresh, "SELECT COUNT(*), MIN(_id), MAX(_id) FROM posters"));
    }

    @Test
    public void mapThemeAndUiSectionSyncsRunOnlyWhenTheTimeIsLaterThanTheLastSync() throws Exception {
        AppConfig config = config(5, null, null);
        String lastSync = "2018-06-01T00:00:00.000Z";
        for (Class<?> job : new Class<?>[]{SyncMapsJob.class, SyncThemeJob.class, SyncUiSectionsJob.class}) {
            ZSyncResult.setLastUpdatedRecordTime(config, job, lastSync);
        }
        ZMap.sync(config, "2018-06-01T00:00:00Z");
        Theme.sync(config, "2018-06-01T00:00:00Z");
        UiSection.sync(config, "2018-06-01T00:00:00Z");
        assertEquals("0|0\n", rows(config, "SELECT (SELECT COUNT(*) FROM maps), COUNT(*) FROM ui_sections"));
        assertNull(Theme.findSettings(config.getPrefsManager()));

        ZMap.sync(config, "2018-06-01T00:00:00.001Z");
        Theme.sync(config, "2018-06-01T00:00:00.001Z");
        UiSection.sync(config, "2018-06-01T00:00:00.001Z");
        assertEquals("2|18\n", rows(config, "SELECT (SELECT COUNT(*) FROM maps), COUNT(*) FROM ui_sections"));
        assertEquals("#1565C0", Theme.findSettings(config.getPrefsManager()).body.primaryColor);
    }
}
