/*
 * Starts logging, crash reporting and the app component when the process is created, then Branch
 * and Gimbal if their boolean resources enable them. onCreate runs these in a fixed order, and the
 * component is built from fixed app info.
 */
package com.galvotor.application

import android.app.Application

import com.crashlytics.android.Crashlytics
import com.galvotor.R
import com.galvotor.config.AppComponent
import com.galvotor.db1.AppInfo
import com.galvotor.util.GimbalHelper

import io.branch.referral.Branch
import io.fabric.sdk.android.Fabric

import timber.log.Timber

class GalvotorApplication : Application() {
    /**
     * Assigned only when Gimbal is enabled in resources; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gimbalHelper: GimbalHelper

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        setupTimber()
        setupCrashlytics()
        setupAppComponent()
        setupBranchIO()
        setupGimbal()
    }

    fun setupStrictMode() {
    }

    fun setupTimber() {
        // The debug tree is planted unconditionally, so logging stays on in every build.
        Timber.plant(Timber.DebugTree())
    }

    fun setupCrashlytics() {
        Fabric.with(this, Crashlytics())
    }

    fun setupBranchIO() {
        if (resources.getBoolean(R.bool.config_branchio_enabled)) {
            // Branch object initialization
            Branch.getAutoInstance(this)
        }
    }

    fun setupGimbal() {
        if (resources.getBoolean(R.bool.config_gimbal_enabled)) {
            gimbalHelper = GimbalHelper(this)
        }
    }

    fun setupAppComponent() {

        val appInfo = AppInfo(
            "com.galvotor.gps2018",
            "14.57",
            6,
            1457,
            false,
            "conference.example",
            "com.galvotor.gps2018",
            "com.galvotor.gps2018")

        appComponent = AppComponent(
                app = this,
                appInfo = appInfo)

    }
}
