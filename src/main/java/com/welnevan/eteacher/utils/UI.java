/*
 * Builds and returns ETDialog and ETLoadingDialog instances. Every alert overload funnels into one
 * of four builders: two buttons or one, each with or without isUpVersion. Null or empty texts fall
 * back to the constants below, and a null cancel listener becomes one that only dismisses.
 * Resource-id overloads resolve strings with Context.getString before delegating, so an invalid id
 * throws Resources.NotFoundException.
 */
package com.welnevan.eteacher.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.welnevan.eteacher.view.ETDialog;
import com.welnevan.eteacher.view.ETLoadingDialog;

public class UI {
	
	/**
	 * Fallbacks used when a text argument is null or empty per TextUtils.isEmpty: the title, the
	 * confirmation message, and the cancel and OK labels.
	 */
	public static final String DEFAULT_ALERT_TITLE = "提示";
	public static final String DEFAULT_ALERT_MESSAGE = "你是否要执行这项操作?";
	public static final String DEFAULT_ALERT_CANCEL_TEXT = "取消";
	public static final String DEFAULT_ALERT_OK_TEXT = "确定";
	
	public static Dialog obtainLoadingDialog(Context context) {
		return new ETLoadingDialog(context);
	}
	
	/**
	 * Full two-button builder where the other two-button overloads without isUpVersion end.
	 * okListener is passed through unchanged, so only the cancel side gets a default.
	 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, 
			String cancelText, String okText, 
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
		title = TextUtils.isEmpty(title) ? DEFAULT_ALERT_TITLE : title;
		message = TextUtils.isEmpty(message) ? DEFAULT_ALERT_MESSAGE : message;
		cancelText = TextUtils.isEmpty(cancelText) ? DEFAULT_ALERT_CANCEL_TEXT : cancelText;
		okText = TextUtils.isEmpty(okText) ? DEFAULT_ALERT_OK_TEXT : okText;
		if(cancelListener == null) {
			cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		ETDialog dialog = new ETDialog(context, title, message);
		dialog.setNegativeButton(cancelListener, cancelText);
		dialog.setPositiveButton(okListener, okText);
		return dialog;
	}
	
	/**
	 * Same steps as the two-button builder, but forwards isUpVersion to the ETDialog constructor.
	 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, 
			String cancelText, String okText,boolean isUpVersion,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
		title = TextUtils.isEmpty(title) ? DEFAULT_ALERT_TITLE : title;
		message = TextUtils.isEmpty(message) ? DEFAULT_ALERT_MESSAGE : message;
		cancelText = TextUtils.isEmpty(cancelText) ? DEFAULT_ALERT_CANCEL_TEXT : cancelText;
		okText = TextUtils.isEmpty(okText) ? DEFAULT_ALERT_OK_TEXT : okText;
		if(cancelListener == null) {
			cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		ETDialog dialog = new ETDialog(context, title, message,isUpVersion);
		dialog.setNegativeButton(cancelListener, cancelText);
		dialog.setPositiveButton(okListener, okText);
		return dialog;
	}
	
	/**
	 * One-button alert: the negative button is hidden, so there is no cancel text or listener to
	 * default.
	 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, 
			String okText, DialogInterface.OnClickListener okListener) {
		title = TextUtils.isEmpty(title) ? DEFAULT_ALERT_TITLE : title;
		message = TextUtils.isEmpty(message) ? DEFAULT_ALERT_MESSAGE : message;
		okText = TextUtils.isEmpty(okText) ? DEFAULT_ALERT_OK_TEXT : okText;
		ETDialog dialog = new ETDialog(context, title, message);
		dialog.setPositiveButton(okListener, okText);
		dialog.hideNegativeButton();
		return dialog;
	}
	
	public static Dialog obtainAlertDialog(Context context, String title, String message, 
			String okText,boolean isUpVersion, DialogInterface.OnClickListener okListener) {
		title = TextUtils.isEmpty(title) ? DEFAULT_ALERT_TITLE : title;
		message = TextUtils.isEmpty(message) ? DEFAULT_ALERT_MESSAGE : message;
		okText = TextUtils.isEmpty(okText) ? DEFAULT_ALERT_OK_TEXT : okText;
		ETDialog dialog = new ETDialog(context, title, message,isUpVersion);
		dialog.setPositiveButton(okListener, okText);
		dialog.hideNegativeButton();
		return dialog;
	}
	
	/**
	 * The resolved strings still pass through the empty-text defaults, so an id whose string is
	 * empty gets the fallback.
	 */
	public static Dialog obtainAlertDialog(Context context, int titleId, int messageId, 
			int cancelTextId, int okTextId, 
			DialogInterface.OnClickListener cancelListener, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, context.getString(titleId), context.getString(messageId), 
				context.getString(cancelTextId), context.getString(okTextId), 
				cancelListener, okListener);
	}
	
	/**
	 * Keeps custom button labels but passes a null cancel listener, so cancel just dismisses.
	 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, 
			String cancelText, String okText, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, title, message, cancelText, okText, 
				null, okListener);
	}
	
	public static Dialog obtainAlertDialog(Context context, int titleId, int messageId, 
			int cancelTextId, int okTextId, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, titleId, messageId, cancelTextId, okTextId, 
				null, okListener);
	}
	
	/**
	 * Both button labels fall back to DEFAULT_ALERT_CANCEL_TEXT and DEFAULT_ALERT_OK_TEXT.
	 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, title, message, 
				null, null, 
				null, okListener);
	}
	
	public static Dialog obtainAlertDialog(Context context, int titleId, int messageId, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, context.getString(titleId), context.getString(messageId), 
				null, null, 
				null, okListener);
	}
	
	/**
	 * Message-only form: the title becomes DEFAULT_ALERT_TITLE and both buttons use default labels
	 * with a dismissing cancel.
	 */
	public static Dialog obtainAlertDialog(Context context, String message, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, null, message, 
				null, null, 
				null, okListener);
	}
	
	public static Dialog obtainAlertDialog(Context context, int messageId, 
			DialogInterface.OnClickListener okListener) {
		return obtainAlertDialog(context, null, context.getString(messageId), 
				null, null, 
				null, okListener);
	}
	
	/**
	 * Sets only a positive listener, no button text. The title is defaulted but the message is
	 * not, so an empty message reaches ETDialog unchanged. A null listener becomes one that
	 * dismisses.
	 */
	public static Dialog obtainMessageDialog(Context context, String title, String message, 
			DialogInterface.OnClickListener clickListener) {
		title = TextUtils.isEmpty(title) ? DEFAULT_ALERT_TITLE : title;
		if(clickListener == null) {
			clickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		ETDialog dialog = new ETDialog(context, title, message);
		dialog.setPositiveListener(clickListener);
		return dialog;
	}
	
	/**
	 * Resolves both ids, then applies the same title and listener defaults.
	 */
	public static Dialog obtainMessageDialog(Context context, int titleId, int messageId, 
			DialogInterface.OnClickListener clickListener) {
		return obtainMessageDialog(context, context.getString(titleId), context.getString(messageId), clickListener);
	}
	
	public static Dialog obtainMessageDialog(Context context, String title, String message) {
		return obtainMessageDialog(context, title, message, null);
	}
	
	public static Dialog obtainMessageDialog(Context context, int titleId, int messageId) {
		return obtainMessageDialog(context, context.getString(titleId), context.getString(messageId), null);
	}
	
	/**
	 * Message-only form with DEFAULT_ALERT_TITLE and a dismissing listener.
	 */
	public static Dialog obtainMessageDialog(Context context, String message) {
		return obtainMessageDialog(context, null, message, null);
	}
	
	public static Dialog obtainMessageDialog(Context context, int messageId) {
		return obtainMessageDialog(context, null, context.getString(messageId), null);
	}
	
}
