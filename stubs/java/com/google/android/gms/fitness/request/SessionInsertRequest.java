// A stand-in for Google Fit's SessionInsertRequest (com.google.android.gms:play-services-fitness), which isn't served.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

public class SessionInsertRequest {
    Session session;

    public static class Builder {
        private final SessionInsertRequest request = new SessionInsertRequest();

        public Builder setSession(Session session) {
            request.session = session;
            return this;
        }

        /**
         * This builds even with no session, while Google Fit's builder requires one.
         */
        public SessionInsertRequest build() {
            return request;
        }
    }
}
