/*
 * Registers the Google platform under the name GOOGLE, reports it installed only when Google Play
 * services are usable on the EasyShare context, and reads its configuration from PlatformConfigM
 * by that name.
 */
package com.gartelin.google;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralrilor.app.annotation.ActionTag;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.PlatformConfigM;
import com.gartelin.sharebase.api.IPlatform;
import com.gartelin.sharebase.model.PlatformConfig;

@ActionTag(serviceClass = IPlatform.class)
public class GooglePlatform implements IPlatform {

    public static final String NAME = "GOOGLE";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isInstalled() {
        // Any status other than SUCCESS, such as outdated or missing services, counts as not
        // installed.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(EasyShare.getContext()) == ConnectionResult.SUCCESS;
    }


    @Override
    public PlatformConfig getConfig() {
        return PlatformConfigM.getConfig(getName());
    }
}
