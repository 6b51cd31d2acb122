/*
 * Stand-in for the AMap location SDK (a device service that no registry here serves; not rebuilt).
 * Hands on to Android's LocationManager for fixes ("lbs" is the network provider, GPS is added when
 * enabled, a minTime of -1 asks for one fix) and to the Geocoder for the city of each fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> relays = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener relay = location -> listener.onLocationChanged(new AMapLocation(location, cityOf(location)));
        relays.put(listener, relay);
        request("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, relay);
        if (gpsEnable) {
            request(LocationManager.GPS_PROVIDER, minTime, minDistance, relay);
        }
    }

    private void request(String provider, long minTime, float minDistance, LocationListener relay) {
        if (minTime == -1) {
            locationManager.requestSingleUpdate(provider, relay, Looper.getMainLooper());
        } else {
            locationManager.requestLocationUpdates(provider, minTime, minDistance, relay, Looper.getMainLooper());
        }
    }

    private String cityOf(Location location) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener relay = relays.remove(listener);
        if (relay != null) {
            locationManager.removeUpdates(relay);
        }
    }

    public void destroy() {
        for (LocationListener relay : relays.values()) {
            locationManager.removeUpdates(relay);
        }
        relays.clear();
    }
}
