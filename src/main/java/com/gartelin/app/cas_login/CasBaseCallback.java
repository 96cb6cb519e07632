/*
 * Carries a CAS call's outcome back to app code: enqueue calls deliver on success and onError
 * otherwise. Success flows from the typed onSuccess into the untyped one unless a subclass stops
 * it.
 */
package com.gartelin.app.cas_login;

import com.gartelin.app.cas_login.network.beans.CasReponse;

import java.io.Serializable;

/**
 * Result of a CasClientSdk call, on the main thread. A caller overrides either the typed
 * onSuccess(T) or onSuccess(Object); the typed one hands its data on to the other. T is bounded
 * so the two keep distinct erasures. onError gets the CAS answer when the server refused (null on
 * a network or HTTP failure) and the cause.
 */
public abstract class CasBaseCallback<T extends Serializable> {

    public void onSuccess(T data) {
        onSuccess((Object) data);
    }

    public void onSuccess(Object data) {
    }

    public abstract void onError(CasReponse reponse, Throwable e);

    @SuppressWarnings("unchecked")
    final void deliver(Object data) {
        onSuccess((T) data);
    }
}
