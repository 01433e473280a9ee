/*
 * Exercises two AuthenticatorActivity flows against the local API server. The first signs in as
 * one user so the conference and theme are stored. It then logs in as a second user, which opens
 * the set-up-account fragment. There the test sends the setup link by SMS and again by email, and
 * goes back to the login form. The second follows "forgot password" into LoginHelpActivity and
 * checks its blank, unknown and known email cases through toasts and the server's passwordResets
 * table. setUp starts the server before building the login screen, and tearDown stops it, clears
 * the API URL property and removes the Timber trees.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.config.Config;
import com.galvotor.databinding.FragmentOnboardingSetupAccountBinding;
import com.galvotor.db.jobs.SyncThemeJob;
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

import java.util.List;

import timber.log.Timber;

/** The set-up-account step and the password reset request. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {
    private ApiServer mServer;
    private AuthenticatorActivity mLogin;

    @Before
    public void setUp() throws Exception {
        mServer = ApiServer.start();
        mLogin = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
        Timber.uprootAll();
    }

    @Test
    public void unactivatedUserSendsTheSetupLinkBySmsOrGoesBackToTheLogin() throws Exception {
        // Signs in as another user only to get the conference stored; the login below is the one
        // under test.
        TestApp.signIn("dana@attendee.example", "compass-11"); // the conference, as after the start
        // The theme sync supplies the colour the two link buttons are checked against below.
        new SyncThemeJob(new Config(RuntimeEnvironment.getApplication()).getAppConfig()).execute();
        ((TextView) mLogin.findViewById(R.id.login_email)).setText("tomas@attendee.example");
        ((TextView) mLogin.findViewById(R.id.login_password)).setText("compass-13");
        mLogin.findViewById(R.id.login_button).performClick();
        // The fragment appears and inflates its view later, so the wait needs both to be present.
        TestApp.await(() -> !mLogin.getSupportFragmentManager().getFragments().isEmpty()
                && mLogin.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View root = mLogin.getSupportFragmentManager().getFragments().get(0).getView();
        // The data binding is read back from the fragment root's tag.
        FragmentOnboardingSetupAccountBinding binding = (FragmentOnboardingSetupAccountBinding) root.getTag();
        assertEquals("Set up your account", binding.title.getText().toString());
        assertEquals(0xFF1565C0, binding.iKnowMyPasswordBtn.getCurrentTextColor());
        assertEquals(0xFF1565C0, binding.resendLinkBtn.getCurrentTextColor());
        assertEquals("SMS to +1 555 0113", binding.smsBtn.getText().toString());
        // The resend button stays hidden until a first link has been sent.
        assertEquals(View.GONE, binding.resendLinkBtn.getVisibility());

        binding.smsBtn.performClick();
        // Choosing SMS leaves the email option unchecked, so the send goes to the phone number.
        assertFalse(binding.emailBtn.isChecked());
        binding.sendLinkBtn.performClick();
        // Sending finishes later; the resend button turning visible marks that it is done.
        TestApp.await(() -> binding.resendLinkBtn.getVisibility() == View.VISIBLE);
        List<JsonObject> links = mServer.table("setupLinks");
        assertEquals("+1 555 0113", links.get(0).get("to").getAsString());
        assertEquals("We sent a link to +1 555 0113. Follow it to set your password.", binding.subtitle.getText().toString());
        assertEquals(View.GONE, binding.bottomButtonsLayout.getVisibility());

        binding.emailBtn.performClick();
        binding.resendLinkBtn.performClick();
        // Waits on the size of the list fetched above instead of fetching the table again, so the
        // second link must show up in that same list.
        TestApp.await(() -> links.size() == 2);
        assertEquals("tomas@attendee.example", links.get(1).get("to").getAsString());

        binding.iKnowMyPasswordBtn.performClick();
        TestApp.await(() -> mLogin.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(mLogin.findViewById(R.id.login_email).isShown());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndRecordsTheResetRequest() {
        mLogin.findViewById(R.id.login_forgot_password).performClick();
        // The forgot-password tap starts LoginHelpActivity, which is built from that recorded
        // intent.
        Intent intent = shadowOf(mLogin).getNextStartedActivity();
        LoginHelpActivity help = Robolectric.buildActivity(LoginHelpActivity.class, intent).setup().get();
        TextView email = help.findViewById(R.id.login_help_email);

        help.findViewById(R.id.request_reset_password_button).performClick();
        // The blank check gives its toast at once, with no wait.
        assertEquals("Email can't be blank.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click

        email.setText("nobody@attendee.example");
        help.findViewById(R.id.request_reset_password_button).performClick();
        // A toast from the blank check already exists, so getTextOfLatestToast is not null while
        // this waits for the new one.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast().startsWith("No account"));
        assertEquals("No account uses nobody@attendee.example.", ShadowToast.getTextOfLatestToast());
        // An unknown email shows a message but leaves the help screen open; only a known one
        // closes it.
        assertFalse(help.isFinishing());

        email.setText("ravi@attendee.example");
        help.findViewById(R.id.request_reset_password_button).performClick();
        TestApp.await(help::isFinishing);
        assertEquals("We sent you an email with a link to reset your password.", ShadowToast.getTextOfLatestToast());
        assertEquals("ravi@attendee.example", mServer.table("passwordResets").get(0).get("to").getAsString());
    }
}
