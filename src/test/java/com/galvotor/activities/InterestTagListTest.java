/*
 * Tests InterestTagListActivity for a signed-in user. Tags can be picked and saved, skipping
 * leaves them as they are, and unchecking every tag clears them. Each result is checked in three
 * places: the user stored by Config, the item_tags rows in the local database, and the user the
 * server returns after a fresh sign-in. The first two runs open the screen from the intent a login
 * starts, and the last from a plain intent, which hides the skip button.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.Config;
import com.galvotor.server.ApiServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

import static com.galvotor.fragments.InterestTagListFragment.getInterestTagIds;

/** Choosing interest tags. */
@RunWith(RobolectricTestRunner.class)
public class InterestTagListTest {
    /**
     * Ids of rows 0 and 2 by the name order noted in the test: Field surveying 82 and Satellite
     * navigation 83.
     */
    private static final Set<Long> PICKED = new HashSet<>(Arrays.asList(82L, 83L));
    private ApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
        Timber.uprootAll();
    }

    @Test
    public void pickedTagsAreSavedSkipSavesNothingAndNoneCheckedClearsThem() throws Exception {
        mServer = ApiServer.start();
        TestApp.signIn("dana@attendee.example", "compass-11"); // as after the start
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_email)).setText("dana@attendee.example");
        ((TextView) login.findViewById(R.id.login_password)).setText("compass-11");
        login.findViewById(R.id.login_button).performClick();
        TestApp.await(login::isFinishing);
        // The intent the login starts is reused to open the tag screen each time it runs in its
        // after-login mode.
        Intent asHome = shadowOf(login).getNextStartedActivity();

        // Interest tags only, by name: Field surveying 82, Robotics 81, Satellite navigation 83.
        InterestTagListActivity activity = open(asHome);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skip_button).getVisibility());
        click(activity, 0, 2, R.id.select_tags);
        // Saving finishes later, so the test waits until the locally stored user has tags.
        TestApp.await(() -> !localTagIds().isEmpty());
        assertEquals(PICKED, localTagIds());
        assertEquals(2, storedTagCount());
        assertEquals(PICKED, serverTagIds());

        activity = open(asHome);
        // Reopening shows the saved picks checked again.
        assertTrue(list(activity).isItemChecked(0) && list(activity).isItemChecked(2));
        // Row 0 is unchecked before skipping, yet the server still holds both tags, so skip sends
        // nothing.
        click(activity, 0, R.id.skip_button);
        assertEquals(PICKED, serverTagIds());

        activity = open(new Intent(RuntimeEnvironment.getApplication(), InterestTagListActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.skip_button).getVisibility());
        // Rows 0 and 2 are the two checked ones, so tapping them leaves none checked, and saving
        // then clears the tags.
        click(activity, 0, 2, R.id.select_tags);
        TestApp.await(() -> localTagIds().isEmpty());
        assertEquals(0, storedTagCount());
        assertEquals(Collections.emptySet(), serverTagIds());
    }

    private static InterestTagListActivity open(Intent intent) {
        InterestTagListActivity activity = Robolectric.buildActivity(InterestTagListActivity.class, intent).setup().get();
        // A loaded screen has three tag rows; the test waits for them before using the list.
        TestApp.await(() -> list(activity).getCount() == 3);
        return activity;
    }

    private static ListView list(InterestTagListActivity activity) {
        return (ListView) activity.getFragment(R.id.interest_tag_list_fragment).getView();
    }

    /** Taps the list rows, then the button; the screen closes. */
    private static void click(InterestTagListActivity activity, int... rowsThenButton) {
        for (int i = 0; i < rowsThenButton.length - 1; i++) {
            shadowOf(list(activity)).performItemClick(rowsThenButton[i]);
        }
        activity.findViewById(rowsThenButton[rowsThenButton.length - 1]).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Set<Long> localTagIds() {
        // Reads the tags of the user Config has stored locally.
        return getInterestTagIds(new Config(RuntimeEnvironment.getApplication()).getUser());
    }

    private static int storedTagCount() {
        // Counts the interest rows stored for item id 11 with type 2, the user the profile test
        // also opens.
        return new Config(RuntimeEnvironment.getApplication()).getDbHelper().getReadableDatabase().rawQuery(
                "SELECT tag_id FROM item_tags WHERE z_id = 11 AND z_type_id = 2 AND purpose = 'interest'", null).getCount();
    }

    private static Set<Long> serverTagIds() {
        // Signs in again so the tags come from the user the server returns now, not from the local
        // copy.
        return getInterestTagIds(TestApp.signIn("dana@attendee.example", "compass-11").getUser());
    }
}
