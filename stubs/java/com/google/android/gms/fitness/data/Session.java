// A stand-in for Google Fit's Session (com.google.android.gms:play-services-fitness), which isn't served.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A named span of time spent in one activity. */
public class Session {
    String name;
    long startMillis;
    long endMillis;
    String activity;

    public static class Builder {
        private final Session session = new Session();

        public Builder setName(String name) {
            session.name = name;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            session.startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            session.endMillis = unit.toMillis(time);
            return this;
        }

        public Builder setActivity(String activity) {
            session.activity = activity;
            return this;
        }

        /**
         * Nothing is checked here, while Google Fit's builder throws without a start time or with
         * an end before the start.
         */
        public Session build() {
            return session;
        }
    }
}
