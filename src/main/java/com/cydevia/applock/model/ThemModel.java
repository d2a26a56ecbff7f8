/*
 * Holds a theme's name, background Drawable and selection flag, all given to the constructor and
 * each replaceable through a setter.
 */
package com.cydevia.applock.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ThemModel implements Serializable {

    private String ThemeName;
    private Drawable ThemeBg;
    /**
     * Set explicitly at construction, unlike ApplockModel, whose flag starts false.
     */
    private boolean IsSelected;

    public ThemModel(String themeName, Drawable themeBg, boolean isSelected)
    {
        ThemeName = themeName;
        ThemeBg = themeBg;
        IsSelected = isSelected;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }

    public Drawable getThemeBg() {
        return ThemeBg;
    }

    public void setThemeBg(Drawable themeBg) {
        ThemeBg = themeBg;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }
}
