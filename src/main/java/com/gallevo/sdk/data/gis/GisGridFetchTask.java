/*
 * Downloads the GIS data for one grid cell on whatever thread runs this Runnable, saves it in the
 * local GridStore on success, and then posts the listener callback through DriverHandler. The
 * GisGrid passed in is changed in place: its data and timestamps are set only after an HTTP 200
 * response, and its data is cleared again if saving fails.
 */
package com.gallevo.sdk.data.gis;

import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.store.GridStore;
import com.gallevo.sdk.utilities.HttpRequests;
import com.gallevo.sdk.utilities.ResponseData;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.net.HttpURLConnection;
import java.util.Locale;

public final class GisGridFetchTask implements Runnable {

    final GisGrid grid;
    final String apiKey;
    final GridStore store;
    final GisGrid.GisGridListener listener;

    public GisGridFetchTask(final GisGrid grid,
                     final String apiKey,
                     final GridStore store,
                     final GisGrid.GisGridListener listener) {
        this.grid = grid;
        this.apiKey = apiKey;
        this.store = store;
        this.listener = listener;
    }

    /**
     * Fetches the data of the grid, saves it in the local store and then notifies the listener,
     * whether the fetch succeeded or not.
     */
    @Override
    public void run() {
        SdkLogger.logDebug("Downloading GisGrid for (%d,%d)", grid.gridLat, grid.gridLong);
        boolean fetchSuccessful;
        // The bounding box runs from the cell's floored corner to one unit further on each axis,
        // longitude first. For example, gridLat 37 and gridLong -122 give bbox=-122,37,-121,38.
        ResponseData response = HttpRequests.httpGet(
            "gis",
            grid.context,
            String.format(
                Locale.US,
                "https://api.telematics.example/sdk/v2/transit_detection?node_type=railway&bbox=%d,%d,%d,%d&response_type=cartesian&apikey=%s",
                grid.gridLong,
                grid.gridLat,
                grid.gridLong + 1,
                grid.gridLat + 1,
                apiKey
            )
        );

        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            fetchSuccessful = true;
            grid.data = response.payload;
            // Both timestamps get the same clock reading. After a failed fetch they keep the
            // values they had before.
            grid.fetchedAt = grid.dataTimestamp = SdkClock.getTimestamp();
        } else {
            fetchSuccessful = false;
        }

        // Save to local store
        if (fetchSuccessful) {
            SdkLogger.logDebug("Data fetched for grid " + grid);
            if (!store.save(grid)) {
                // cannot save locally, set data to null
                SdkLogger.logDebug("Error saving grid data. Ignoring");
                // fetchedAt and dataTimestamp stay at the new values even though the data is
                // dropped.
                grid.data = null;
            }
        } else {
            // fetch was unsuccessful
            SdkLogger.logDebug("Data fetch unsuccessful for grid " + grid);
        }

        // The listener is posted on every path, success or failure, so a caller waiting on
        // onGridReady is always notified.
        DriverHandler.postChecked(new Runnable() {
            @Override
            public void run() {
                listener.onGridReady();
            }
        });
    }
}
