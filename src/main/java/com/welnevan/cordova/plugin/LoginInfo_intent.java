/*
 * Cordova plugin that answers the "intent" action with one JSON object: constant debug and
 * isLogger flags, plus city and coordinates read from the "spInfo" shared preferences. The first
 * argument is only logged, and any other action returns false so Cordova reports it as unknown.
 */
package com.welnevan.cordova.plugin;

import android.util.Log;

import com.welnevan.eteacher.utils.SharedPreferenceUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo_intent extends CordovaPlugin {

	CallbackContext callbackContext;
	private String TAG = "LoginInfo_intent";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;

		if (action.equals("intent")) {
			// Throws JSONException when args is empty, which execute passes on to Cordova.
			String message = args.getString(0);
			Log.i(TAG, "system message----->" + message);
			JSONObject data = new JSONObject();
			data.put("debug", 1);
			data.put("city", getCity());
			data.put("longitude", getLongitude());
			data.put("latitude", getLatitude());
			data.put("isLogger", 1);
			Log.i(TAG, "system tid--------->" + getCity());

			callbackContext.success(data);
			return true;
		} else {
			return false;
		}
	}

	private String getCity() {
		return SharedPreferenceUtil.getStringValueFromSP(
				"spInfo", "city", "");
	}

	/**
	 * Unlike getCity, no default is given, so the value for a missing key depends on the
	 * two-argument overload.
	 */
	private String getLatitude() {
		return SharedPreferenceUtil.getStringValueFromSP(
				"spInfo", "latitude");
	}

	private String getLongitude() {
		return SharedPreferenceUtil.getStringValueFromSP(
				"spInfo", "longitude");
	}

}
