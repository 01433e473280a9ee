/*
 * Holds the build's settings, all fixed in the constructor: the ids, the version numbers, the
 * debug flag, the API host, the package name and the account type. Every field is public and
 * final, so callers read the fields directly and no value can change after construction.
 */
package com.galvotor.db1;

/**
 * The build's fixed facts, given by GalvotorApplication.
 */
public class AppInfo {
    public final String appId;
    public final String versionName;
    public final int databaseVersion;
    public final int versionCode;
    public final boolean debug;
    public final String apiHost;
    public final String packageName;
    public final String accountType;

    public AppInfo(String appId, String versionName, int databaseVersion, int versionCode,
                   boolean debug, String apiHost, String packageName, String accountType) {
        this.appId = appId;
        this.versionName = versionName;
        this.databaseVersion = databaseVersion;
        this.versionCode = versionCode;
        this.debug = debug;
        this.apiHost = apiHost;
        this.packageName = packageName;
        this.accountType = accountType;
    }
}
