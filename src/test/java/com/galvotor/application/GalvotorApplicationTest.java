/*
 * Starts the application under Robolectric and checks what it set up at launch: at least one
 * Timber tree, a Crashlytics kit in Fabric, the app id from the app component, and a Branch
 * instance. The Gimbal helper must stay uninitialised, so reading it throws Kotlin's
 * UninitializedPropertyAccessException.
 */
package com.galvotor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crashlytics.android.Crashlytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import kotlin.UninitializedPropertyAccessException;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class GalvotorApplicationTest {
    /**
     * Timber trees are global, so uprooting them stops the trees planted at app start from leaking
     * into other tests.
     */
    @After
    public void tearDown() {
        Timber.uprootAll();
    }

    @Test
    public void startsWithLoggingCrashReportingComponentAndBranchButNoGimbal() {
        GalvotorApplication app = (GalvotorApplication) RuntimeEnvironment.getApplication();

        assertTrue(Timber.treeCount() > 0);
        assertNotNull(Fabric.getKit(Crashlytics.class));
        assertEquals("com.galvotor.gps2018", app.appComponent.getAppInfo().appId);
        assertNotNull(Branch.getInstance());
        try {
            app.getGimbalHelper();
            fail("Gimbal is disabled, so no helper is made");
        } catch (UninitializedPropertyAccessException expected) {
        }
    }
}
