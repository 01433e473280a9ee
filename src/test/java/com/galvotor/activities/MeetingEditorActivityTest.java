/*
 * Drives one meeting through request, refusal, creation and edit as the attendee Dana. book() puts
 * meetings straight into the server's table, as if another client had booked them, which shapes
 * the slots and locations the editor offers. The local await() helper renders a spinner's items as
 * text and polls until it matches, because the lists refresh asynchronously after each selection.
 * stored() reads the local database through mAppConfig, which is set only once the user has signed
 * in. The test then checks the server row and the local events and participants tables after each
 * save.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.config.Config;
import com.galvotor.db.AppConfig;
import com.galvotor.util.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** Requesting a meeting with another attendee, then editing it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingEditorActivityTest {
    /**
     * As a JUnit rule, the server wraps each test; the test and book() use its tables directly.
     */
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();
    /**
     * Set inside the test after sign-in; stored() needs it.
     */
    private AppConfig mAppConfig;

    /** A meeting of the user with exhibitor 31 in the location that another client booked on the server. */
    private void book(long id, long userId, String start, String finish, long locationId) {
        // Builds the JSON by string concatenation, with times on 12 June 2018 in UTC; for example,
        // book(80, 11, "14:00", "14:30", 52) gives start "2018-06-12T14:00:00Z". Exhibitor 31 is
        // always the second participant.
        mServer.table("meetings").add(new JsonParser().parse("{\"id\": " + id + ", \"start\": \"2018-06-12T" + start
                + ":00Z\", \"finish\": \"2018-06-12T" + finish + ":00Z\", \"locationId\": " + locationId
                + ", \"participants\": [{\"id\": " + userId
                + ", \"type\": \"User\"}, {\"id\": 31, \"type\": \"Exhibitor\"}]}").getAsJsonObject());
    }

    /** The spinner's items, the selected one in brackets, once they are these. */
    private static void await(Activity activity, int spinnerId, String items) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        Supplier<String> shown = () -> {
            StringBuilder shownItems = new StringBuilder();
            // The adapter check keeps the result "" until the spinner has an adapter, instead of
            // failing on getCount.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++) {
                String item = String.valueOf(spinner.getItemAtPosition(i));
                // Brackets only the selected position; three items with the second selected render
                // as "a, [b], c".
                shownItems.append(i == 0 ? "" : ", ").append(i == spinner.getSelectedItemPosition() ? "[" + item + "]" : item);
            }
            return shownItems.toString();
        };
        TestApp.await(() -> shown.get().equals(items));
        // Asserts again, so a list that never matched fails here with both strings shown.
        assertEquals(items, shown.get());
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String stored(String sql) {
        return DatabaseUtils.stringForQuery(mAppConfig.getDbHelper().getReadableDatabase(), sql, null);
    }

    @Test
    public void requestAMeetingThenEditIt() throws Exception {
        TestApp.signIn("dana@attendee.example", "compass-11");
        mAppConfig = new Config(RuntimeEnvironment.getApplication()).getAppConfig();
        TestApp.sync(1);
        // Slots from 14:00Z (09:00 in Chicago); Dana is busy at 14:00, Ravi at 15:00 (seeded); Room B is taken at 15:30
        book(80, 11, "14:00", "14:30", 52);
        book(79, 13, "15:30", "16:00", 52);

        // Ravi is user 12; his section offers the request action.
        Activity ravi = open(SectionActivity.class, new Router(RuntimeEnvironment.getApplication()).getUserIntent(12));
        shadowOf(ravi).clickMenuItem(R.id.menu_request_meeting);
        Activity request = open(MeetingEditorActivity.class, shadowOf(ravi).getNextStartedActivity());
        // The slots show Chicago time, so 14:30Z reads as 09:30. The 09:00 slot (Dana's meeting
        // 80) and 10:00 (Ravi's seeded meeting) are missing, and the first slot is selected.
        await(request, R.id.meeting_slots, "[Tue 12 Jun 09:30–10:00], Tue 12 Jun 10:30–11:00, Tue 12 Jun 11:00–11:30");
        // At 14:30Z no room is taken, so all three locations are offered.
        await(request, R.id.meeting_locations, "[Meeting Room A], Meeting Room B, Lounge Table 1");
        TestApp.await(() -> ((TextView) request.findViewById(R.id.meeting_participants)).length() > 0);
        assertEquals("Dana Whitfield (organizer)\nRavi Menon (pending)",
                ((TextView) request.findViewById(R.id.meeting_participants)).getText().toString());

        // Ravi is booked at 14:30 in the meantime: the server refuses, the request stays
        book(81, 12, "14:30", "15:00", 53);
        ((TextView) request.findViewById(R.id.meeting_title)).setText("Survey plans");
        request.findViewById(R.id.meeting_save_button).performClick();
        // The save is asynchronous, so this waits for any toast; the server's error text is shown
        // as is.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A participant is busy at that time.", ShadowToast.getTextOfLatestToast());
        assertFalse(request.isFinishing());

        ((Spinner) request.findViewById(R.id.meeting_slots)).setSelection(1);
        await(request, R.id.meeting_locations, "[Meeting Room A], Lounge Table 1");
        ((Spinner) request.findViewById(R.id.meeting_locations)).setSelection(1);
        request.findViewById(R.id.meeting_save_button).performClick();
        TestApp.await(request::isFinishing);
        // The created meeting lands at index 4 of the server table, after the rows that were
        // already there.
        JsonObject created = mServer.table("meetings").get(4);
        // Gson's toString keeps the quotes around string values, hence the quoted title and start.
        assertEquals("82 \"Survey plans\" \"2018-06-12T15:30:00Z\" 53",
                created.get("id") + " " + created.get("title") + " " + created.get("start") + " " + created.get("locationId"));
        // Locally the meeting is an event under the negated server id, -82, joined to my_items
        // with type 4 and is_meeting 1.
        assertEquals("-82 4 Survey plans 2018-06-12T15:30:00Z Lounge Table 1 1", stored("SELECT z_id || ' ' || z_type_id || ' '"
                + " || title || ' ' || start || ' ' || location || ' ' || is_meeting FROM events JOIN my_items ON z_id = _id WHERE _id = -82"));
        // Both participants are stored with their states, Dana (11) as organizer and Ravi (12) as
        // pending, and group_concat joins the rows with commas.
        assertEquals("2 11 organizer,2 12 pending", stored("SELECT group_concat(z_type_id || ' ' || z_id || ' ' || state)"
                + " FROM event_participants WHERE event_id = -82"));

        // The meeting screen opens; its editor keeps its own slot (the others' meetings are busy) chosen
        Activity meeting = open(SectionActivity.class, shadowOf(request).getNextStartedActivity());
        shadowOf(meeting).clickMenuItem(R.id.menu_meeting_edit);
        Activity editor = open(MeetingEditorActivity.class, shadowOf(meeting).getNextStartedActivity());
        // The 09:30 slot is gone because of Ravi's meeting 81, and the meeting's own 10:30 slot is
        // selected.
        await(editor, R.id.meeting_slots, "[Tue 12 Jun 10:30–11:00], Tue 12 Jun 11:00–11:30");
        // Meeting Room B stays out at 10:30 because of meeting 79.
        await(editor, R.id.meeting_locations, "Meeting Room A, [Lounge Table 1]");
        assertEquals("Survey plans", ((TextView) editor.findViewById(R.id.meeting_title)).getText().toString());
        ((Spinner) editor.findViewById(R.id.meeting_slots)).setSelection(1);
        // Choosing 11:00 (16:00Z) refreshes the locations, and Meeting Room B is free at that
        // time.
        await(editor, R.id.meeting_slots, "Tue 12 Jun 10:30–11:00, [Tue 12 Jun 11:00–11:30]");
        await(editor, R.id.meeting_locations, "Meeting Room A, Meeting Room B, [Lounge Table 1]");
        editor.findViewById(R.id.meeting_save_button).performClick();
        TestApp.await(editor::isFinishing);
        // The edit updates the same local event, -82, in place.
        assertEquals("-82 2018-06-12T16:00:00Z Lounge Table 1", stored("SELECT _id || ' ' || start || ' ' || location FROM events WHERE _id = -82"));
        // The same server row object, read again, now holds the new start, so the edit went to the
        // server as well.
        assertEquals("\"2018-06-12T16:00:00Z\"", created.get("start").toString());
    }
}
