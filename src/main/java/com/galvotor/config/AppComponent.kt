package com.galvotor.config

import com.galvotor.application.GalvotorApplication
import com.galvotor.db1.AppInfo

/**
 * Holds the application-wide objects, created once by GalvotorApplication.
 */
class AppComponent(val app: GalvotorApplication, val appInfo: AppInfo) {
    val sessionManager = SessionManager(app)
    val repoModule = RepoModule(app, appInfo)
    val databaseModule = DatabaseModule(app)
}
