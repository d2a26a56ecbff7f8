/*
 * Serializable group that names a folder and holds its ImageList entries, together with a
 * folder-level selection flag and an integer position.
 */
package com.cydevia.applock.modelphotovideo;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelFolderImage implements Serializable {

    /**
     * Position stays 0 until setPosition is called.
     */
    private int Position;
    /**
     * The folder starts unselected; this flag is separate from the flags on the contained
     * ImageList entries, which setSelected does not touch.
     */
    private boolean isSelected = false;
    private String FolderName;
    private ArrayList<ImageList> ImageLists;

    public ModelFolderImage(String folderName, ArrayList<ImageList> imageLists) {
        FolderName = folderName;
        ImageLists = imageLists;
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
    public ArrayList<ImageList> getImageLists() {
        return ImageLists;
    }

    public void setImageLists(ArrayList<ImageList> imageLists) {
        ImageLists = imageLists;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}
