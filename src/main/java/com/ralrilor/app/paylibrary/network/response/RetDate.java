package com.ralrilor.app.paylibrary.network.response;

/**
 * A paged list payload of the pay service: the same shape as the app's RetDate.
 */
public class RetDate<T> extends com.ralrilor.app.sleeptheory.network.response.entity.RetDate<T> {
}
