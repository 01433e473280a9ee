package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvotor.R;
import com.galvotor.api.Session;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.api.dto.UserDTO;

import static com.galvotor.api.Galvotor.GSON;

/**
 * The current session, kept in preferences; password and token are kept by AccountManager. The
 * anonymous user has an account like any other user.
 */
public class SessionManager {
    private static final String ACCOUNT_KEY = "account_name";
    private static final String USER_KEY = "user";
    private static final String CONFERENCE_KEY = "conference";
    private static final String EXHIBITOR_KEY = "exhibitor_id";

    private final Context mContext;
    private final SharedPreferences mPrefs;

    public SessionManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** The current session, or null before the first start. */
    public synchronized Session session() {
        String accountName = mPrefs.getString(ACCOUNT_KEY, null);
        if (accountName == null) {
            return null;
        }
        return new Session(new Account(accountName, mContext.getString(R.string.config_account_type)),
                GSON.fromJson(mPrefs.getString(USER_KEY, null), UserDTO.class),
                GSON.fromJson(mPrefs.getString(CONFERENCE_KEY, null), ConferenceDto.class),
                mPrefs.contains(EXHIBITOR_KEY) ? mPrefs.getLong(EXHIBITOR_KEY, 0) : null);
    }

    /** Makes the user's account (added when new) the session's; the conference stays. */
    public synchronized Session startSession(UserDTO user, String email, String password) {
        AccountManager accountManager = AccountManager.get(mContext);
        Account account = new Account(email, mContext.getString(R.string.config_account_type));
        if (!accountManager.addAccountExplicitly(account, password, null)) {
            accountManager.setPassword(account, password);
        }
        accountManager.setAuthToken(account, mContext.getString(R.string.config_auth_token_type), user.token);
        if (!user.isAnonymousUser()) {
            // The user's notifications are not synced yet: the next core sync starts their sync
            accountManager.setUserData(account, "notification_sync_status", "2");
            accountManager.setUserData(account, "notification_sync_timestamp", "0");
        }
        mPrefs.edit().putString(ACCOUNT_KEY, email).putString(USER_KEY, GSON.toJson(user)).commit();
        // A member of an exhibitor's staff acts for that exhibitor
        setExhibitor(user.employee == null ? null : user.employee.exhibitorId);
        return session();
    }

    /** Keeps a change to the session's user, such as its tags. */
    public synchronized void setUser(UserDTO user) {
        mPrefs.edit().putString(USER_KEY, GSON.toJson(user)).commit();
    }

    public synchronized void setConference(ConferenceDto conference) {
        mPrefs.edit().putString(CONFERENCE_KEY, GSON.toJson(conference)).commit();
    }

    public synchronized void setExhibitor(Long exhibitorId) {
        if (exhibitorId == null) {
            mPrefs.edit().remove(EXHIBITOR_KEY).commit();
        } else {
            mPrefs.edit().putLong(EXHIBITOR_KEY, exhibitorId).commit();
        }
    }

    public synchronized void clearPassword() {
        Session session = session();
        if (session != null) {
            AccountManager.get(mContext).clearPassword(session.getAccount());
        }
    }

    /**
     * Removes the accounts of the signed-in users, the anonymous user's only when asked, ends the
     * session (the conference stays) and stops the service.
     */
    public synchronized boolean logout(boolean removeAnonymousUser, Class<?> serviceClass) {
        AccountManager accountManager = AccountManager.get(mContext);
        boolean removed = true;
        for (Account account : accountManager.getAccountsByType(mContext.getString(R.string.config_account_type))) {
            if (removeAnonymousUser || !account.name.equals(UserDTO.anonymousUser().email)) {
                removed &= accountManager.removeAccountExplicitly(account);
            }
        }
        mPrefs.edit().remove(ACCOUNT_KEY).remove(USER_KEY).remove(EXHIBITOR_KEY).commit();
        mContext.stopService(new Intent(mContext, serviceClass));
        return removed;
    }
}
