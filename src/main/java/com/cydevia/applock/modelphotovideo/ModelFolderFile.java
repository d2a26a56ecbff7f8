/*
 * Serializable group that names a folder and holds its FileList entries, together with a
 * folder-level selection flag and an integer position.
 */
package com.cydevia.applock.modelphotovideo;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelFolderFile implements Serializable {

    /**
     * Position stays 0 until setPosition is called.
     */
    private int Position;
    /**
     * The folder starts unselected; this flag is separate from the flags on the contained FileList
     * entries, which setSelected does not touch.
     */
    private boolean isSelected = false;
    private String FolderName;
    private ArrayList<FileList> FileLists;

    public ModelFolderFile(String folderName, ArrayList<FileList> fileLists) {
        FolderName = folderName;
        FileLists = fileLists;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this folder's contents.
     */
    public ArrayList<FileList> getFileLists() {
        return FileLists;
    }

    public void setFileLists(ArrayList<FileList> fileLists) {
        FileLists = fileLists;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}
