package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.StoredSdkConfig;

/**
 * POJO with returned result from call to authenticate
 */
public final class AuthResults {
  /**
   * dataStore is null unless authentication got a parsable 200 response.
   */
  public static final class AuthResult {
    public StoredSdkConfig dataStore;
    public int statusCode;
  }
}
