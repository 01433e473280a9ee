package com.janrain.android.engage;

import android.content.Context;

/**
 * Stand-in for the Janrain Engage sign-in library, which no registry serves. initInstance keeps
 * its arguments; no sign-in service is contacted. Linking a provider for sharing
 * (JanrainAuthLinkUiAction) asks the app's API server without it.
 */
public class JREngage {
    private static JREngage sInstance;

    private final Context mContext;
    private final String mAppId;
    private final String mTokenUrl;

    private JREngage(Context context, String appId, String tokenUrl) {
        mContext = context;
        mAppId = appId;
        mTokenUrl = tokenUrl;
    }

    public static JREngage initInstance(Context context, String appId, String tokenUrl, Object delegate) {
        sInstance = new JREngage(context.getApplicationContext(), appId, tokenUrl);
        return sInstance;
    }
}
