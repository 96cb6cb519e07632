/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class HabitChangeEvent {
    // 习惯更新事件
}
