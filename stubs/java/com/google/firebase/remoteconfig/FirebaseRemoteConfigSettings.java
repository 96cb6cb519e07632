// A stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config), which isn't served.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    long minimumFetchIntervalInSeconds;

    public static class Builder {
        private final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // The interval is stored but never read, while Remote Config throttles fetches by it.
            settings.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return settings;
        }
    }
}
