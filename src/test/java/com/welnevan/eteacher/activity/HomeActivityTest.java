/*
 * Robolectric tests of the home screen, which hosts the bundled web app in a Cordova view. Each
 * test unpacks the bundled zip, sets up the activity, reaches its view by reflection and uses a
 * callback that records plugin results instead of sending them to the page. The tests check the
 * loaded page and plugins, the LoginInfo_intent answer built from cached preferences, and
 * GolderLocation's reports from simulated fixes.
 */
package com.welnevan.eteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.welnevan.cordova.plugin.GolderLocation;
import com.welnevan.cordova.plugin.LoginInfo_intent;
import com.welnevan.eteacher.TestSupport;
import com.welnevan.eteacher.utils.H5DownloadMng;
import com.welnevan.eteacher.utils.SharedPreferenceUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CityGeocoder.class)
public class HomeActivityTest {
    /**
     * Every PluginResult sent through callback, in order.
     */
    private final List<PluginResult> results = new ArrayList<>();
    private HomeActivity home;
    private CordovaWebView appView;
    private CallbackContext callback;

    @Before
    public void setUp() throws Exception {
        // The bundled web app is unpacked before the activity is built and loads its start page.
        H5DownloadMng.getInstance().unZipCommonAssetToPosition("studentV1.0.0.zip");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // appView is a non-public field of CordovaActivity, so it is read by reflection.
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        appView = (CordovaWebView) field.get(home);
        // Callback with id 1 on the real view, overridden to record each result rather than
        // deliver it.
        callback = new CallbackContext("1", appView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
    }

    private void locate(double latitude, String city) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // A null city makes the geocoder return no address; otherwise it returns one with that
        // locality.
        TestSupport.CityGeocoder.addresses = city == null ? Collections.emptyList() : Collections.singletonList(address);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        // Longitude is always 120.5, which the location test expects back as text.
        fix.setLongitude(120.5);
        // The shadow delivers the fix to registered listeners, and idling runs whatever they post.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLoadsTheUnpackedWebAppWithBothPlugins() {
        // Idling first lets the web view's load be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        File page = new File(home.getDir("webapp", Context.MODE_PRIVATE), "www/index.html");
        assertTrue(page.isFile());
        // The view must have loaded the unpacked page from the private webapp folder as a file
        // URL.
        assertEquals("file:///" + page.getAbsolutePath(), shadowOf((WebView) appView.getView()).getLastLoadedUrl());
        assertTrue(appView.getPluginManager().getPlugin("GolderLocation") instanceof GolderLocation);
        assertTrue(appView.getPluginManager().getPlugin("LoginInfo_intent") instanceof LoginInfo_intent);
    }

    @Test
    public void loginInfoAnswersTheCachedCityAndCoordinates() throws Exception {
        // The cached city and coordinates are echoed back as strings.
        SharedPreferenceUtil.setStringDataIntoSP("spInfo", "city", "杭州");
        SharedPreferenceUtil.setStringDataIntoSP("spInfo", "latitude", "30.25");
        SharedPreferenceUtil.setStringDataIntoSP("spInfo", "longitude", "120.17");
        CordovaPlugin plugin = appView.getPluginManager().getPlugin("LoginInfo_intent");

        assertTrue(plugin.execute("intent", new JSONArray("[\"start\"]"), callback));
        JSONObject data = new JSONObject(results.get(0).getMessage());
        assertEquals("杭州", data.getString("city"));
        assertEquals("30.25", data.getString("latitude"));
        assertEquals("120.17", data.getString("longitude"));
        assertEquals(1, data.getInt("debug"));
        assertEquals(1, data.getInt("isLogger"));

        // An unknown action is refused with false.
        assertFalse(plugin.execute("other", new JSONArray("[\"start\"]"), callback));
        try {
            // An empty argument array throws JSONException before any result is sent, so only the
            // first result remains.
            plugin.execute("intent", new JSONArray(), callback);
            fail();
        } catch (JSONException expected) {
            assertEquals(1, results.size());
        }
    }

    @Test
    public void golderLocationReportsEachFixStopsAndReportsABadFixAfresh() throws Exception {
        CordovaPlugin plugin = appView.getPluginManager().getPlugin("GolderLocation");
        // The request only registers; its result arrives with the next fix.
        assertTrue(plugin.execute("getCurrentPosition", new JSONArray(), callback));
        locate(30.25, "杭州市");
        JSONObject fix = new JSONObject(results.get(0).getMessage());
        assertEquals("30.25", fix.getString("latitude"));
        assertEquals("120.5", fix.getString("longitude"));
        // The geocoded 杭州市 comes back as 杭州, without its suffix.
        assertEquals("杭州", fix.getString("city"));
        // A second request reports the next fix, so one request gives one report.
        plugin.execute("getCurrentPosition", new JSONArray(), callback);
        locate(31, "上海市");
        assertEquals("上海", new JSONObject(results.get(1).getMessage()).getString("city"));

        assertTrue(plugin.execute("stop", new JSONArray(), callback));
        // stop answers with the message 200.
        assertEquals("200", results.get(2).getMessage());
        locate(31, "上海市");
        // After stop a new fix adds nothing, so three results remain.
        assertEquals(3, results.size());

        plugin.execute("getCurrentPosition", new JSONArray(), callback);
        locate(31, null);
        // A fix with no geocoded address is reported with ERROR status once a new request follows
        // the stop.
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(3).getStatus());
    }
}
