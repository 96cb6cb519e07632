// A stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which isn't served.
// It collects nothing and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setUserProperty(String name, String value) {
    }

    public void setUserId(String id) {
    }

    public void logEvent(String name, Bundle params) {
    }
}
