package com.gallevo.sdk.constants;

/** Error messages handed to the host with an error code. */
public final class ErrorMessages {
    public static final String ANDROID_VERSION_NOT_SUPPORTED = "This Android version is not supported by the SDK";
}
