/*
 * Holds one backed-up file's record plus a selection flag. The constructors hand the shared fields
 * to BaseItem, and GoogleDriveDatabaseHelper builds each instance with the no-argument constructor
 * and then fills it through setters, one instance per stored row.
 */
package com.cydevia.applock.googledrive;

public class BackupDataItem extends BaseItem{
    /**
     * Whether this item is selected; it starts false and is never written to the database.
     */
    public boolean checked;

    public BackupDataItem(int id, String displayName, String fileType) {
        super(id, displayName, fileType);
    }

    public BackupDataItem(int id, String displayName, String fileType, long size) {
        super(id, displayName, fileType, size);
    }

    public BackupDataItem(int id, String displayName, String fileType, String path, long size, long dateModified, String mimeType) {
        super(id, displayName, fileType, path, size, dateModified, mimeType);
    }

    /**
     * Assigns the inherited fields directly rather than through a BaseItem constructor; it is the
     * only constructor here that sets newPath.
     */
    public BackupDataItem(int id, String displayName, String fileType, String path, String newPath, long size, String mimeType, String couldId, int isTrash) {
        this.id = id;
        this.displayName = displayName;
        this.fileType = fileType;
        this.path = path;
        this.newPath = newPath;
        this.size = size;
        this.mimeType = mimeType;
    }

    /**
     * Used by getBackupData, which sets every field through setters afterwards.
     */
    public BackupDataItem() {}

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Prints only the checked flag, under the label PhotoItem.
        return "PhotoItem{" +
                "checked=" + checked +
                '}';
    }
}
