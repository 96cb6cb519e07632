/*
 * Receives the look-up answer through public fields and exposes it through getters only, with no
 * setters. The status and query strings are kept as sent. lat and lon stay 0.0 when the answer
 * omits them, so a 0.0 pair cannot be told apart from a missing position.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * Where the caller's address is, as the IP look-up answers it (a bare object, no envelope).
 */
public class IpInfo {
    public String status;
    public String query;
    public String country;
    public String countryCode;
    public String regionName;
    public String city;
    public double lat;
    public double lon;
    public String timezone;

    public String getStatus() {
        return status;
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getTimezone() {
        return timezone;
    }
}
