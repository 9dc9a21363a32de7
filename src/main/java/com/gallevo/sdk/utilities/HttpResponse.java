package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.StoredSdkConfig;

/**
 * The answer of the authentication call, or of the stored configuration standing in for it:
 * the status code and the configuration, whose SDK key is the body's content.
 */
public final class HttpResponse {
  public final int statusCode;
  public final StoredSdkConfig sdkConfig;
  public final Body body;
  /** True when a configuration came with the response. */
  public final boolean success;
  public boolean fromNetwork;
  public boolean isAuthenticated;

  public HttpResponse(StoredSdkConfig sdkConfig, int statusCode) {
    this.sdkConfig = sdkConfig;
    this.statusCode = statusCode;
    this.success = sdkConfig != null;
    this.body = new Body(sdkConfig == null ? null : sdkConfig.sdkKey);
  }

  public static final class Body {
    public final String content;

    Body(String content) {
      this.content = content;
    }
  }
}
