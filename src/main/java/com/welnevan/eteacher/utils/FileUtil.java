/*
 * Stream and zip helpers sharing one buffered copy loop. copyFile copies, closes both streams and
 * reports success as a boolean, while unZipFile expands each archive entry under a target
 * directory and lets IOException escape to the caller.
 */
package com.welnevan.eteacher.utils;

import com.welnevan.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /**
     * 复制流，完成后关闭两端；全部复制成功返回 true
     */
    public static boolean copyFile(InputStream in, OutputStream out) {
        try {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.e("FileUtil", "copy failed: " + e.getMessage());
            return false;
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                Logger.e("FileUtil", "close failed: " + e.getMessage());
            }
        }
    }

    /**
     * 把 zip 的每个条目（含目录）解压到 dir
     */
    public static void unZipFile(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve relative to dir, so www/index.html lands at
                // dir/www/index.html.
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parents are made here too, because a file entry may come before or without
                    // its directory entry.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // ZipInputStream signals end at the entry boundary, so copy stops after
                        // this entry and the archive stream stays open for the next one.
                        copy(in, out);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
