// A stand-in for Baidu location's LocationClient (com.baidu.location), which isn't served.
// There is no location source here: start() reports the place given in the system property
// "baidu.location" ("latitude,longitude,cityCode", set by a test or a setting), otherwise a failed
// fix (locType -1). The answer comes on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /**
     * These two locType values belong only to this stub; Baidu's client reports its fixes and
     * failures with its own set of codes.
     */
    static final int NO_FIX = -1;
    static final int GIVEN_FIX = 0;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, whereas Baidu's client reads it to choose how and how often it
     * locates.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate() {
        BDLocation location = new BDLocation();
        String[] given = System.getProperty("baidu.location", "").split(",");
        if (given.length < 2) {
            location.locType = NO_FIX;
            location.locTypeDescription = "no location source";
            return location;
        }
        location.latitude = Double.parseDouble(given[0].trim());
        location.longitude = Double.parseDouble(given[1].trim());
        location.cityCode = given.length > 2 ? given[2].trim() : "";
        location.locType = GIVEN_FIX;
        location.locTypeDescription = "given location";
        return location;
    }
}
