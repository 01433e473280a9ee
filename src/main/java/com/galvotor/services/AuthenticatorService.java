/*
 * Creates one Authenticator in onCreate and returns its binder from every onBind call, so
 * AccountManager talks to that single instance.
 */
package com.galvotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the app's Authenticator (res/xml/authenticator.xml) to AccountManager.
 */
public class AuthenticatorService extends Service {
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
