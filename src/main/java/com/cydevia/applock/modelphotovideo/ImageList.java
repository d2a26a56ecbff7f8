/*
 * Serializable entry holding one image file path and a selection flag that can be changed;
 * ModelFolderImage collects these under a folder name.
 */
package com.cydevia.applock.modelphotovideo;

import java.io.Serializable;

public class ImageList implements Serializable {
    private String FilePath;
    private boolean isSelected;

    /**
     * The path and flag are stored as passed, with no null check.
     */
    public ImageList(String filePath, boolean isSelected) {
        FilePath = filePath;
        this.isSelected = isSelected;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
