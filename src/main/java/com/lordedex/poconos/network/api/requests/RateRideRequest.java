/*
 * Body for rating a ride: an integer score and optional free-text comments, written by Gson as
 * "score" and "comments".
 */
package com.lordedex.poconos.network.api.requests;

public final class RateRideRequest {
    @com.google.gson.annotations.SerializedName(value = "score")
    @com.google.gson.annotations.Expose()
    private final int score;
    @com.google.gson.annotations.SerializedName(value = "comments")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.Nullable()
    private final java.lang.String comments;

    /**
     * The score is stored as given, with no range check, and comments may be null.
     */
    public RateRideRequest(int score, @org.jetbrains.annotations.Nullable()
    java.lang.String comments) {
        super();
        this.score = score;
        this.comments = comments;
    }

    public final int getScore() {
        return score;
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getComments() {
        return comments;
    }
}
