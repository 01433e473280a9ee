/*
 * Drives Authenticator through the Android account flow under Robolectric. addAccount returns an
 * intent that opens AuthenticatorActivity, and the test submits that activity's login form through
 * logIn. It then calls getAuthToken directly to see what it returns once a password is stored,
 * cleared or dropped. The TestApp.Server rule answers the login requests, and the AccountManager
 * field reads back the accounts, passwords and tokens the activity left behind. The single test
 * depends on its order, because the account created by the successful login is the one later asked
 * for fresh tokens.
 */
package com.galvotor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.TestApp;
import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account authenticator: adding an account and getting a fresh token. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {
    /**
     * Passed to both addAccount and getAuthToken, and used as the key under which the stored token
     * is peeked.
     */
    private static final String TOKEN_TYPE = "com.galvotor.gps2018.auth_token";
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();
    private final AccountManager mAccounts = AccountManager.get(RuntimeEnvironment.getApplication());
    private final Authenticator mAuthenticator = new Authenticator(RuntimeEnvironment.getApplication());

    @Test
    public void addAccountLogsInAndGetAuthTokenLogsInAgainWithTheStoredPasswordElseAsksForIt() throws Exception {
        // A one-element array lets the anonymous response stub hand its bundle back to the test;
        // it is only read after the successful login.
        final Bundle[] result = new Bundle[1];
        // addAccount gets no account type, features or options here, and its bundle is expected to
        // hold an intent under KEY_INTENT rather than a token.
        Intent intent = mAuthenticator.addAccount(new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle bundle) {
                result[0] = bundle;
            }

            public void onRequestContinued() {}

            public void onError(int code, String message) {}
        }), null, TOKEN_TYPE, null, null).getParcelable(AccountManager.KEY_INTENT);
        // addAccount marks its intent with request_type 1; requestType below expects 2 from
        // getAuthToken when it has to ask.
        assertEquals(1, intent.getIntExtra("request_type", 0));
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();

        // A wrong password must put the error text on screen and leave AccountManager with no
        // account at all.
        logIn(activity, "compass-12");
        assertEquals("Wrong email or password.", ((TextView) activity.findViewById(R.id.login_error)).getText().toString());
        assertEquals(0, mAccounts.getAccounts().length);

        logIn(activity, "compass-11");
        assertTrue(activity.isFinishing());
        Account dana = mAccounts.getAccountsByType("com.galvotor.gps2018")[0];
        assertEquals("dana@attendee.example", dana.name);
        String token = mAccounts.peekAuthToken(dana, TOKEN_TYPE);
        // The token passed to the response's onResult is the same one AccountManager stored for
        // the new account.
        assertEquals(token, result[0].getString(AccountManager.KEY_AUTHTOKEN));
        Config config = new Config(activity);
        assertEquals("Dana", config.getUser().firstName);
        // Before the first start: the login fetched the conference and set the account up for sync
        assertEquals(1L, (long) config.getConferenceId());
        assertTrue(ContentResolver.getSyncAutomatically(dana, ConferenceProvider.AUTHORITY));
        // Consumes the single started activity, so that the null check below proves no second one
        // was started.
        shadowOf(activity).getNextStartedActivity(); // the interest tags; no Home for the system's settings
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the stored password, getAuthToken logs in again and returns a token that differs
        // from the one the login stored.
        String fresh = mAuthenticator.getAuthToken(null, dana, TOKEN_TYPE, null).getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(fresh);
        assertNotEquals(token, fresh);
        // Once the password is cleared, getAuthToken can no longer log in by itself and must
        // answer with an intent.
        new Config(activity).getSessionManager().clearPassword();
        assertEquals(2, requestType(dana));

        // An unactivated user's password is dropped, and asked for again.
        Account tomas = TestApp.signIn("tomas@attendee.example", "compass-13").getAccount();
        assertEquals(2, requestType(tomas));
        // The password is checked after requestType, so it is the getAuthToken call itself that
        // left it null.
        assertNull(mAccounts.getPassword(tomas));
    }

    /**
     * Passes no response and no options, and reads request_type from the intent in KEY_INTENT. It
     * therefore only suits cases where getAuthToken cannot return a token.
     */
    private int requestType(Account account) throws Exception {
        Intent intent = mAuthenticator.getAuthToken(null, account, TOKEN_TYPE, null).getParcelable(AccountManager.KEY_INTENT);
        return intent.getIntExtra("request_type", 0);
    }

    /**
     * Fills the form with the fixed email and the given password, then clicks. The error view is
     * fetched before the click so that the wait can poll its length.
     */
    private static void logIn(AuthenticatorActivity activity, String password) {
        ((TextView) activity.findViewById(R.id.login_email)).setText("dana@attendee.example");
        ((TextView) activity.findViewById(R.id.login_password)).setText(password);
        TextView error = activity.findViewById(R.id.login_error);
        activity.findViewById(R.id.login_button).performClick();
        // The outcome of the click is not immediate, so the helper waits for either result: error
        // text or a finishing activity.
        TestApp.await(() -> error.length() > 0 || activity.isFinishing());
    }
}
