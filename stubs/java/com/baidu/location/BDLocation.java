// A stand-in for Baidu location's BDLocation (com.baidu.location), which isn't served.
package com.baidu.location;

/** A fix, or a failure: a latitude of Double.MIN_VALUE and a locType saying why. */
public class BDLocation {
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    int locType;
    String locTypeDescription = "";
    String cityCode = "";
    String city = "";
    String addrStr = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
