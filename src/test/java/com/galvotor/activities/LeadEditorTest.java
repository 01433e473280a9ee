/*
 * Robolectric tests of the lead editor, run against an in-process ApiServer that each test starts.
 * setUp signs in a staff user and syncs the home data and UI sections. It then taps a drawer entry
 * on a freshly built home screen and keeps the intent that this starts, so each test builds
 * LeadEditorActivity exactly as the drawer would launch it. The helpers set text directly, click a
 * button and wait for the toast that ends the action, or read the server's leads table. tearDown
 * stops the server and clears the API URL property and every Timber tree, so no state carries into
 * the next test.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import timber.log.Timber;

/** A member of exhibitor 30's staff adds leads, by the form or by an attendee's email. */
@RunWith(RobolectricTestRunner.class)
public class LeadEditorTest {
    /**
     * The tests read this server's tables to check what the app actually posted.
     */
    private ApiServer mServer;
    private Config mConfig;
    /**
     * Captured in setUp from the home screen's started activities and reused by each test to build
     * the editor.
     */
    private Intent mEditorIntent;

    @Before
    public void setUp() throws Exception {
        // Started first, because the sign-in and both syncs that follow talk to it.
        mServer = ApiServer.start();
        TestApp.signIn("sam@orbit.example", "compass-14");
        TestApp.syncHome();
        mConfig = new Config(RuntimeEnvironment.getApplication());
        // Runs before the home screen is built below, because that screen's drawer entries are
        // asserted on right after.
        new SyncUiSectionsJob(mConfig.getAppConfig()).execute();
        // The drawer's entry for the staff opens the editor
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer's entries sit in the submenu of the first menu item, and the lines below
        // count positions from its end.
        Menu entries = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().getItem(0).getSubMenu();
        assertEquals("Add a lead", entries.getItem(entries.size() - 2).getTitle());
        // The editor is not launched here; the shadow only records the intent, which the next line
        // takes.
        entries.performIdentifierAction(entries.size() - 1, 0);
        mEditorIntent = shadowOf(home).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // The property is cleared and the Timber trees are uprooted after the server stops, so the
        // next test configures both afresh.
        mServer.stop();
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
        Timber.uprootAll();
    }

    /**
     * Sets the text straight on the view, with no key events, which is enough for the editor to
     * read it on the next click.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the button and waits for the toast that ends so. */
    private static String tap(Activity activity, int id, String toastEnd) {
        // Clicks synchronously, then polls, because the toast comes after a server round trip.
        activity.findViewById(id).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing; an earlier toast with a different ending is not accepted.
        TestApp.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(toastEnd));
        // Returns the whole text, so callers can compare it exactly rather than by its ending.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The most recently added lead on the server; it fails with an index error if the table is
     * empty.
     */
    private JsonObject lastServerLead() {
        return mServer.table("leads").get(mServer.table("leads").size() - 1);
    }

    @Test
    public void unknownEmailSwapsToTheFormWhichAddsTheLeadAndOpensIt() {
        LeadEditorActivity editor = Robolectric.buildActivity(LeadEditorActivity.class, mEditorIntent).setup().get();
        type(editor, R.id.lead_lookup_email, "ann@visitor.example");
        // An email with no matching user ends in this toast and moves the editor to manual entry.
        assertEquals("Couldn't find user with email ann@visitor.example. Please try adding manually.",
                tap(editor, R.id.lookup_by_email_button, "manually."));
        assertFalse(editor.findViewById(R.id.lead_add_by_email_section).isShown());
        assertTrue(editor.findViewById(R.id.lead_editor_form).isShown());

        type(editor, R.id.lead_first_name, "Ann");
        type(editor, R.id.lead_last_name, "Lee");
        type(editor, R.id.lead_email, "dana@attendee.example");
        // The server refuses an email that another user already has, so the form stays open with
        // what was typed.
        assertEquals("Email has already been taken.", tap(editor, R.id.lead_add_submit_button, "taken."));
        // The refused submit left nothing on the server.
        assertTrue(mServer.table("leads").isEmpty());

        type(editor, R.id.lead_email, "ann@visitor.example");
        assertEquals("Ann Lee was added to your leads.", tap(editor, R.id.lead_add_submit_button, "leads."));
        // The lead is filed under the signed-in staff member's exhibitor, 30, both on the server
        // and in the local leads table read below.
        assertEquals(30, lastServerLead().get("exhibitorId").getAsLong());
        assertEquals("Ann", lastServerLead().get("firstName").getAsString());
        assertEquals("Ann|Lee|30", DatabaseUtils.stringForQuery(mConfig.getDbHelper().getReadableDatabase(),
                "SELECT first_name || '|' || last_name || '|' || exhibitor_id FROM leads", null));

        // After a successful add, the editor starts the new lead's section, which is built here
        // from that recorded intent.
        Activity lead = Robolectric.buildActivity(SectionActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Each poll advances the main looper by 500 ms so the list's periodic update gets to run;
        // rows is null until the list has an item.
        TestApp.await(() -> { // the section's list updates each 500 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TextView rows = lead.findViewById(R.id.ui_section_item_text);
            return rows != null && rows.getText().length() > 0;
        });
        // The row shows its fields one per line: first name, last name, email.
        assertEquals("Ann\nLee\nann@visitor.example", ((TextView) lead.findViewById(R.id.ui_section_item_text)).getText().toString());
    }

    @Test
    public void attendeeEmailAddsTheAttendeeAndCancelCloses() {
        LeadEditorActivity editor = Robolectric.buildActivity(LeadEditorActivity.class, mEditorIntent).setup().get();
        type(editor, R.id.lead_lookup_email, "dana@attendee.example");
        // A known attendee's email adds the lead at once, without the form.
        assertEquals("Dana Whitfield was added to your leads.", tap(editor, R.id.lookup_by_email_button, "leads."));
        // The server row references the attendee's user id, 11, rather than copying a name.
        assertEquals(11, lastServerLead().get("userId").getAsLong());

        editor.findViewById(R.id.lead_add_cancel_button).performClick();
        TestApp.await(editor::isFinishing); // idles too, so that ButterKnife takes the next click
        assertTrue(editor.isFinishing());
    }
}
