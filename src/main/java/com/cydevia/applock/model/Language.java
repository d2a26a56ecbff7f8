/*
 * Pairs a display name and language code, both fixed at construction, with a flag image resource
 * id and a mutable selection flag.
 */
package com.cydevia.applock.model;

// Language class to represent each language item
public class Language {
    private final String languageName;
    private final String languageCode;
    /**
     * Defaults to false; only setSelected changes it.
     */
    private boolean isSelected;
    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    int flagImage;

    public int getFlagImage() {
        return flagImage;
    }

    public void setFlagImage(int flagImage) {
        this.flagImage = flagImage;
    }


    /**
     * Arguments come as name, flag image, code, which differs from the order of the fields.
     */
    public Language(String languageName, int flagImage, String languageCode) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.flagImage = flagImage;
    }

    // Getter methods
    public String getLanguageName() {
        return languageName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
