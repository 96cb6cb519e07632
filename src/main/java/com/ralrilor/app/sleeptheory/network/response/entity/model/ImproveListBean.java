/*
 * Describes one entry with an int id, title and description text, an int background value and a
 * participant count. The single constructor requires all five.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

//首页提升项
public class ImproveListBean {
    /**
     * No equals is defined, so two instances with the same id still compare unequal by reference.
     */
    public int id;
    //标题
    public String title;
    //描述
    public String des;
    //item 的背景引用资源
    public int itemBgIcon;
    // 参与的人数
    public int participationNum;

    public ImproveListBean(int id, String title, String des, int itemBgIcon, int participationNum) {
        this.id = id;
        this.title = title;
        this.des = des;
        this.itemBgIcon = itemBgIcon;
        this.participationNum = participationNum;
    }

    public String getDes() {
        return des;
    }

    public int getId() {
        return id;
    }

    public int getItemBgIcon() {
        return itemBgIcon;
    }

    public int getParticipationNum() {
        return participationNum;
    }

    public String getTitle() {
        return title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemBgIcon(int itemBgIcon) {
        this.itemBgIcon = itemBgIcon;
    }

    /**
     * Overwrites the count directly; there is no increment or bounds logic.
     */
    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
