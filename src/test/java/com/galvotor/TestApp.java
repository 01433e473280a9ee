package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvotor.api.Galvotor;
import com.galvotor.api.Session;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers. */
public class TestApp {
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A login's session, with the app's conference (the server stand-in must run). */
    public static Session signIn(String email, String password) {
        AppComponent app = ((GalvotorApplication) RuntimeEnvironment.getApplication()).appComponent;
        LoginForm form = new LoginForm();
        form.setEmail(email);
        form.setPassword(password);
        UserDTO user = AuthUtils.login(Galvotor.getInstance(new ApiConfigImpl(app.getAppInfo(), null, null)), form);
        app.getSessionManager().startSession(user, email, password);
        app.getRepoModule().provideConferenceRepository()
                .syncConferenceJob(app.getAppInfo().appId, app.getSessionManager(), null, true).execute();
        return app.getSessionManager().session();
    }
}
