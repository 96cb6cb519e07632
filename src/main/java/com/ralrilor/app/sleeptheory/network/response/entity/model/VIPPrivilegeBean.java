/*
 * Wraps one int, privilegeTitle, with a getter and setter; the value is stored as given, with no
 * range check.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class VIPPrivilegeBean {
    public int privilegeTitle;

    public VIPPrivilegeBean(int privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }

    public int getPrivilegeTitle() {
        return privilegeTitle;
    }

    public void setPrivilegeTitle(int privilegeTitle) {
        this.privilegeTitle = privilegeTitle;
    }
}
