/*
 * Menu entry bundling an image resource id, a title, a count and a path, all public fields.
 */
package com.cydevia.applock.model;

import java.io.Serializable;

public class MainMenuItem implements Serializable {
    public int imgId;
    public String tital;
    /**
     * Has no getter or setter, so it is set only by the constructor or by direct field access.
     */
    public String path ;
    public int count;

    /**
     * Arguments come in the order image, title, count, path.
     */
    public MainMenuItem(int imgId, String tital, int count,String path) {
        this.imgId = imgId;
        this.tital = tital;
        this.count = count;
        this.path = path;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTital() {
        return tital;
    }

    public void setTital(String tital) {
        this.tital = tital;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
