/*
 * Immutable value object bundling app, device and environment details. Equality, hashing and
 * toString all cover the same six fields in the same order.
 */
package unnamed;

import com.google.firebase.sessions.LogEnvironment;

public final class AppInfo {
    public final String appId;
    public final String deviceModel;
    public final String sessionSdkVersion;
    public final String osVersion;
    public final LogEnvironment logEnvironment;
    public final AndroidAppInfo androidAppInfo;

    /**
     * Each reference is passed to qa3.h with its parameter name before any field is assigned.
     */
    public AppInfo(String appId, String deviceModel, String sessionSdkVersion, String osVersion, LogEnvironment logEnvironment, AndroidAppInfo androidAppInfo) {
        qa3.h(appId, "appId");
        qa3.h(deviceModel, "deviceModel");
        qa3.h(sessionSdkVersion, "sessionSdkVersion");
        qa3.h(osVersion, "osVersion");
        qa3.h(logEnvironment, "logEnvironment");
        qa3.h(androidAppInfo, "androidAppInfo");
        this.appId = appId;
        this.deviceModel = deviceModel;
        this.sessionSdkVersion = sessionSdkVersion;
        this.osVersion = osVersion;
        this.logEnvironment = logEnvironment;
        this.androidAppInfo = androidAppInfo;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getSessionSdkVersion() {
        return this.sessionSdkVersion;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final LogEnvironment getLogEnvironment() {
        return this.logEnvironment;
    }

    public final AndroidAppInfo getAndroidAppInfo() {
        return this.androidAppInfo;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) other;
        // The strings and androidAppInfo are compared through qa3.d, while logEnvironment is
        // compared by reference with ==.
        return qa3.d(this.appId, appInfo.appId) && qa3.d(this.deviceModel, appInfo.deviceModel) && qa3.d(this.sessionSdkVersion, appInfo.sessionSdkVersion) && qa3.d(this.osVersion, appInfo.osVersion) && this.logEnvironment == appInfo.logEnvironment && qa3.d(this.androidAppInfo, appInfo.androidAppInfo);
    }

    public int hashCode() {
        // Folds the six field hashes in declaration order with multiplier 31, calling hashCode on
        // each field directly.
        return (((((((((this.appId.hashCode() * 31) + this.deviceModel.hashCode()) * 31) + this.sessionSdkVersion.hashCode()) * 31) + this.osVersion.hashCode()) * 31) + this.logEnvironment.hashCode()) * 31) + this.androidAppInfo.hashCode();
    }

    public String toString() {
        // The label reads ApplicationInfo rather than AppInfo, so searches of logged text should
        // use that name.
        return "ApplicationInfo(appId=" + this.appId + ", deviceModel=" + this.deviceModel + ", sessionSdkVersion=" + this.sessionSdkVersion + ", osVersion=" + this.osVersion + ", logEnvironment=" + this.logEnvironment + ", androidAppInfo=" + this.androidAppInfo + ")";
    }
}
