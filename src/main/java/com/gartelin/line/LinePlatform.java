/*
 * Describes a platform named LINE that reports itself as not installed and fetches its
 * configuration by that name.
 */
package com.gartelin.line;

import com.ralrilor.app.annotation.ActionTag;
import com.gartelin.sharebase.PlatformConfigM;
import com.gartelin.sharebase.api.IPlatform;
import com.gartelin.sharebase.model.PlatformConfig;

@ActionTag(serviceClass = IPlatform.class)
public class LinePlatform  implements IPlatform {

    public static final String NAME = "LINE";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isInstalled() {
        // Always false, so callers checking installation treat this platform as unavailable.
        return false;
    }

    @Override
    public PlatformConfig getConfig() {
        // The lookup key is the NAME constant.
        return PlatformConfigM.getConfig(getName());
    }
}
