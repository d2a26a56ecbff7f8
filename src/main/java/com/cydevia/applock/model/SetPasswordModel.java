/*
 * Describes one item by a number string, a selected flag, a visibility flag and a number-or-back
 * label, together with a pair of images. The images come in one of two forms, Drawables or
 * InputStreams, and which pair is filled depends on the constructor used; the other pair stays
 * null unless a setter fills it.
 */
package com.cydevia.applock.model;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.io.Serializable;

public class SetPasswordModel implements Serializable {

    private String Number;
    private Drawable ImageBg;
    private Drawable ImageBgClick;
    private boolean Selected;
    private boolean VisibleGone;
    /**
     * A free-form String; no values are checked here.
     */
    private String NumberOrBack;
    /**
     * The streams are stored as given; this class never reads, resets or closes them, so they stay
     * owned by whoever opened them.
     */
    private InputStream First, Second;
    /**
     * Fills ImageBg and ImageBgClick and leaves First and Second null.
     */
    public SetPasswordModel(String number, Drawable imageBg, Drawable ImageBgClick, boolean selected, boolean visibleGone, String numberOrBack) {
        Number = number;
        ImageBg = imageBg;
        this.ImageBgClick = ImageBgClick;
        Selected = selected;
        VisibleGone = visibleGone;
        NumberOrBack = numberOrBack;
    }

    /**
     * Fills First and Second and leaves both Drawables null, so getImageBg and getImageBgClick
     * return null for objects built this way.
     */
    public SetPasswordModel(String number, InputStream first, InputStream second, boolean selected, boolean visibleGone, String numberOrBack) {
        Number = number;
        First = first;
        Second = second;
        Selected = selected;
        VisibleGone = visibleGone;
        NumberOrBack = numberOrBack;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public Drawable getImageBg() {
        return ImageBg;
    }

    public void setImageBg(Drawable imageBg) {
        ImageBg = imageBg;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public boolean isVisibleGone() {
        return VisibleGone;
    }

    public void setVisibleGone(boolean visibleGone) {
        VisibleGone = visibleGone;
    }

    public String getNumberOrBack() {
        return NumberOrBack;
    }

    public void setNumberOrBack(String numberOrBack) {
        NumberOrBack = numberOrBack;
    }

    public Drawable getImageBgClick() {
        return ImageBgClick;
    }

    public void setImageBgClick(Drawable imageBgClick) {
        ImageBgClick = imageBgClick;
    }

    public InputStream getFirst() {
        return First;
    }

    public void setFirst(InputStream first) {
        First = first;
    }

    public InputStream getSecond() {
        return Second;
    }

    public void setSecond(InputStream second) {
        Second = second;
    }
}
