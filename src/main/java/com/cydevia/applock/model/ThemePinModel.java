/*
 * Holds two Drawables, Display and DisplayClick, both set by the constructor and replaceable by
 * setters.
 */
package com.cydevia.applock.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ThemePinModel implements Serializable {

    /**
     * Either may be null; nothing here checks the arguments.
     */
    private Drawable Display, DisplayClick;

    public ThemePinModel(Drawable display, Drawable displayClick) {
        Display = display;
        DisplayClick = displayClick;
    }

    public Drawable getDisplay() {
        return Display;
    }

    public void setDisplay(Drawable display) {
        Display = display;
    }

    public Drawable getDisplayClick() {
        return DisplayClick;
    }

    public void setDisplayClick(Drawable displayClick) {
        DisplayClick = displayClick;
    }
}
