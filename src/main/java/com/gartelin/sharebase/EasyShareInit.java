/*
 * Runs EasyShare.init automatically at app startup through the AndroidX App Startup library, and
 * declares no other initializers it must wait for.
 */
package com.gartelin.sharebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public class EasyShareInit implements Initializer<Void> {

    @NonNull
    @Override
    public Void create(@NonNull Context context) {
        EasyShare.init(context.getApplicationContext());

        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
