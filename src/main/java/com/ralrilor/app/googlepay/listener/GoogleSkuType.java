/*
 * Int constants naming the two store product kinds.
 */
package com.ralrilor.app.googlepay.listener;

/**
 * Store product kinds: a one-time (consumable) product or a subscription.
 */
public class GoogleSkuType {
    public static final int SKUTYPE_INAPP = 1;
    public static final int SKUTYPE_SUBS = 2;
}
