/*
 * A platform that can report whether it is installed and give its manifest config.
 */
package com.gartelin.sharebase.api;

import com.gartelin.sharebase.model.PlatformConfig;

/**
 * A sign-in or share platform.
 */
public interface IPlatform extends ITypeName {
    boolean isInstalled();

    PlatformConfig getConfig();
}
