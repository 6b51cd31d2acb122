/*
 * Shows a custom-layout toast, reusing one static Toast so each call replaces the current view
 * instead of queueing another toast. The convenience overloads set the shared inflater and a
 * default position, then call the six-argument showMessage. The default position is the top of the
 * screen, offset by toast_offset_y. That overload inflates a fresh view and posts the update to
 * the main looper.
 */
package com.welnevan.eteacher.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevan.eteacher.R;

public class ToastUtils {
	/**
	 * Bound to the main looper so Toast calls run on the UI thread whatever thread called
	 * showMessage.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();

	public static void showShortMessage(Context act, String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showShortMessage(Context act, int msg) {
		showMessage(act, act.getString(msg), Toast.LENGTH_SHORT);
	}

	public static void showLongMessage(Context act, String msg) {
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	public static void showLongMessage(Context act, int msg){
		showMessage(act,act.getString(msg),Toast.LENGTH_LONG);
	}

	public static void showMessage(final Context act, final String msg,
			final int len) {
		inflater = LayoutInflater.from(act);
		int x = 0;
		int y = (int) (act.getResources().getDimension(R.dimen.toast_offset_y));
		int gravity = Gravity.TOP;
		
		showMessage(act, gravity, msg, len, x, y);
	}

	public static void showMessage(Context act, int gravity, String msg, int x,
			int y) {
		inflater = LayoutInflater.from(act);
		showMessage(act, gravity, msg, Toast.LENGTH_SHORT, x, y);
	}

	public static void showMessage(Context act, int gravity, String msg,
			int len) {
		inflater = LayoutInflater.from(act);
		int x = 0;
		int y = (int) (act.getResources()
				.getDimension(R.dimen.toast_offset_y));
		showMessage(act, gravity, msg, len, x, y);
	}

	// 提示层展示,并自动关闭
	private static View toastView;
	private static TextView text;
	private static LayoutInflater inflater;

	/**
	 * Precondition: inflater must already be set by another overload, since it starts null. For
	 * example, showShortMessage(ctx, "Saved") arrives here with Gravity.TOP, x 0, y from
	 * toast_offset_y and LENGTH_SHORT.
	 */
	public static void showMessage(final Context act, final int gravity,
			final String msg, final int len, final int x, final int y) {
		toastView = inflater.inflate(R.layout.view_toast, null);
		text = toastView.findViewById(R.id.toast_text);
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								text.setText(msg);
								toast.setGravity(gravity, x, y);
								toast.setDuration(len);
								toast.setView(toastView);
							} else {
								// Built from the application context, so the long-lived shared
								// toast does not keep the calling Activity.
								toast = new Toast(act.getApplicationContext());
								text.setText(msg);
								toast.setGravity(gravity, x, y);
								toast.setDuration(len);
								toast.setView(toastView);
							}
							toast.show();

						}
					}
				});
			}
		}).start();
	}

}
