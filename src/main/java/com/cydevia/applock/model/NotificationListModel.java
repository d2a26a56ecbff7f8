/*
 * Carries one notification's source package name, title, message, a byte array and a date string,
 * plus a selection flag. The constructor sets everything except the flag, and every field has a
 * getter and a setter.
 */
package com.cydevia.applock.model;

import java.io.Serializable;

public class NotificationListModel implements Serializable {

    private String packageName;
    private String Title;
    private String Message;
    /**
     * The array reference is stored and returned as is, with no copy, so changes made through
     * either side are shared.
     */
    private byte[] byteArray;
    /**
     * Kept as a String; this class does no parsing or formatting of it.
     */
    private String notificationDate;
    /**
     * Explicitly false and set by no constructor, so each new instance starts unselected.
     */
    private boolean isSelected = false;

    public NotificationListModel(String packageName, String Title, String Message, byte[] byteArray, String notificationDate) {
        this.packageName = packageName;
        this.Title = Title;
        this.Message = Message;
        this.byteArray = byteArray;
        this.notificationDate = notificationDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }
}
