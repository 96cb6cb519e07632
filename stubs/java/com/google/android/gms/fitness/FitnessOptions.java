// A stand-in for Google Fit's FitnessOptions (com.google.android.gms:play-services-fitness), which isn't served.
// It is the sign-in extension the real GoogleSignIn asks for: the OAuth scope of the access it names.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_WRITE = 1;
    private final List<Scope> scopes = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static class Builder {
        private final FitnessOptions options = new FitnessOptions();

        public Builder accessSleepSessions(int access) {
            options.scopes.add(new Scope(access == ACCESS_WRITE
                    ? "https://www.googleapis.com/auth/fitness.sleep.write"
                    : "https://www.googleapis.com/auth/fitness.sleep.read"));
            return this;
        }

        public FitnessOptions build() {
            return options;
        }
    }
}
