/*
 * Tests HomeActivity's navigation drawer, its menu pages and tabs, item search, the profile entry
 * and logging out, with the TestApp.Server rule running the API server for each test. Data is
 * stored before Home is built, either by going through MainActivity as a guest or by signIn,
 * followed in both cases by syncHome. The tap, page and text helpers turn drawer labels, the
 * current pager page and header text views into plain strings to compare.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.config.Config;
import com.galvotor.fragments.ItemSearchListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home drawer and menu pages, item search and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A JUnit rule, so the server starts before and stops after each test, with the URL property
     * and Timber cleaned up too.
     */
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    /** Taps the drawer entry with this label. */
    private static void tap(HomeActivity home, String label) {
        // The drawer's entries live in the sub-menu of its first top-level item.
        Menu entries = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().getItem(0).getSubMenu();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.getItem(i).getTitle().toString().equals(label)) {
                // Fires by id i + 1, so it relies on each entry's id being its position plus one;
                // a label that matches nothing taps nothing.
                entries.performIdentifierAction(i + 1, 0);
            }
        }
        // Flushes the main looper once so the tap's effects are visible to the caller.
        TestApp.await(() -> true);
    }

    private static String page(HomeActivity home) {
        // instantiateItem hands back the fragment at the pager's current position, and rows waits
        // for its list to load.
        return TestApp.rows((ListFragment) home.mPagerAdapter.instantiateItem(home.mViewPager, home.mViewPager.getCurrentItem()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anonymousUserBrowsesTheMenuPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.await(main::isFinishing);
        // Synced after MainActivity is done but before Home is built, so Home reads the menu and
        // posters from storage.
        TestApp.syncHome();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        Menu entries = drawer.getMenu().getItem(0).getSubMenu();
        assertEquals("GPS 2018", drawer.getMenu().getItem(0).getTitle());
        // Seven drawer entries, with "My profile" last at index 6.
        assertEquals(7, entries.size());
        assertEquals("My profile", entries.getItem(6).getTitle());
        assertEquals("Browsing as a guest", text(drawer.getHeaderView(0), R.id.nav_header_name));

        // Entry 1's children are tabs; a tap or a swipe moves between them
        TabLayout tabs = home.findViewById(R.id.top_tab_layout);
        // The tabs are added after setup, so the test waits until both exist.
        TestApp.await(() -> tabs.getTabCount() == 2);
        assertEquals("Posters", home.getTitle());
        assertEquals("Remote sensing", tabs.getTabAt(1).getText());
        // Only the start of the page is compared.
        assertTrue(page(home).startsWith("Big data in urban canyons, Bridge sensing, Coral cover, Crop yield"));
        tabs.getTabAt(1).select();
        assertEquals("Drone surveys, Soil moisture from GNSS, Tree canopy", page(home));
        // Moving the pager, as a swipe would, selects the matching tab, the reverse of the tab tap
        // above.
        home.mViewPager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        tap(home, "Water");
        // An entry without child pages hides the tab strip.
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals("Flood extent, Sea ice, Tide gauge data", page(home));
        tap(home, "Scan a badge");
        assertEquals("Rear facing camera not present :(", ShadowToast.getTextOfLatestToast());
        tap(home, "Members only");
        // For a guest, "Members only" starts the login screen rather than opening a page.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthenticatorActivity.class.getName(), login.getComponent().getClassName());

        // The first back returns to the Posters page with tabs visible; the second one finishes
        // Home.
        home.onBackPressed();
        assertEquals("Posters", home.getTitle());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A login opens Home anew, under the interest tags it asks for first
        AuthenticatorActivity authenticator = Robolectric.buildActivity(AuthenticatorActivity.class, login).setup().get();
        ((TextView) authenticator.findViewById(R.id.login_email)).setText("dana@attendee.example");
        ((TextView) authenticator.findViewById(R.id.login_password)).setText("compass-11");
        authenticator.findViewById(R.id.login_button).performClick();
        TestApp.await(authenticator::isFinishing);
        // The first started activity is dropped unread, since by the comment above it is the
        // interest-tag step; the second is Home.
        shadowOf(authenticator).getNextStartedActivity();
        Intent next = shadowOf(authenticator).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("Dana Whitfield", text(((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0), R.id.nav_header_name));
        tap(home, "Members only");
        // Once signed in, "Members only" opens its page and starts no other activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(page(home).startsWith("Big data in urban canyons"));
    }

    @Test
    public void searchListsTheMatchingItemsPrefixFirst() throws Exception {
        TestApp.signIn("ravi@attendee.example", "compass-12");
        TestApp.syncHome();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((SearchView) home.findViewById(R.id.search_view)).setQuery("data", true);
        ActivityController<ItemSearchActivity> controller =
                Robolectric.buildActivity(ItemSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ItemSearchActivity search = controller.get();
        ItemSearchListFragment list = (ItemSearchListFragment) search.getFragment(R.id.fragment_container);
        // Titles that start with "data" come first, ahead of those with it later in the title.
        assertEquals("Data fusion for snow depth, Big data in urban canyons, Tide gauge data", TestApp.rows(list));

        // An intent with an empty query leaves the earlier terms in place.
        controller.newIntent(new Intent().putExtra("query", ""));
        assertEquals("data", list.getOptions().getTerms());

        // A new search comes back to this screen
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("GLACIER", true);
        // The new search's intent is fed to the same controller, so the existing activity and list
        // fragment are reused.
        controller.newIntent(shadowOf(search).getNextStartedActivity());
        // Results reload later, so the test polls until the list shows the new match.
        TestApp.await(() -> TestApp.rows(list).equals("Glacier flow"));
        list.getListView().performItemClick(null, 0, 0);
        // Tapping the first row starts a detail activity for item id 108.
        assertEquals(108L, shadowOf(search).getNextStartedActivity().getLongExtra("z_id", 0));
    }

    @Test
    public void signedInUserOpensTheProfileAndLogsOutAfterConfirming() throws Exception {
        TestApp.signIn("dana@attendee.example", "compass-11");
        TestApp.syncHome();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View header = ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Dana Whitfield", text(header, R.id.nav_header_name));
        assertEquals("dana@attendee.example", text(header, R.id.nav_header_email));

        tap(home, "My profile");
        Intent profile = shadowOf(home).getNextStartedActivity();
        // The profile opens for the signed-in user's own item, id 11 with type 2.
        assertEquals(11L, profile.getLongExtra("z_id", 0));
        assertEquals(2, profile.getIntExtra("z_type_id", 0));
        tap(home, "Members only");
        assertEquals("Members only", home.getTitle());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Cancelling keeps the user signed in
        tap(home, "Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Flushes the main thread after the cancel so any logout work would have run before the
        // user id is checked.
        TestApp.await(() -> true);
        assertEquals(11L, (long) new Config(home).getUserId());

        tap(home, "Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(home::isFinishing);
        // Confirming removes the app's account from AccountManager before Home finishes.
        assertEquals(0, AccountManager.get(home).getAccounts().length);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestApp.await(main::isFinishing);
        // MainActivity started after logout treats the user as anonymous again.
        assertTrue(new Config(main).isAnonymousUser());
    }
}
