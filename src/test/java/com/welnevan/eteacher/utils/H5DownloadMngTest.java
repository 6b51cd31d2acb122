/*
 * Checks H5DownloadMng's file handling in the app's private dirs. unZip unpacks each finished .zip
 * in wbDownload into ctripwebapp and removes it, and leaves a .tmp file alone. deleteAllFile
 * empties a folder but keeps the folder, while deleteDir removes the folder itself. Unpacking a
 * package that does not exist reports false.
 */
package com.welnevan.eteacher.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnevan.eteacher.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class H5DownloadMngTest {

    @Test
    public void unZipUnpacksFinishedPackagesAndTheDeletesDelete() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File download = app.getDir("wbDownload", Context.MODE_PRIVATE);
        // The page inside each package is expected to hold the text given to TestSupport.zip, so
        // the assertion below shows which zip was unpacked.
        Files.write(new File(download, "news.zip").toPath(), TestSupport.zip("news"));
        Files.write(new File(download, "half.zip.tmp").toPath(), TestSupport.zip("half"));
        H5DownloadMng.getInstance().unZip();

        File web = app.getDir("ctripwebapp", Context.MODE_PRIVATE);
        assertEquals("news", new String(Files.readAllBytes(new File(web, "www/index.html").toPath())));
        assertArrayEquals(new String[] {"half.zip.tmp"}, download.list());

        H5DownloadMng.getInstance().deleteAllFile(download);
        assertEquals(0, download.list().length);
        H5DownloadMng.getInstance().deleteDir(web);
        assertFalse(web.exists());
        assertTrue(download.exists());
    }

    @Test
    public void unZipToPositionReportsAMissingPackage() {
        assertFalse(H5DownloadMng.getInstance().unZipCommonAssetToPosition("missing.zip"));
        assertFalse(H5DownloadMng.getInstance().unZipPositionToPosition("missing.zip", RuntimeEnvironment.getApplication()));
    }
}
