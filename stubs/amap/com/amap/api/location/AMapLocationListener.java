/*
 * Stand-in for the AMap location SDK (a device service that no registry here serves; not rebuilt).
 * Only the members that the app calls, handing on to Android's own LocationManager and Geocoder.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
