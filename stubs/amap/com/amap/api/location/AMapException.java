/*
 * Stand-in for the AMap location SDK (a device service that no registry here serves; not rebuilt).
 * The error of a fix: 0 for a good one.
 */
package com.amap.api.location;

public class AMapException {
    private final int errorCode;

    AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
