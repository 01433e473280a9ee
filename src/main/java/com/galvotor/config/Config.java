/*
 * Reads everything about one session through the Session given at construction, so an existing
 * Config keeps that snapshot while SessionManager writes newer values to preferences. API settings
 * and the conference's database and preferences come from one AppConfig built on first use.
 * Account data, password and sync switches go through AccountManager and ContentResolver for the
 * session's account, and t and buildUri read the conference's synced preferences and the user's
 * ids and tags.
 */
package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.api.Session;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.api.dto.TagWithPurposeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.prefs.PrefsManager;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.util.MyScheduleAlarmHelper;
import com.galvotor.util.UriUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.galvotor.api.Galvotor.GSON;

/**
 * One session as screens, tasks and services use it: its user, conference, account, local store
 * and API settings. Config(Context) takes the session current when it is made.
 */
public class Config {
    private static final String GCM_REGISTRATION_ID_KEY = "gcm_registration_id";
    private static final String POST_TO_CHATTER_ACTION_TYPE = "Actions::PostToChatter";

    private final GalvotorApplication mContext;
    private final Session mSession;
    private AppConfig mAppConfig;

    public Config(Context context) {
        // Takes the session as SessionManager reads it from preferences now; it is null before any
        // session started, which makes the user, account and conference getters return null.
        this(context, ((GalvotorApplication) context.getApplicationContext()).appComponent
                .getSessionManager().session());
    }

    public Config(Context context, Session session) {
        mContext = (GalvotorApplication) context.getApplicationContext();
        mSession = session;
    }

    public Context getContext() {
        return mContext;
    }

    public ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    public Session getCurrentSession() {
        return mSession;
    }

    public SessionManager getSessionManager() {
        return mContext.appComponent.getSessionManager();
    }

    /** Made once, so a change to its API settings stays with this Config. */
    public AppConfig getAppConfig() {
        // Built only on the first call, so later token or exhibitor changes do not reach this
        // Config's API settings.
        if (mAppConfig == null) {
            // peekAuthToken returns the cached token without prompting, or null when none is
            // stored for the account.
            String token = AccountManager.get(mContext).peekAuthToken(getAccount(),
                    mContext.getString(R.string.config_auth_token_type));
            mAppConfig = new AppConfig(mContext, getConferenceId(),
                    new ApiConfigImpl(mContext.appComponent.getAppInfo(), token, getExhibitorId()));
        }
        return mAppConfig;
    }

    public DbHelper getDbHelper() {
        return getAppConfig().getDbHelper();
    }

    public MyScheduleObserver getMyScheduleObserver() {
        // Each call makes a new observer bound to this Config.
        return new MyScheduleObserver(this);
    }

    public Account getAccount() {
        return mSession == null ? null : mSession.getAccount();
    }

    public UserDTO getUser() {
        return mSession == null ? null : mSession.getUser();
    }

    public Long getUserId() {
        UserDTO user = getUser();
        return user == null ? null : user.id;
    }

    public boolean isAnonymousUser() {
        UserDTO user = getUser();
        // No session or no user counts as anonymous, while isAuthorized below treats the same case
        // as not authorized.
        return user == null || user.isAnonymousUser();
    }

    public boolean isAuthorized() {
        UserDTO user = getUser();
        return user != null && user.isStateAuthorized();
    }

    public Long getExhibitorId() {
        return mSession == null ? null : mSession.getExhibitorId();
    }

    public ConferenceDto getConference() {
        return mSession == null ? null : mSession.getConference();
    }

    public Long getConferenceId() {
        ConferenceDto conference = getConference();
        return conference == null ? null : conference.getId();
    }

    public boolean isFirstSyncRequired(long conferenceId) {
        // First-sync state is kept per conference, so each conference id is checked in its own
        // preferences.
        return !ConferencePrefs.isFirstSyncCompleted(new PrefsManager(mContext, conferenceId));
    }

    public boolean isBrandedApp() {
        return mContext.getResources().getBoolean(R.bool.config_branded_app);
    }

    public String getEmail() {
        // Needs a session; the account name is the email passed to SessionManager.startSession.
        return getAccount().name;
    }

    public String getPassword() {
        return AccountManager.get(mContext).getPassword(getAccount());
    }

    public String getUserData(String key) {
        return AccountManager.get(mContext).getUserData(getAccount(), key);
    }

    public void setUserData(String key, String value) {
        AccountManager.get(mContext).setUserData(getAccount(), key, value);
    }

    public boolean isGCMRegistrationPending() {
        // Pending while the account's stored registration id is null or empty, until
        // setGCMRegistrationId stores one.
        return TextUtils.isEmpty(getUserData(GCM_REGISTRATION_ID_KEY));
    }

    public void setGCMRegistrationId(String registrationId) {
        setUserData(GCM_REGISTRATION_ID_KEY, registrationId);
    }

    public void setupSync() {
        // Marks the account syncable for the provider's authority before turning on automatic
        // sync; disableSync turns only the automatic part off.
        ContentResolver.setIsSyncable(getAccount(), ConferenceProvider.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(getAccount(), ConferenceProvider.AUTHORITY, true);
    }

    public void disableSync() {
        ContentResolver.setSyncAutomatically(getAccount(), ConferenceProvider.AUTHORITY, false);
    }

    public MyScheduleAlarmHelper getMyScheduleAlarmHelper() {
        return new MyScheduleAlarmHelper(this);
    }

    /** False when the conference turned the action off (the synced disabled action types). */
    public boolean isPostToChatterEnabled() {
        return !ConferencePrefs.getDisabledActionTypes(getAppConfig().getPrefsManager()).contains(POST_TO_CHATTER_ACTION_TYPE);
    }

    /** The synced translation of the string resource (by its entry name), else its own text. */
    public String t(int resId) {
        // Translations are read anew from the conference's preferences on each call, and with no
        // conference none are looked up. For example, entry name welcome_title with synced JSON
        // {"welcome_title":"Hello"} returns Hello, while a key absent from the JSON falls back to
        // the app's own string.
        String translations = getConferenceId() == null ? null
                : ConferencePrefs.getTranslations(new PrefsManager(mContext, getConferenceId()));
        if (translations != null) {
            JsonElement translation = GSON.fromJson(translations, JsonObject.class)
                    .get(mContext.getResources().getResourceEntryName(resId));
            if (translation != null) {
                return translation.getAsString();
            }
        }
        return mContext.getString(resId);
    }

    public Uri buildUri(Uri uri) {
        // Tag ids are joined with StringUtils.join into one parameter, and a user with no tags
        // sends null for it rather than an empty value.
        List<String> tagIds = new ArrayList<String>();
        if (getUser() != null && getUser().tags != null) {
            for (TagWithPurposeDTO tag : getUser().tags) {
                tagIds.add(String.valueOf(tag.id));
            }
        }
        // A LinkedHashMap keeps the four parameters in the order they are put; ConferenceProvider
        // reads the conference id back from the resulting URI to pick the database.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(QueryBuilder.CURRENT_CONFERENCE_ID_PARAM, getConferenceId());
        params.put(QueryBuilder.CURRENT_USER_ID_PARAM, getUserId());
        params.put(QueryBuilder.CURRENT_EXHIBITOR_ID_PARAM, getExhibitorId());
        params.put(QueryBuilder.CURRENT_USER_TAG_IDS_PARAM,
                tagIds.isEmpty() ? null : StringUtils.join(tagIds.toArray(new String[0])));
        return UriUtils.appendParameters(uri, params);
    }
}
