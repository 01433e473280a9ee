/*
 * Checks the first start of the app. The main activity first runs while the server is unreachable
 * and shows a retry message without storing a conference. After the server starts, a pause and
 * resume make it retry; it then finishes, starts HomeActivity, and leaves an anonymous session
 * with conference 1 and an anonymous account in AccountManager. tearDown stops the server and
 * clears the API URL property and Timber trees.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.Config;
import com.galvotor.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import timber.log.Timber;

/** The app start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Assigned only once the test brings the server up for the retry; tearDown stops it.
     */
    private ApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
        Timber.uprootAll();
    }

    @Test
    public void firstStartIsTheAnonymousUsersSessionWithTheFetchedConference() throws Exception {
        // The server is unreachable at first: try again, at the next resume.
        ApiServer.start().stop();
        // setup() runs create, start and resume, so the first fetch attempt begins here against
        // the stopped server.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView message = activity.findViewById(R.id.main_message);
        // Waits until the failure text appears, because the attempt completes asynchronously.
        TestApp.await(() -> message.length() > 0);
        assertEquals(activity.getString(R.string.errors_try_again), message.getText().toString());
        assertNull(new Config(activity).getConference());

        mServer = ApiServer.start();
        // The retry is tied to the resume, so a pause followed by a resume triggers a second
        // fetch, now against the running server.
        controller.pause().resume();
        TestApp.await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Config config = new Config(activity);
        assertTrue(config.isAnonymousUser());
        // The fetched conference is stored with id 1.
        assertEquals(1L, (long) config.getConferenceId());
        // The anonymous session is registered as the device's first account.
        assertEquals("anonymous@galvotor.com", AccountManager.get(activity).getAccounts()[0].name);
    }
}
