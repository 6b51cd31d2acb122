/*
 * Cordova plugin that gives JavaScript a one-off position fix from the AMap location service. A
 * "getCurrentPosition" call obtains a LocationManagerProxy when none exists and registers this
 * object as its listener. The AMapLocation callback then releases the proxy and answers with
 * longitude, latitude and city as strings, or with an empty error. A non-null proxy field marks a
 * request as pending, and "stop" and onDestroy tear it down the same way.
 */
package com.welnevan.cordova.plugin;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.welnevan.eteacher.utils.StringUtil;
import com.welnevan.library.log.Logger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GolderLocation extends CordovaPlugin implements
		AMapLocationListener {

	private static final String GET_ACTION = "getCurrentPosition";
	private static final String STOP_ACTION = "stop";
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Overwritten by every execute call, so a fix is reported to the context of the latest call,
	 * including a later "stop".
	 */
	CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		boolean result = false;
		if (GET_ACTION.equals(action)) {
			// A single-shot request is registered once; get calls while it is pending only swap the
			// callback context.
			if (mLocationManagerProxy == null) {
				// Acquire a reference to the LocationManagerProxy service
				mLocationManagerProxy = LocationManagerProxy
						.getInstance(cordova.getActivity());
				mLocationManagerProxy.setGpsEnable(true);
				// Only reached while no proxy exists, so at most one listener registration is live
				// at a time.
				mLocationManagerProxy.requestLocationData(
						"lbs", -1, 10, this);
			}
			result = true;
		} else if (STOP_ACTION.equals(action)) {
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
			}
			mLocationManagerProxy = null;
			// Answers 200 even when no request was pending.
			callbackContext.success(200);
			result = true;
		}
		// False for any other action lets Cordova report it as unknown.
		return result;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The single-shot request is over: release it so that the next get call registers afresh.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
		// An error code of 0 marks a usable fix; a null location or any other code goes to the
		// error branch.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {
			Logger.d("geo_dev", "当前经度----" + location.getLatitude());
			Logger.d("geo_dev", "当前维度----" + location.getLongitude());
			JSONObject data;
			try {
				data = new JSONObject();
				// Coordinates are sent as strings, not JSON numbers.
				data.put("longitude", String.valueOf(location.getLongitude()));
				data.put("latitude", String.valueOf(location.getLatitude()));
				data.put("city", StringUtil.getCurrentCity(location.getCity()));
				callbackContext.success(data);
			} catch (JSONException e) {
				callbackContext.error("");
			}
		} else {
			Logger.e("geo_dev",
					"Location ERR:" + (location == null ? "null"
							: location.getAMapException().getErrorCode()));
			callbackContext.error("");
		}
	}

	/**
	 * Plain Android fixes are ignored; results arrive only through the AMapLocation overload
	 * above.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Releases a pending request when the plugin host is destroyed, so the listener does not
	 * outlive it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Remove the listener you previously added
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

}
