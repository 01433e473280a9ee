package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.api.Galvotor;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.models.AccountTag;
import com.galvotor.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import timber.log.Timber;

/** J14: the recommended exhibitor and sponsor lists and their filter screens. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFilterTest {
    // z_id, name, tags (86, 87 of the "recommendation" purpose, 88 Sponsor of "exhibitor")
    private static final Object[][] EXHIBITORS = {{30, "Orbit Mapping", 88}, {31, "Atlas Receivers", 86, 87, 88},
            {32, "Compass Works", 86, 87}, {33, "Beacon Survey", 86, 87, 88}};
    private ApiServer mServer;
    private ActivityController<HomeActivity> mController;

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
        Timber.uprootAll();
    }

    /** Signs in; syncs Home, the account tags and the recommendations (two a page); opens Recommended. */
    private HomeActivity open(String email, boolean recommendationTags) throws Exception {
        mServer = ApiServer.start();
        TestApp.signIn(email, email.startsWith("dana") ? "compass-11" : "compass-12");
        TestApp.syncHome();
        Config config = new Config(RuntimeEnvironment.getApplication());
        AccountTag.replaceAll(config.getDbHelper(), Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService().getTags().body());
        for (int page = 1; page <= 3; page++) new SyncRecommendationsJob(config.getAppConfig(), page, null).execute();
        // Nothing syncs exhibitors into the local store yet: their item rows and tags are put there
        SQLiteDatabase db = config.getDbHelper().getWritableDatabase();
        for (Object[] e : EXHIBITORS) {
            db.execSQL("INSERT INTO items (z_id, z_type_id, display_value) VALUES (?, 3, ?)", new Object[] {e[0], e[1]});
            for (int i = 2; i < e.length; i++) {
                db.execSQL("INSERT INTO item_tags VALUES (?, 3, ?, ?)", new Object[] {e[0], e[i], e[i].equals(88) ? "exhibitor" : "recommendation"});
            }
        }
        if (!recommendationTags) db.execSQL("DELETE FROM account_tags WHERE purpose = 'recommendation'");
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        ((NavigationView) mController.get().findViewById(R.id.navigation_view)).getMenu().getItem(0).getSubMenu().performIdentifierAction(5, 0);
        TestApp.await(() -> true);
        return mController.get();
    }

    private static ListFragment page(HomeActivity home, int position) {
        home.mViewPager.setCurrentItem(position);
        return (ListFragment) home.mPagerAdapter.instantiateItem(home.mViewPager, position);
    }

    /** Taps the filter action; the filter screen's view. */
    private static View filter(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_filter);
        TestApp.await(() -> true);
        return home.getSupportFragmentManager().findFragmentByTag("filter").getView();
    }

    /** The labels of a group's choices, the checked ones marked "*". */
    private static String choices(View filter, int groupId) {
        ViewGroup group = filter.findViewById(groupId);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            CompoundButton choice = (CompoundButton) group.getChildAt(i);
            labels.append(i == 0 ? "" : ", ").append(choice.isChecked() ? "*" : "").append(choice.getText());
        }
        return labels.toString();
    }

    private static void tap(View filter, int groupId, int... positions) {
        for (int i : positions) ((ViewGroup) filter.findViewById(groupId)).getChildAt(i).performClick();
    }

    /** Taps the sort (unless -1) and the tags at these positions, applies, and reads the list. */
    private static void apply(View filter, ListFragment list, String expected, int sort, int... tags) {
        if (sort >= 0) tap(filter, R.id.filter_sort, sort);
        tap(filter, R.id.filter_tags, tags);
        filter.findViewById(R.id.filter_apply).performClick();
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
        apply(filter, exhibitors, "Compass Works, Beacon Survey, Atlas Receivers", 1, 0, 1);

        // The screen shows what the list holds; with both tags unticked all recommended are back
        filter = filter(home);
        assertEquals("Name, *Latest recommended", choices(filter, R.id.filter_sort));
        assertEquals("*GNSS receivers, *Survey software", choices(filter, R.id.filter_tags));
        apply(filter, exhibitors, "Compass Works, Beacon Survey, Atlas Receivers, Orbit Mapping", -1, 0, 1);

        ListFragment sponsors = page(home, 1);
        assertEquals("Atlas Receivers, Beacon Survey, Orbit Mapping", TestApp.rows(sponsors));
        apply(filter(home), sponsors, "Beacon Survey, Atlas Receivers", 1, 0, 1);
    }

    @Test
    public void withoutRecommendationTagsTheFiltersOfferTheExhibitorTagsAndKeepChoicesAcrossRecreation() throws Exception {
        HomeActivity home = open("ravi@attendee.example", false);
        assertEquals("Orbit Mapping", TestApp.rows(page(home, 0))); // Ravi's only
        View filter = filter(home);
        tap(filter, R.id.filter_sort, 1);
        tap(filter, R.id.filter_tags, 0);

        home = mController.recreate().get();
        TestApp.await(() -> true);
        filter = home.getSupportFragmentManager().findFragmentByTag("filter").getView();
        assertEquals("Name, *Latest recommended", choices(filter, R.id.filter_sort));
        assertEquals("*Hardware vendor, Software vendor, Sponsor", choices(filter, R.id.filter_tags));
        apply(filter, page(home, 0), "", -1);
        page(home, 1);
        assertEquals("Hardware vendor, Software vendor, Sponsor", choices(filter(home), R.id.filter_tags));
    }
}
