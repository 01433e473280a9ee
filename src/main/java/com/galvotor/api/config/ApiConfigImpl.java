/*
 * Builds an ApiConfig from app info; the base URL and user agent are fixed at construction, while
 * the token can be replaced later.
 */
package com.galvotor.api.config;

import com.galvotor.db1.AppInfo;

public class ApiConfigImpl implements ApiConfig {
    /** When set, the API is reached at this URL instead of the app's API host. */
    public static final String API_URL_PROPERTY = "galvotor.api.url";

    private final String mBaseUrl;
    private final String mUserAgent;
    private String mToken;
    private Long mExhibitorId;

    public ApiConfigImpl(AppInfo appInfo, String token, Long exhibitorId) {
        mBaseUrl = System.getProperty(API_URL_PROPERTY, "https://" + appInfo.apiHost + "/api/");
        mUserAgent = appInfo.appId + "/" + appInfo.versionName;
        mToken = token;
        mExhibitorId = exhibitorId;
    }

    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public Long getExhibitorId() {
        return mExhibitorId;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }
}
