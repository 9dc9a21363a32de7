// Stand-in for Google Play services' ConnectionResult (play-services-basement): the outcome of connecting.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Failures give "error N"; Play services gives only a supplied message, else null.
     */
    public String getErrorMessage() {
        return isSuccess() ? null : "error " + errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
