package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.DataTypeUploadConfig;
import com.gallevo.sdk.thrift.EventDetectionConfig;
import com.gallevo.sdk.thrift.SdkConfig;
import com.gallevo.sdk.thrift.TripDetectionSdkConfig;
import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.utilities.SdkLogger;
import com.google.gson.Gson;

import java.util.EnumSet;
import java.util.Set;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * The SDK configuration the server sends on authentication, as stored in the preferences (JSON)
 * and read by the SDK's parts.
 */
public class StoredSdkConfig extends SdkConfig {

    public static StoredSdkConfig fromJson(String json) {
        return new Gson().fromJson(json, StoredSdkConfig.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** Reads the thrift (binary protocol) payload of the authentication response; null if it is not one. */
    public static StoredSdkConfig fromBytes(byte[] bytes) {
        StoredSdkConfig config = new StoredSdkConfig();
        try {
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(config, bytes);
            return config;
        } catch (TException e) {
            SdkLogger.logDebug("Cannot read the sdk config: %s", e.toString());
            return null;
        }
    }

    public boolean hasExperiment() {
        return isSetExperimentId();
    }

    public TripDetectionSdkConfig getTripDetectionConfig() {
        return tripDetection;
    }

    public EventDetectionConfig getEventConfig() {
        return eventDetection;
    }

    public UploadConfig getUploadConfig() {
        return upload;
    }

    /** The data types configured for upload. */
    public Set<ZDRDataType> getDataTypes() {
        Set<ZDRDataType> types = EnumSet.noneOf(ZDRDataType.class);
        if (upload != null && upload.dataTypes != null) {
            for (DataTypeUploadConfig type : upload.dataTypes) {
                types.add(type.dataType);
            }
        }
        return types;
    }
}
