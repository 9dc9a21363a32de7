/*
 * Carries the outcome of an SDK operation as a status flag plus, on failure, an error code and
 * message. The constructor is private, so results come only from the two factories, and a success
 * result always has a null error code and message.
 */
package com.gallevo.sdk;

public class GallevoOperationResult {

  private int status;
  private GallevoErrorCode errorCode;
  private String errorMessage;

  private GallevoOperationResult(int status, GallevoErrorCode errorCode, String errorMessage) {
    this.status = status;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public static GallevoOperationResult createError(GallevoErrorCode errorCode,
                                                    String errorMessage){
    return new GallevoOperationResult(ResultCode.ERROR, errorCode,errorMessage);
  }

  public static GallevoOperationResult createSuccess(){
    return new GallevoOperationResult(ResultCode.SUCCESS, null, null);
  }

  public boolean isSuccess() {
    return status == ResultCode.SUCCESS;
  }

  public GallevoErrorCode getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Status values are plain ints; isSuccess compares against SUCCESS, so only status 1 counts as
   * success.
   */
  private static final class ResultCode {
    public final static int SUCCESS = 1;
    public final static int ERROR = 2;

    private static final int[] codes = {SUCCESS, ERROR};

    protected ResultCode() {}
  }
}
