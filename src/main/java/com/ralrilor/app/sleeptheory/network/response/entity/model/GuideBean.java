/*
 * Holds three int values, title, des and icon, which the constructor sets together and the getters
 * and setters expose.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class GuideBean {

    /**
     * No range check is made on any of the three, so 0 or negative values pass straight through.
     */
    public int   title;
    public int   des;
    public int   icon;

    public GuideBean(int title, int des, int icon) {
        this.title = title;
        this.des = des;
        this.icon = icon;
    }

    public int getDes() {
        return des;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public void setDes(int des) {
        this.des = des;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
