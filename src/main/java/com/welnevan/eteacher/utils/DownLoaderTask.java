/*
 * Background download of one web-app archive. doInBackground opens the URL and copies it into
 * dirPath/fileName; onPostExecute, back on the main thread, asks H5DownloadMng to unzip that file
 * only when the copy succeeded.
 */
package com.welnevan.eteacher.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.welnevan.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 下载小应用压缩包到 dirPath/fileName，完成后解压到 webapp 目录
 */
public class DownLoaderTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = DownLoaderTask.class.getSimpleName();
    private final String url;
    private final String fileName;
    private final String dirPath;
    private final Context context;

    public DownLoaderTask(String url, String fileName, String dirPath, Context context) {
        this.url = url;
        this.fileName = fileName;
        this.dirPath = dirPath;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            File dir = new File(dirPath);
            // Creates the directory with any missing parents; an existing one is left as it is.
            dir.mkdirs();
            // copyFile closes both streams and returns false if the copy fails part way.
            return FileUtil.copyFile(new URL(url).openStream(), new FileOutputStream(new File(dir, fileName)));
        } catch (IOException e) {
            // A bad URL, a failed connection or a target file that cannot be opened all end as
            // false.
            Logger.e(TAG, "download failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        if (downloaded) {
            H5DownloadMng.getInstance().unZipPositionToPosition(fileName, context);
        }
    }
}
