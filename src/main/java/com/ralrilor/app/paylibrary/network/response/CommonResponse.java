package com.ralrilor.app.paylibrary.network.response;

/**
 * The pay service's envelope {c, m|msg, d}: the same shape as the app's CommonResponse, whose
 * fields and getters it takes.
 */
public class CommonResponse<T> extends com.ralrilor.app.sleeptheory.network.response.CommonResponse<T> {
}
