/*
 * Holds one app's display name, package name and icon along with a selection flag. The constructor
 * fills the first three, and each of the four fields has its own getter and setter, so any of them
 * can be replaced after the object is built.
 */
package com.cydevia.applock.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ApplockModel implements Serializable {
    private String ApplicationName;
    private String AppPackageName;
    private Drawable AppLogo;
    /**
     * No constructor sets this flag, so it starts false until setSelected is called.
     */
    private boolean IsSelected;


    public ApplockModel(String applicationName, String appPackageName, Drawable appLogo) {
        this.ApplicationName = applicationName;
        this.AppPackageName = appPackageName;
        this.AppLogo = appLogo;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public void setApplicationName(String applicationName) {
        ApplicationName = applicationName;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }

    public Drawable getAppLogo() {
        return AppLogo;
    }

    public void setAppLogo(Drawable appLogo) {
        AppLogo = appLogo;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

}
