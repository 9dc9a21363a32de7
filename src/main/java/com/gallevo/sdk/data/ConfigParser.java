package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.utilities.SdkLogger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the upload settings the SDK key of the server's configuration carries (a JSON object with
 * the application id and key, the AWS credentials and the queue).
 */
public final class ConfigParser {

    /** Null when the key is missing or is not such an object. */
    public static AwsUploadConfig parse(String sdkKey) {
        if (sdkKey == null) {
            return null;
        }
        try {
            return new Gson().fromJson(sdkKey, AwsUploadConfig.class);
        } catch (JsonParseException e) {
            SdkLogger.logDebug("Cannot parse the sdk key: %s", e.toString());
            return null;
        }
    }
}
