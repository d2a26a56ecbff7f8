/*
 * Mutable bean for a gallery item, filled in through setters. hashCode agrees with equals, so
 * items can be deduplicated by path in a HashSet or used as HashMap keys.
 */
package com.cydevia.applock.modelphotovideo;

import java.util.Objects;

/**
 * A gallery item; two items are equal when their paths are equal.
 */
public class ImagesData {
    private String path;
    private String title;
    private int type;
    private int orientation;
    private String date;
    private String folderName;
    private long length;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test makes null and other types unequal. Two items whose paths are both
        // null compare equal, since Objects.equals(null, null) is true.
        return o instanceof ImagesData && Objects.equals(path, ((ImagesData) o).path);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null path, which stays consistent with equals. Changing
        // the path of an item already inside a hash set makes later lookups miss it.
        return Objects.hashCode(path);
    }
}
