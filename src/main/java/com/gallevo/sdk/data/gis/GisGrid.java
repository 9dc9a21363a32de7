package com.gallevo.sdk.data.gis;

import android.content.Context;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.SdkClock;

/**
 * Represents the GIS data for a grid
 */
public final class GisGrid {
    public final long gridLat;
    public final long gridLong;

    public long dataTimestamp;
    public long fetchedAt;
    public byte[] data;
    Context context;

    /**
     * Construct a GisGrid object corresponding to a grid, given location point.
     *
     * NOTE: It doesn't matter what latitude, longitude correspond to in the grid. It could be a
     * bottom-left, top-right, or center. For ease of calculation, whatever coordinate is chosen,
     * we floor the values.
     *
     * @param context {@link Context} of the callee.
     * @param location {@link GPS GPS point} whose coordinates specify the location.
     */
    public GisGrid(final Context context, final GPS location) {
        this.context = context;
        // Flooring maps each point to a 1x1 degree cell, and it rounds negative values toward
        // minus infinity, not toward zero: 51.5 becomes 51 and -33.7 becomes -34. A plain (long)
        // cast would put -0.5 in cell 0 instead of -1.
        this.gridLat = (long)Math.floor(location.latitude);
        this.gridLong = (long)Math.floor(location.longitude);
    }

    @Override
    public boolean equals(final Object obj) {
         if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Equality uses only the cell coordinates. Data, timestamps and context are ignored, so a
        // grid with data equals an empty grid for the same cell.
        GisGrid oGisGrid = (GisGrid) obj;

        if (gridLat != oGisGrid.gridLat) {
            return false;
        }

        if (gridLong != oGisGrid.gridLong) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each long is folded by XOR-ing its high 32 bits into its low bits, and only the two
        // fields equals compares are used.
        int result = (int)(gridLat ^ (gridLat >>> 32));
        result = 31 * result + (int)(gridLong ^ (gridLong >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "GisGrid{" +
                "gridLat=" + gridLat + ", " +
                "gridLong=" + gridLong + "}";
    }

    /**
     * Creates a grid without data from its grid coordinates and data timestamp.
     */
    public GisGrid(final long gridLat, final long gridLong, final long dataTimestamp) {
        this.gridLat = gridLat;
        this.gridLong = gridLong;
        this.dataTimestamp = dataTimestamp;
        // dataTimestamp comes from the caller, while fetchedAt is always set to the time of
        // construction. data stays null until a fetch fills it.
        this.fetchedAt = SdkClock.getTimestamp();
        data = null;
    }

    /**
     * Listener for callbacks on completion of GIS grid data fetch request
     */
    public static interface GisGridListener {
        /**
         * Callback when the class has finished its job, Data present or not
         */
        public void onGridReady();
    }

}
