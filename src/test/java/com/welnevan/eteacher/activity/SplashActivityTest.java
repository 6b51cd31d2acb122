package com.welnevan.eteacher.activity;

import static com.welnevan.eteacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.welnevan.eteacher.R;
import com.welnevan.eteacher.TestSupport;
import com.welnevan.eteacher.utils.SharedPreferenceUtil;

import example.school.api.SchoolApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CityGeocoder.class)
public class SplashActivityTest {
    /**
     * Null in tests that never call serve, which is why tearDown checks it; the server binds port
     * 80, so one left running would make the next test's server fail to bind.
     */
    private SchoolApiServer server;
    /**
     * Kept so a test can delete a served package after the splash has already been offered it.
     */
    private File data;
    /**
     * Kept so tests can reach the activity after updateDialog has launched it, and can pause and
     * resume it.
     */
    private ActivityController<SplashActivity> splash;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Package file names carry their version after V, which the server reads to offer the newest
     * package of each name.
     */
    private void serve(String... packages) throws Exception {
        data = TestSupport.dataDir(packages);
        server = new SchoolApiServer(data);
    }

    /** Launches the splash screen and lets its 3 s network check run. */
    private SplashActivity launch() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash.get();
    }

    /**
     * Polls until an activity start is recorded; the one-element array lets the lambda keep the
     * intent. Each getNextStartedActivity call takes the intent off Robolectric's queue, so a
     * later call sees only starts made after it.
     */
    private Intent nextScreen(SplashActivity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Serves only a container package of the given version, so that version alone decides whether
     * the splash offers an update. Waits until the latest dialog is an ETDialog, because other
     * dialogs can be the latest while the check is still running.
     */
    private Dialog updateDialog(String containerVersion) throws Exception {
        serve("studentContainerV" + containerVersion + ".apk");
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.welnevan.eteacher.view.ETDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartUnpacksTheBundledWebAppAndOpensTheGuide() throws Exception {
        serve("studentContainerV1.0.0.apk", "studentV1.0.0.zip");
        // Set up without idling, so the status text shown before the check runs can be read.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = splash.get();
        assertEquals("正在初始化…", ((TextView) activity.findViewById(R.id.tv_update)).getText().toString());
        // No dialog after two of the three seconds but one after the third, which pins the check
        // to the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // Expects the guide as the next screen, the bundled page unpacked into the webapp dir,
        // version 1.0.0 recorded under student, and the dialog closed again.
        assertEquals(GuideActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(new File(activity.getDir("webapp", Context.MODE_PRIVATE), "www/index.html").isFile());
        assertEquals("1.0.0", SharedPreferenceUtil.getStringValueFromSP("spAppInfo", "student"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newerWebAppsAreDownloadedUnpackedAndStoredEachUnderItsName() throws Exception {
        // Versions compare part by part: the served student 1.1.0 beats the stored 1.0.10 because
        // its second part, 1, exceeds 0; news 1.2.0 beats the stored 1.0.0.
        SharedPreferenceUtil.setStringDataIntoSP("spAppInfo", "student", "1.0.10");
        SharedPreferenceUtil.setStringDataIntoSP("spAppInfo", "news", "1.0.0");
        serve("studentContainerV0.11.0.apk", "studentV1.0.0.zip", "studentV1.1.0.zip", "newsV1.2.0.zip");
        SplashActivity activity = launch();

        assertEquals(GuideActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        File page = new File(activity.getDir("webapp", Context.MODE_PRIVATE), "www/index.html");
        // The page's text is expected to be the name of the zip it came from, so this shows that
        // the 1.1.0 package was unpacked rather than 1.0.0.
        assertEquals("studentV1.1.0.zip", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertEquals("1.1.0", SharedPreferenceUtil.getStringValueFromSP("spAppInfo", "student"));
        assertEquals("1.2.0", SharedPreferenceUtil.getStringValueFromSP("spAppInfo", "news"));
        // nextScreen already took the guide off the queue, so null here means that no other screen
        // was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverDownGoesStraightToHomeOnceTheGuideWasSeen() throws Exception {
        // There is no serve call, so nothing listens on port 80 and the check fails; with the
        // guide marked as seen, the test expects HomeActivity.
        SharedPreferenceUtil.setBooleanDataIntoSP("spInfo", "showNavigation", true);
        SplashActivity activity = launch();

        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkAsksForSettingsAndChecksOnReturn() throws Exception {
        serve("studentContainerV1.0.0.apk");
        // The active network is saved before it is cleared so that the resume step can restore it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity activity = launch();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) alert.findViewById(R.id.ui_bocop_dialog_tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.networkexceptionturntoset),
                ((TextView) alert.findViewById(R.id.ui_bocop_dialog_tv_text)).getText().toString());
        // Confirm is expected to open the wireless settings screen.
        alert.findViewById(R.id.ui_bocop_dialog_btn_confirm).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With the network restored, pause and resume should run the check again and move on to
        // the guide; the settings intent was consumed just above, so nextScreen sees only the new
        // start.
        shadowOf(cm).setActiveNetworkInfo(network);
        splash.pause().resume();
        assertEquals(GuideActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void newerContainerOffersUpdateAndLaterGoesOn() throws Exception {
        Dialog dialog = updateDialog("1.1.0");
        assertTrue(((TextView) dialog.findViewById(R.id.ui_bocop_dialog_tv_text_version)).getText().toString().contains("1.1.0"));
        // Cancel declines the update, and the start is read without waiting, so the guide is
        // expected to open within the click itself.
        dialog.findViewById(R.id.ui_bocop_dialog_btn_cancel).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateHandsTheDownloadedPackageToTheInstaller() throws Exception {
        Dialog dialog = updateDialog("2.0.0");
        // Confirm downloads the 2.0.0 package from the server's download path, and the splash is
        // expected to hand it to a view intent whose data points at a non-empty file.
        dialog.findViewById(R.id.ui_bocop_dialog_btn_confirm).performClick();

        Intent install = nextScreen(splash.get());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(Files.readAllBytes(new File(install.getData().getPath()).toPath()).length > 0);
    }

    @Test
    public void failedContainerDownloadGoesOnToTheMainUi() throws Exception {
        Dialog dialog = updateDialog("2.0.0");
        // Once the package is removed, the server answers its download with 404, and the test
        // expects the splash to carry on to the guide.
        new File(data, "packages/studentContainerV2.0.0.apk").delete();
        dialog.findViewById(R.id.ui_bocop_dialog_btn_confirm).performClick();
        assertEquals(GuideActivity.class.getName(), nextScreen(splash.get()).getComponent().getClassName());
    }

    @Test
    public void locationFixIsCachedAndAFixWithoutCityIsNot() {
        // No server is needed here: the fix comes from the shadowed LocationManager and the city
        // from TestSupport.CityGeocoder, through the LocationManagerProxy stub.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        TestSupport.CityGeocoder.addresses = Collections.singletonList(address);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        shadowOf(lm).simulateLocation(fix);
        // The stub registers its relay on the main looper, so idle is what delivers the fix to the
        // app.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored city is expected to be the locality without its last character, and the
        // coordinates are stored as their decimal strings.
        assertEquals("杭州", SharedPreferenceUtil.getStringValueFromSP("spInfo", "city"));
        assertEquals("30.25", SharedPreferenceUtil.getStringValueFromSP("spInfo", "latitude"));
        assertEquals("120.17", SharedPreferenceUtil.getStringValueFromSP("spInfo", "longitude"));

        // With no address the stub's AMapLocation has no city and error code 1, so the new
        // latitude of 1 must not replace the cached 30.25.
        TestSupport.CityGeocoder.addresses = Collections.emptyList();
        fix.setLatitude(1);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.25", SharedPreferenceUtil.getStringValueFromSP("spInfo", "latitude"));
    }
}
