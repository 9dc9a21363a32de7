/*
 * Holds a status code and a payload byte array, both set by the constructor.
 */
package com.gallevo.sdk.utilities;

public final class ResponseData {
    public int statusCode;
    public byte[] payload;
    public ResponseData(int statusCode, byte[] payload) {
        this.statusCode = statusCode;
        this.payload = payload;
    }
}
