package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the total number of objects and this page's results.
 */
public final class PaginatedResponse<T> {
    @Expose
    @SerializedName("count")
    private final Long objectCount;
    @Expose
    @SerializedName("results")
    private final List<T> results;

    public PaginatedResponse(final Long objectCount, final List<T> results) {
        this.objectCount = objectCount;
        this.results = results;
    }

    public Long getObjectCount() {
        return objectCount;
    }

    public List<T> getResults() {
        return results;
    }
}
