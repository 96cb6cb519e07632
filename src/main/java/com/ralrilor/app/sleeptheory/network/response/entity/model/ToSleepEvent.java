package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * 去睡觉
 */
public class ToSleepEvent {
}
