/*
 * Pairs a lock type name with a selection flag, both given to the constructor and both mutable
 * through setters.
 */
package com.cydevia.applock.model;

import java.io.Serializable;

public class PasswordSettingModel implements Serializable {

    /**
     * A plain String; this class defines no allowed values and checks none.
     */
    private String LockType;
    private boolean IsSelected;

    public PasswordSettingModel(String lockType, boolean selected)
    {
        LockType = lockType;
        IsSelected = selected;
    }

    public String getLockType() {
        return LockType;
    }

    public void setLockType(String lockType) {
        LockType = lockType;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

}
