/*
 * Stateless marker type: it has no fields, so every instance carries the same information.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class Refush21PlanEvent {
}
