/*
 * Copies a zip archive, from the APK assets or from an et_container folder on external storage,
 * into the private et_container directory, unpacks it into the private webapp directory and
 * deletes the copy. A third routine unpacks every archive found in wbDownload. Every location
 * comes from Context.getDir, which creates it on demand. Both copy routines return true only when
 * the copy and unzip finish without an IOException.
 */
package com.welnevan.eteacher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.welnevan.eteacher.app.BaseApplication;
import com.welnevan.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class H5DownloadMng {
	private static H5DownloadMng instance;

	private H5DownloadMng() {

	}

	public synchronized static H5DownloadMng getInstance() {
		if (instance == null) {
			instance = new H5DownloadMng();
		}
		return instance;
	}

	public boolean unZipCommonAssetToPosition(String fileName) {
		AssetManager mng = BaseApplication.getApplication().getAssets();
		try {
			InputStream in = mng.open(fileName);

			File f = BaseApplication.mContext.getDir("et_container", Context.MODE_PRIVATE);

			// fileName is used both as the source name and as the copy's name, so "h5.zip" becomes
			// et_container/h5.zip.
			File target = new File(f.getAbsolutePath() + File.separator + fileName);
			Log.i("zhou", f.getAbsolutePath());

			FileOutputStream fs = new FileOutputStream(target);
			boolean copy = FileUtil.copyFile(in, fs);

			// Unzipping happens only after a successful copy; a false copy result returns false
			// and leaves webapp untouched.
			if (copy) {
				File unZipTargetDir = BaseApplication.mContext.getDir("webapp", Context.MODE_PRIVATE);
				File preDir = BaseApplication.mContext.getDir("webappTmp", Context.MODE_PRIVATE);

				if (preDir.exists()) {
					preDir.delete();
				}

				if (f.exists()) {
					f.delete();
				}

				f.mkdir();
				unZipTargetDir.mkdirs();
				FileUtil.unZipFile(target, unZipTargetDir.getAbsoluteFile());
				Logger.i("zhou", "解压assets的目录：" + unZipTargetDir.getAbsoluteFile());
				// The copied archive is removed once it has been extracted, leaving only the
				// unpacked files.
				target.delete();
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean unZipPositionToPosition(String fileName, Context ctx) {
		try {

			// A missing file raises FileNotFoundException, which is an IOException, so the method
			// returns false.
			File file = new File(Environment.getExternalStorageDirectory() + "/et_container/", fileName);
			InputStream in = new FileInputStream(file);

			File f = BaseApplication.mContext.getDir("et_container", Context.MODE_PRIVATE);

			File target = new File(f.getAbsolutePath() + File.separator + fileName);

			FileOutputStream fs = new FileOutputStream(target);
			boolean copy = FileUtil.copyFile(in, fs);

			if (copy) {
				File unZipTargetDir = BaseApplication.mContext.getDir("webapp", Context.MODE_PRIVATE);
				File preDir = BaseApplication.mContext.getDir("webappTmp", Context.MODE_PRIVATE);

				if (preDir.exists()) {
					preDir.delete();
				}

				if (f.exists()) {
					f.delete();
				}

				f.mkdir();
				unZipTargetDir.mkdirs();
				FileUtil.unZipFile(target, unZipTargetDir.getAbsoluteFile());
				target.delete();
				// Receivers for the action zipResult get the archive name in the package_name
				// extra; nothing is sent when the copy fails.
				Intent broad = new Intent();
				broad.setAction("zipResult");
				broad.putExtra("package_name", fileName);
				ctx.sendBroadcast(broad);
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	public void unZip() {
		// Any exception, including a null listing when wbDownload cannot be read, is swallowed and
		// stops the remaining files.
		try {
			File downloadRootFile = BaseApplication.getInstance().getDir("wbDownload", Context.MODE_PRIVATE);
			File unZipTargetDir = BaseApplication.getInstance().getDir("ctripwebapp", Context.MODE_PRIVATE);
			unZipTargetDir.mkdirs();
			File[] fileArray = downloadRootFile.listFiles();
			for (File f : fileArray) {
				// Files ending in .tmp are skipped; the name with its extension stripped
				// ("course.zip" to "course") is used only in the completion log.
				if (f != null && f.isFile() && !f.getName().endsWith(".tmp")) {
					String fileName = f.getName();
					Logger.d("开始解压:[" + fileName + "]");
					if (fileName != null && fileName.length() > 0) {
						int dot = fileName.lastIndexOf('.');
						if (dot > -1 && dot < (fileName.length())) {
							fileName = fileName.substring(0, dot);
						}
					}
					FileUtil.unZipFile(f, unZipTargetDir.getAbsoluteFile());
					f.delete();
					Logger.d("解压完成:[" + fileName + "]");
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Deletes only direct children; File.delete fails on non-empty subdirectories, so those
	 * remain.
	 */
	public void deleteAllFile(File path) {
		if (path.isDirectory()) {
			File[] fileArray = path.listFiles();
			for (File f : fileArray) {
				f.delete();
			}
		}
	}

	/**
	 * Deletes depth first, children before the parent, because File.delete removes only empty
	 * directories; a missing file is a no-op.
	 */
	public void deleteDir(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] filesArray = file.listFiles();
				for (File fil : filesArray) {
					if (fil.isDirectory()) {
						deleteDir(fil);
					} else {
						fil.delete();
					}
				}
			}
			file.delete();
		}
	}
}
