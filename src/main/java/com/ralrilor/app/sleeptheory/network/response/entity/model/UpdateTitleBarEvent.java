/*
 * Pairs a flag with an int color. There are getters but no setters, yet both fields are public and
 * can still be changed directly.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class UpdateTitleBarEvent {
    public boolean isFull;
    public int color;

    public UpdateTitleBarEvent(boolean isFull, int color) {
        this.isFull = isFull;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isFull() {
        return isFull;
    }
}
