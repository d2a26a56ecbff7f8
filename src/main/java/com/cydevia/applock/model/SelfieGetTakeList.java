/*
 * Holds a file's name and path with a selection flag, all set by the constructor and each
 * changeable through its setter.
 */
package com.cydevia.applock.model;

import java.io.Serializable;

public class SelfieGetTakeList implements Serializable {

    private String FileName, FilePath;
    /**
     * The lowercase name yields the accessors isIsselected and setIsselected, which callers must
     * use as spelled.
     */
    private boolean isselected;

    public SelfieGetTakeList(String FileName, String FilePath, boolean isselected) {
        this.FileName = FileName;
        this.FilePath = FilePath;
        this.isselected = isselected;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

}
