/*
 * Stand-in for the AMap location SDK (a device service that no registry here serves; not rebuilt).
 * An Android fix with the city that the Geocoder found for it; without a city it carries error 1.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;
    private final AMapException exception;

    AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
        this.exception = new AMapException(city == null ? 1 : 0);
    }

    public String getCity() {
        return city;
    }

    public AMapException getAMapException() {
        return exception;
    }
}
