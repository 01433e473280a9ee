/*
 * Tests the detail sections that SectionActivity shows for events, users, posters, exhibitors and
 * meetings, and the screens their menu actions start. sync() builds the config and Router and runs
 * the app's sync against the rule's server; section() flattens the visible texts of the fragment
 * into "|"-joined text while polling; map() follows a map action into MapFeatureActivity and reads
 * its title and checked feature. The tests change server rows before syncing, so each section
 * shows data that differs from the seed. They check menu items against the sign-in state, map
 * placements and a conference setting.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.config.Config;
import com.galvotor.db.AppConfig;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.loaders.CustomDataVideoLoader;
import com.galvotor.util.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The detail sections of events, exhibitors, meetings and posters, and what their actions open. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class SectionActivityTest {
    /**
     * As a JUnit rule, the server wraps each test, and the tests edit its tables before syncing.
     */
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();
    private AppConfig mAppConfig;
    private Router mRouter;

    /** Syncs what the sections show: the app's automatic sync. */
    private void sync() throws Exception {
        Config config = new Config(RuntimeEnvironment.getApplication());
        // The config and Router are rebuilt on each call, after any sign-in, so the tests use
        // fresh objects.
        mAppConfig = config.getAppConfig();
        mRouter = new Router(RuntimeEnvironment.getApplication());
        TestApp.sync(1);
    }

    private static SectionActivity open(Intent intent) {
        return Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
    }

    /** The section's texts, "|" between views, once they end so (the list updates each 500 ms). */
    private static String section(Activity activity, String end) {
        TestApp.await(() -> {
            // Each poll advances the main looper by 500 ms so the list's update runs before the
            // text is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return texts(activity.findViewById(R.id.fragment_container)).endsWith(end);
        });
        // Drops the leading "|" that the first visible text brings.
        return texts(activity.findViewById(R.id.fragment_container)).substring(1);
    }

    private static String texts(View view) {
        // TextView is checked first, so a text-bearing view contributes its own text and is not
        // searched for children.
        if (view instanceof TextView) {
            // Only the view's own visibility is checked; a visible text inside a hidden parent
            // still counts.
            return view.getVisibility() == View.VISIBLE ? "|" + ((TextView) view).getText() : "";
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither texts nor groups add nothing, and children are read in order,
        // depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static boolean offers(Activity activity, int menuItemId) {
        // An action is offered when the toolbar menu holds that item, whether it is visible or
        // not.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(menuItemId) != null;
    }

    /** Taps the menu item (if any), then the map screen it starts: its title and its marked feature. */
    private static String map(Activity activity, int menuItemId) {
        // Passing 0 skips the click, for when the map was already started another way, such as
        // from a dialog.
        if (menuItemId != 0) shadowOf(activity).clickMenuItem(menuItemId);
        Activity map = Robolectric.buildActivity(MapFeatureActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The map fragment's first child is the feature list, and its checked position is the
        // marked feature.
        ListView features = (ListView) ((ViewGroup) map.findViewById(R.id.fragment_container)).getChildAt(0);
        return map.getTitle() + ": " + features.getItemAtPosition(features.getCheckedItemPosition());
    }

    @Test
    public void signedInUserOpensAnEventFromHomeWithItsMapAndCheckIn() throws Exception {
        TestApp.signIn("dana@attendee.example", "compass-11");
        sync();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListFragment page = (ListFragment) home.mPagerAdapter.instantiateItem(home.mViewPager, 0);
        // An event added on the server shows in the open list after the next automatic sync
        mServer.table("events").add(new JsonParser().parse("{id: 43, title: 'Field day', updatedOn: '2030-01-01T00:00:00Z'}").getAsJsonObject());
        // The second sync brings the new event into the open list.
        sync();
        TestApp.await(() -> TestApp.rows(page).contains("Field day"));
        assertTrue(TestApp.rows(page).contains("Field day"));
        // The item's position is the index of its title among the comma-joined rows; the click
        // passes a null view.
        page.getListView().performItemClick(null, Arrays.asList(TestApp.rows(page).split(", ")).indexOf("Opening keynote"), 0);
        SectionActivity event = open(shadowOf(home).getNextStartedActivity());
        // The sponsor banner, the event's time and room, its description and speakers are each
        // separate views.
        assertEquals("Sponsor|Orbit Mapping at booth 12\nhttps://orbit.example/banner.png\nhttps://orbit.example/banner-wide.png"
                + "|Opening keynote\nTue 12 Jun 09:00–10:00\nMeeting Room A|Description|The year in GNSS.|Speakers", section(event, "Speakers"));
        // The event's map placement gives the Exhibit Hall with Meeting Room A marked.
        assertEquals("Exhibit Hall: Meeting Room A", map(event, R.id.menu_event_show_on_map));
        // A person's section shows the synced user's rows
        assertEquals("Ravi\nMenon\nhttps://conference.example/icons/user-12.png\nravi@attendee.example",
                section(open(mRouter.getUserIntent(12)), ".example"));

        // Without a map placement there is no map; check-in goes with the conference's setting
        SectionActivity slam = open(mRouter.getEventIntent(42));
        // Waits for the section to load, so the toolbar menu is complete before it is checked.
        section(slam, "Speakers");
        assertFalse(offers(slam, R.id.menu_event_show_on_map));
        // Event 42 has no map placement but still offers check-in.
        assertTrue(offers(slam, R.id.menu_event_checkin_list));
        // Disabling the "Actions::PostToChatter" action type hides check-in on the next opening.
        ConferencePrefs.setDisabledActionTypes(mAppConfig.getPrefsManager(), Collections.singleton("Actions::PostToChatter"));
        slam = open(mRouter.getEventIntent(42));
        section(slam, "Speakers");
        assertFalse(offers(slam, R.id.menu_event_checkin_list));
    }

    @Test
    public void anonymousUserGetsNoCheckInAndAPosterWithALocationOffersTheMap() throws Exception {
        // With no sign-in, MainActivity sets up the anonymous session before the sync runs.
        TestApp.await(Robolectric.buildActivity(MainActivity.class).setup().get()::isFinishing);
        sync();
        SectionActivity event = open(mRouter.getEventIntent(41));
        section(event, "Speakers");
        assertTrue(offers(event, R.id.menu_event_show_on_map));
        // The anonymous user gets the map action but no check-in.
        assertFalse(offers(event, R.id.menu_event_checkin_list));

        // Item 101 with type 7 is the poster.
        SectionActivity poster = open(mRouter.getItemIntent(101, 7));
        assertEquals("Soil moisture from GNSS\nMeeting Room B", section(poster, "Room B"));
        assertEquals("Exhibit Hall: Meeting Room B", map(poster, R.id.menu_poster_show_on_map));
    }

    @Test
    public void exhibitorShowsContactVideoAndBoothsAndAMeetingItsParticipants() throws Exception {
        // The video link redirects: the section shows where it ends
        HttpServer videos = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // /v answers 302 with a Location of /hd and no body (-1), so following the link ends at
        // /hd.
        videos.createContext("/v", e -> { e.getResponseHeaders().add("Location", "/hd"); e.sendResponseHeaders(302, -1); });
        videos.createContext("/hd", e -> e.sendResponseHeaders(200, -1));
        videos.start();
        // Port 0 let the system pick a free port, which is read back here.
        String video = "http://localhost:" + videos.getAddress().getPort();
        JsonObject customData = new JsonObject();
        customData.addProperty("video", video + "/v");
        // Exhibitor row 3 gets the redirecting video link in its customData.
        mServer.table("exhibitors").get(3).add("customData", customData);
        // A recommendation's video is read from the reason of the recommendation of that id and type
        mServer.table("recommendations").get(5).addProperty("reason", customData.toString());
        // Recommendation 110 targets exhibitor 30 with type 7, a different type from the
        // exhibitor's type 3, so the video lookup must match the type as well as the id.
        mServer.table("recommendations").add(new JsonParser().parse("{id: 110, fromId: 12, targetId: 30, targetTypeId: 7,"
                + " reason: 'Near your sessions.', updatedOn: '2018-06-01T00:00:00Z'}").getAsJsonObject());
        TestApp.signIn("ravi@attendee.example", "compass-12");
        sync();
        SectionActivity exhibitor = open(mRouter.getItemIntent(30, 3));
        // The section shows the redirect's end, /hd, not the stored /v link.
        assertEquals("Orbit Mapping\nLounge Table 1|Contact|12 Harbor St, Chicago\n+1 555 0130|Video|" + video + "/hd",
                section(exhibitor, "/hd"));
        // Loaded directly, the video read from the recommendation data of exhibitor 30, type 3,
        // resolves the same way.
        assertEquals(video + "/hd", new CustomDataVideoLoader(new Config(exhibitor), 30, 3, "recommendation.data", "video")
                .loadInBackground());
        // Stopped only after both lookups have followed the redirect.
        videos.stop(0);
        shadowOf(exhibitor).clickMenuItem(R.id.menu_exhibitor_show_booths);
        // The booths action opens a list dialog asynchronously.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Exhibit Hall: Lounge Table 1", map(exhibitor, 0));

        // Ravi's meeting came with the sync, an event under the negated server id
        SectionActivity meeting = open(mRouter.getMeetingIntent(-70));
        // Its times read in the conference's time zone (America/Chicago), as the meeting editor shows them
        assertEquals("Antenna review\nTue 12 Jun 10:00–10:30\nMeeting Room A|Participants|Ravi Menon (organizer)\nOrbit Mapping (accepted)",
                section(meeting, "(accepted)"));
        // The meeting's room gives the same Exhibit Hall map as an event.
        assertEquals("Exhibit Hall: Meeting Room A", map(meeting, R.id.menu_event_show_on_map));
    }
}
