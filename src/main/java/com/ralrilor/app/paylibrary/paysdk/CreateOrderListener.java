/*
 * PaySdk.googleSubscribe calls it once per request, on the main thread through Retrofit's callback
 * executor.
 */
package com.ralrilor.app.paylibrary.paysdk;

/**
 * Receives the result of an order creation: code 1 with the order when the service created it,
 * else the service's code (or -1 when it could not be reached) and null.
 */
public interface CreateOrderListener<T> {
    void createOrderResult(int code, T t);
}
