/*
 * Describes a ring option by an int ringId, a boolean VIP flag and a name, all given to the
 * constructor and changeable through setters.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class LocalRingInfo {

    public int ringId;
    public boolean isVipRing;
    public String ringName;

    public LocalRingInfo(int ringId, boolean isVipRing, String ringName) {
        this.ringId = ringId;
        this.isVipRing = isVipRing;
        this.ringName = ringName;
    }

    public int getRingId() {
        return ringId;
    }

    public String getRingName() {
        return ringName;
    }

    /**
     * Follows the boolean getter naming pattern, so the field isVipRing maps to the getter
     * isVipRing and the setter setVipRing.
     */
    public boolean isVipRing() {
        return isVipRing;
    }

    public void setRingId(int ringId) {
        this.ringId = ringId;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setVipRing(boolean vipRing) {
        isVipRing = vipRing;
    }
}
