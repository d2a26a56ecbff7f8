/*
 * Plain holder for a vault file's metadata; its fields are public and also reachable through
 * setters. The constructors chain, each one adding fields to the shorter form, so anything a
 * constructor does not set stays at null or 0.
 */
package com.cydevia.applock.googledrive;

/**
 * A vault file as kept in the backup table.
 */
public class BaseItem {
    public int id;
    public String displayName;
    public String fileType;
    public String path;
    /**
     * No constructor sets this field; it stays null until setNewPath is called.
     */
    public String newPath;
    public long size;
    public long dateModified;
    public String mimeType;
    /**
     * Stays null until setCouldId is called and is read back through getCouldId.
     */
    public String couldId;
    public int isTrash;

    public BaseItem() {
    }

    public BaseItem(int id, String displayName, String fileType) {
        this.id = id;
        this.displayName = displayName;
        this.fileType = fileType;
    }

    public BaseItem(int id, String displayName, String fileType, long size) {
        // Reuses the three-argument constructor, so id, name and type are set the same way in
        // every longer form.
        this(id, displayName, fileType);
        this.size = size;
    }

    public BaseItem(int id, String displayName, String fileType, String path, long size, long dateModified, String mimeType) {
        // Leaves newPath and couldId null and isTrash at 0.
        this(id, displayName, fileType, size);
        this.path = path;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCouldId() {
        return couldId;
    }

    public void setCouldId(String couldId) {
        this.couldId = couldId;
    }

    public void setIsTrash(int isTrash) {
        this.isTrash = isTrash;
    }
}
