package com.gallevo.sdk.data;

/** Who drives: the host's ids and attributes and the device's capabilities (JSON). */
public class Driver extends DataPoint {
    public String applicationId;
    public String installationId;
    public String userId;
    public String groupId;
    public String attributes;
    public String deviceInfo;

    @Override
    public int uploadSizeBytes() {
        return 2048;
    }
}
