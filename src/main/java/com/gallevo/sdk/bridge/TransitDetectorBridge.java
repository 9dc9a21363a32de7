/*
 * Serves stored GPS and motion points to SWIG-backed code as a CDataSource. Each query goes to the
 * DataStore with the caller's time range, limit and order. Each returned point is wrapped in an
 * adapter and added to a SWIG list.
 */
package com.gallevo.sdk.bridge;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.swig.CDataSource;
import com.gallevo.sdk.swig.CGpsList;
import com.gallevo.sdk.swig.CMotionList;

public final class TransitDetectorBridge extends CDataSource {
    private DataStore dataStore;

    public TransitDetectorBridge(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public final CGpsList getGps(long startTimestamp, long endTimestamp, boolean sortAsc, int limit) {
        // sortAsc selects ASC or DESC. The store applies the range and limit, and the list keeps
        // the order the store returns.
        java.util.ArrayList<GPS> gps = this.dataStore.queryDataPoints(GPS.class, startTimestamp, endTimestamp, limit, sortAsc ? DataStore.SortOrder.ASC : DataStore.SortOrder.DESC);

        CGpsList result = new CGpsList(gps.size());
        for (GPS aGps : gps) {
            result.add(new GpsAdapter(aGps));
        }
        return result;
    }

    @Override
    public final CMotionList getMotion(long startTimestamp, long endTimestamp, boolean sortAsc, int limit) {
        // Same path as getGps, but for Motion points wrapped in MotionAdapter.
        java.util.ArrayList<Motion> motion = this.dataStore.queryDataPoints(Motion.class, startTimestamp, endTimestamp, limit, sortAsc ? DataStore.SortOrder.ASC : DataStore.SortOrder.DESC);

        CMotionList result = new CMotionList(motion.size());
        for (Motion aMotion : motion) {
            result.add(new MotionAdapter(aMotion));
        }
        return result;
    }
}
