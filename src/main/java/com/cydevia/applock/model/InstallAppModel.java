/*
 * Holds one installed app's icon, label and package name for the notification app list. The
 * selected flag is the only part that can change after construction.
 */
package com.cydevia.applock.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app offered in the notification app list.
 */
public class InstallAppModel {
    private Drawable appicon;
    private String applicationName;
    private String packageName;
    /**
     * Has the only setter in the class, so the list can toggle the selection in place without
     * building a new model.
     */
    private boolean selected;

    public InstallAppModel(Drawable appicon, String applicationName, String packageName, boolean selected) {
        this.appicon = appicon;
        this.applicationName = applicationName;
        this.packageName = packageName;
        this.selected = selected;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
