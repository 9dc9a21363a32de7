package com.gallevo.sdk.data;

/**
 * Base of the builders of data points. The DataStore fills a builder's public fields from a row
 * and calls build.
 */
public abstract class DataPointBuilder {
    public abstract DataPoint build();
}
