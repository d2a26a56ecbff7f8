/*
 * Mutable record of one media item: path, name, type, duration, rotation, dates, album and
 * resolution. It has public fields plus getters and setters that read and write the same fields.
 * Identity rests on imagenamae alone: equals and hashCode both use it, so two instances with
 * different paths but the same name count as one in sets, maps and contains checks.
 */
package com.cydevia.applock.modelphotovideo;

import java.util.Objects;

public class HidePhoto {
    /**
     * The fields are public, so callers can bypass the setters; both routes touch the same
     * storage.
     */
    public String imagepath;
    public String imagenamae;
    public String type;
    /**
     * duration and durationmilisecond are both kept as strings; nothing here parses them or keeps
     * them consistent with each other.
     */
    public String duration;
    /**
     * rotate stays 0 when never set, while the string fields stay null.
     */
    public int rotate;
    public String createddate;
    public String addeddate;
    public String albumname;
    public String albumid;
    public String resolution;
    public String durationmilisecond;

    public HidePhoto() {
    }

    /**
     * Prints every field, with string values wrapped in single quotes and rotate unquoted; null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "HidePhoto{" +
                "imagepath='" + imagepath + '\'' +
                ", imagenamae='" + imagenamae + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                ", rotate=" + rotate +
                ", createddate='" + createddate + '\'' +
                ", addeddate='" + addeddate + '\'' +
                ", albumname='" + albumname + '\'' +
                ", albumid='" + albumid + '\'' +
                ", resolution='" + resolution + '\'' +
                ", durationmilisecond='" + durationmilisecond + '\'' +
                '}';
    }

    public String getDurationmilisecond() {
        return durationmilisecond;
    }

    public void setDurationmilisecond(String durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImagenamae() {
        return imagenamae;
    }

    public void setImagenamae(String imagenamae) {
        this.imagenamae = imagenamae;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * The instanceof test already rejects null, so the explicit null check only makes that case
     * plain; any argument that is not a HidePhoto yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof HidePhoto) {
            HidePhoto other = (HidePhoto) obj;
            // Two null names are equal; hashCode below follows the same name.
            return Objects.equals(this.getImagenamae(), other.getImagenamae());
        } else {
            return false;
        }
    }

    /**
     * Hashes only imagenamae, matching equals; Objects.hashCode gives 0 for a null name.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(imagenamae);
    }
}
