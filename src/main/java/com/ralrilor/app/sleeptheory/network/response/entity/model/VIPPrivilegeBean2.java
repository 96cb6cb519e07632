/*
 * Holds a title int, an icon int and a selection flag, each with a getter and setter.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class VIPPrivilegeBean2 {
    public int privilegeTitle;
    public int privilegeIcon;
    public boolean isSelected;


    /**
     * Sets only the title, so privilegeIcon stays 0 and isSelected stays false.
     */
    public VIPPrivilegeBean2(int privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }

    /**
     * Sets all three fields, letting a caller mark the item selected from the start.
     */
    public VIPPrivilegeBean2(int privilegeTitle, int privilegeIcon, boolean isSelected) {
        this.privilegeTitle = privilegeTitle;
        this.privilegeIcon = privilegeIcon;
        this.isSelected = isSelected;
    }

    public int getPrivilegeIcon() {
        return privilegeIcon;
    }

    public void setPrivilegeIcon(int privilegeIcon) {
        this.privilegeIcon = privilegeIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPrivilegeTitle() {
        return privilegeTitle;
    }

    public void setPrivilegeTitle(int privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }
}
