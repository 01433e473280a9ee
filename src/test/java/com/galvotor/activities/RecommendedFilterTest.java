/*
 * Tests the Recommended pages of the home screen and their filter screen. open() prepares the
 * server's tags, signs in, lets MainActivity finish, syncs, builds HomeActivity and opens
 * Recommended from the drawer, keeping the controller so a test can recreate the activity. page()
 * switches the pager and returns that page's ListFragment, filter() taps the filter action and
 * returns the screen's view, and apply() taps choices, applies them and waits for the list rows to
 * match. The tests check how sort and tag choices reorder and narrow both lists, and that choices
 * survive recreation.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galvotor.R;
import com.galvotor.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The recommended exhibitor and sponsor lists and their filter screens. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFilterTest {
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();
    /**
     * Kept so the second test can recreate the same activity.
     */
    private ActivityController<HomeActivity> mController;

    /**
     * Signs in, starts the app and runs its automatic sync (exhibitors, account tags, recommendations);
     * opens Recommended.
     */
    private HomeActivity open(String email, boolean recommendationTags) throws Exception {
        // Removing every recommendation-purpose tag from the server before the sync makes the
        // filter offer exhibitor tags instead.
        if (!recommendationTags) mServer.table("tags").removeIf(tag -> tag.get("purpose").getAsString().equals("recommendation"));
        // Only Dana's and Ravi's addresses are used; any other email gets Ravi's password.
        TestApp.signIn(email, email.startsWith("dana") ? "compass-11" : "compass-12");
        // MainActivity finishes only once it has set up the session and moved on, so the next
        // steps wait for that.
        TestApp.await(Robolectric.buildActivity(MainActivity.class).setup().get()::isFinishing);
        TestApp.sync(1);
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        ((NavigationView) mController.get().findViewById(R.id.navigation_view)).getMenu().getItem(0).getSubMenu().performIdentifierAction(5, 0);
        // The condition is already true, so this only lets pending main-thread work run before the
        // pages are used.
        TestApp.await(() -> true);
        return mController.get();
    }

    private static ListFragment page(HomeActivity home, int position) {
        // instantiateItem returns the fragment at that position, which only exists once the pager
        // is on that page.
        home.mViewPager.setCurrentItem(position);
        return (ListFragment) home.mPagerAdapter.instantiateItem(home.mViewPager, position);
    }

    /** Taps the filter action; the filter screen's view. */
    private static View filter(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_filter);
        TestApp.await(() -> true);
        // The filter screen is a fragment tagged "filter"; after a recreate it is found under the
        // same tag.
        return home.getSupportFragmentManager().findFragmentByTag("filter").getView();
    }

    /** The labels of a group's choices, the checked ones marked "*". */
    private static String choices(View filter, int groupId) {
        ViewGroup group = filter.findViewById(groupId);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            CompoundButton choice = (CompoundButton) group.getChildAt(i);
            // Checked choices get a "*" prefix, so "*Name, Latest recommended" means Name is
            // selected.
            labels.append(i == 0 ? "" : ", ").append(choice.isChecked() ? "*" : "").append(choice.getText());
        }
        return labels.toString();
    }

    private static void tap(View filter, int groupId, int... positions) {
        // Each tap toggles the choice at that position, so tapping a ticked tag unticks it.
        for (int i : positions) ((ViewGroup) filter.findViewById(groupId)).getChildAt(i).performClick();
    }

    /** Taps the sort (unless -1) and the tags at these positions, applies, and reads the list. */
    private static void apply(View filter, ListFragment list, String expected, int sort, int... tags) {
        if (sort >= 0) tap(filter, R.id.filter_sort, sort);
        tap(filter, R.id.filter_tags, tags);
        filter.findViewById(R.id.filter_apply).performClick();
        // Waits for the rows, because applying reloads the list asynchronously.
        TestApp.await(() -> TestApp.rows(list).equals(expected));
        assertEquals(expected, TestApp.rows(list));
    }

    @Test
    public void aSortAndTwoRecommendationTagsNarrowAndReorderBothListsAndNoTagsListAllRecommended() throws Exception {
        HomeActivity home = open("dana@attendee.example", true);
        ListFragment exhibitors = page(home, 0);
        // Not poster 101, also recommended to Dana
        assertEquals("Atlas Receivers, Beacon Survey, Compass Works, Orbit Mapping", TestApp.rows(exhibitors));
        View filter = filter(home);
        assertEquals("*Name, Latest recommended", choices(filter, R.id.filter_sort));
        assertEquals("GNSS receivers, Survey software", choices(filter, R.id.filter_tags));
        // Sort 1 is Latest recommended, and ticking both tags leaves three exhibitors, now in that
        // order.
        apply(filter, exhibitors, "Compass Works, Beacon Survey, Atlas Receivers", 1, 0, 1);

        // The screen shows what the list holds; with both tags unticked all recommended are back
        filter = filter(home);
        assertEquals("Name, *Latest recommended", choices(filter, R.id.filter_sort));
        assertEquals("*GNSS receivers, *Survey software", choices(filter, R.id.filter_tags));
        // Tapping both ticked tags unticks them, and Orbit Mapping returns under the
        // latest-recommended sort that is kept.
        apply(filter, exhibitors, "Compass Works, Beacon Survey, Atlas Receivers, Orbit Mapping", -1, 0, 1);

        ListFragment sponsors = page(home, 1);
        assertEquals("Atlas Receivers, Beacon Survey, Orbit Mapping", TestApp.rows(sponsors));
        // The sponsors page takes the same choices, with its own result.
        apply(filter(home), sponsors, "Beacon Survey, Atlas Receivers", 1, 0, 1);
    }

    @Test
    public void withoutRecommendationTagsTheFiltersOfferTheExhibitorTagsAndKeepChoicesAcrossRecreation() throws Exception {
        HomeActivity home = open("ravi@attendee.example", false);
        assertEquals("Orbit Mapping", TestApp.rows(page(home, 0))); // Ravi's only
        View filter = filter(home);
        // These taps are not applied before the recreate.
        tap(filter, R.id.filter_sort, 1);
        tap(filter, R.id.filter_tags, 0);

        // recreate() rebuilds the activity; the filter fragment comes back with the choices that
        // were tapped but not applied.
        home = mController.recreate().get();
        TestApp.await(() -> true);
        filter = home.getSupportFragmentManager().findFragmentByTag("filter").getView();
        assertEquals("Name, *Latest recommended", choices(filter, R.id.filter_sort));
        // Without recommendation tags, the exhibitor tags are listed.
        assertEquals("*Hardware vendor, Software vendor, Sponsor", choices(filter, R.id.filter_tags));
        // With Hardware vendor ticked, Ravi's one recommended exhibitor no longer shows, so the
        // list is empty.
        apply(filter, page(home, 0), "", -1);
        page(home, 1);
        // The sponsors page opens its filter with no tag ticked, so the first page's choices are
        // not carried over to it.
        assertEquals("Hardware vendor, Software vendor, Sponsor", choices(filter(home), R.id.filter_tags));
    }
}
