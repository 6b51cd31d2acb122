/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.welnevan.eteacher;

public final class Manifest {

	public static final class permission {
	    public static final String JPUSH_MESSAGE="com.welnevan.eteacher.permission.JPUSH_MESSAGE";
	}
}
