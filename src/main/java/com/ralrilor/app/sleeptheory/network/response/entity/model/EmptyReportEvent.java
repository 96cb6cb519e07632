/*
 * Event carrying one boolean, fixed at construction, that isEmpty returns; it has no setter.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

// 点击第一页的是否为空
public class EmptyReportEvent {
    public boolean isEmpty;

    public EmptyReportEvent(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
