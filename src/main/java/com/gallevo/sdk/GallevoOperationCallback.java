package com.gallevo.sdk;

/** Receives the result of an asynchronous SDK call on the caller's looper. */
public interface GallevoOperationCallback {
    void onCompletion(GallevoOperationResult result);
}
