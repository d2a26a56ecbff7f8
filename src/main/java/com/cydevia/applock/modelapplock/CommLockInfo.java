/*
 * Carries one lock-table row, built by CommLockInfoManager.getAllCommLockInfos from the
 * packageName, appName, isLocked and isSysApp columns, in that order.
 */
package com.cydevia.applock.modelapplock;

import android.content.pm.ApplicationInfo;

/**
 * One launcher app in the lock table. appInfo and topTitle are not stored.
 */
public class CommLockInfo {
    private String packageName;
    private String appName;
    private boolean isLocked;
    private boolean isSysApp;
    private ApplicationInfo appInfo;
    private String topTitle;

    public CommLockInfo(String packageName, String appName, boolean isLocked, boolean isSysApp) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLocked = isLocked;
        this.isSysApp = isSysApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        // Changes only this object. The table keeps its value until
        // CommLockInfoManager.lockCommApplication or unlockCommApplication is called for the same
        // package.
        isLocked = locked;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
