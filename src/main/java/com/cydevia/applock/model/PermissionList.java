/*
 * Describes a permission entry by name, image resource id and message, which are read-only after
 * construction, plus a grant flag that can be changed.
 */
package com.cydevia.applock.model;

import java.io.Serializable;

public class PermissionList implements Serializable {

    private String PermissionName;
    private int PermissionImage;
    private String PermissionMessage;
    /**
     * The only mutable field; setGrant lets the flag be updated after the entry is built, while
     * the other three have no setters.
     */
    private boolean isGrant;

    public PermissionList(String permissionName, int permissionImage, String permissionMessage, boolean isGrant) {
        PermissionName = permissionName;
        PermissionImage = permissionImage;
        PermissionMessage = permissionMessage;
        this.isGrant = isGrant;
    }

    public String getPermissionName() {
        return PermissionName;
    }

    public int getPermissionImage() {
        return PermissionImage;
    }

    public String getPermissionMessage() {
        return PermissionMessage;
    }


    public boolean isGrant() {
        return isGrant;
    }

    public void setGrant(boolean grant) {
        isGrant = grant;
    }
}
