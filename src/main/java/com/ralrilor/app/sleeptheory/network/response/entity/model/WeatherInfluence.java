/*
 * Pairs an int id with a double influence value, both freely readable and writable. The
 * constructor stores them without checks, so any range rule lies with callers.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class WeatherInfluence {
    public int id;
    public double influence;

    public WeatherInfluence(int id, double influence) {
        this.id = id;
        this.influence = influence;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getInfluence() {
        return influence;
    }

    public void setInfluence(double influence) {
        this.influence = influence;
    }
}
