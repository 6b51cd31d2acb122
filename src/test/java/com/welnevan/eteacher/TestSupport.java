/*
 * Shared test helpers: a temporary data folder of zipped web-app packages for the stub API server,
 * a main-looper wait with a 10-second limit, and a Geocoder shadow that gives every instance the
 * same list of addresses.
 */
package com.welnevan.eteacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TestSupport {

    /** A data folder for the stub API server: the given packages (each a web-app zip naming itself) and one teacher. */
    public static File dataDir(String... packages) throws IOException {
        File dir = Files.createTempDirectory("api").toFile();
        new File(dir, "packages").mkdirs();
        for (String name : packages) {
            // Each package is a zip whose page text is its own file name, so tests can tell
            // packages apart.
            Files.write(new File(dir, "packages/" + name).toPath(), zip(name));
        }
        // One fixed teacher record line is written.
        Files.write(new File(dir, "teachers.txt").toPath(), "13800000000,secret,t1\n".getBytes());
        return dir;
    }

    /** A web-app package: www/index.html holding the given text. */
    public static byte[] zip(String page) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip stream writes the archive's central directory, so the bytes are read
        // only after this block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The www/ directory entry precedes its file, and FileUtil.unZipFile turns it into a
            // folder.
            zip.putNextEntry(new ZipEntry("www/"));
            zip.putNextEntry(new ZipEntry("www/index.html"));
            zip.write(page.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline has passed with the condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One Geocoder answer for every instance (Robolectric's own shadow takes it per instance). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so a test sets the answer before any Geocoder is made and every instance shares
         * it.
         */
        public static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }
}
