package com.galvotor.interfaces;

import com.galvotor.config.SessionManager;

/** What LogoutTask logs out with (on its background thread) and tells (on the UI thread). */
public interface LogoutCallbackHandler {
    SessionManager sessionManager();

    void onLogoutSuccess();

    void onLogoutFailure();
}
