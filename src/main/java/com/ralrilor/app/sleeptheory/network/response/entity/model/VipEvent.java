/*
 * Carries no state; an instance is told apart only by its class.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class VipEvent {
}
