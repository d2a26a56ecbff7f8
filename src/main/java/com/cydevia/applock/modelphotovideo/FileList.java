/*
 * Serializable holder that pairs a file path and a file name with a selection flag that can be
 * changed; ModelFolderFile groups these entries under a folder name.
 */
package com.cydevia.applock.modelphotovideo;

import java.io.Serializable;

public class FileList implements Serializable {
    private String FilePath;
    private String FileName;
    private boolean isSelected;


    /**
     * All three values are stored as given, and nothing checks for null or empty strings.
     */
    public FileList(String filePath, String fileName, boolean isSelected) {
        FilePath = filePath;
        FileName = fileName;
        this.isSelected = isSelected;
    }


    public String getFilePath() {
        return FilePath;
    }


    public void setFilePath(String filePath) {
        FilePath = filePath;
    }


    public String getFileName() {
        return FileName;
    }


    public void setFileName(String fileName) {
        FileName = fileName;
    }


    public boolean isSelected() {
        return isSelected;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
