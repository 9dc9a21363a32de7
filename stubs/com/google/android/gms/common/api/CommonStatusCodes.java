// Stand-in for Google Play services' CommonStatusCodes: status codes shared by the APIs.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int ERROR = 13;
    public static final int TIMEOUT = 15;

    /**
     * Names only four codes; Play services names the rest too.
     */
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case RESOLUTION_REQUIRED: return "RESOLUTION_REQUIRED";
            case ERROR: return "ERROR";
            case TIMEOUT: return "TIMEOUT";
            default: return "unknown status code: " + statusCode;
        }
    }
}
