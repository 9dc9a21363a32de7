/*
 * Keeps one driver's DataPoint records in a SQLite database and serves them back as typed objects,
 * with at most one store held process-wide. addPoint and storeGps put points in an in-memory
 * buffer, and flushIfNeeded writes the buffer in one transaction through INSERT statements that
 * onOpen compiles for each class. Queries flush the buffer first and then rebuild objects from
 * cursor rows by reflection. CREATE TABLE statements, inserts and reads all use each class's
 * serializable field names, so those names must stay in step with the table columns. onUpgrade
 * applies numbered schema migrations in order, and if any step throws it drops and recreates every
 * table.
 */
package com.gallevo.sdk.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.AccidentRawGravity;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DataPointBuilder;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.GPSDerivedFeature;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.data.RawGravity;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.SdkLog;
import com.gallevo.sdk.data.SpeedBand;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.services.GallevoJobScheduler;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.utilities.DataTypeMapper;
import com.gallevo.sdk.utilities.ReflectionUtils;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogUtils;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.SqliteUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Opening the helper runs onCreate, onUpgrade or onDowngrade as SQLiteOpenHelper decides, and then
 * onOpen. Only after onOpen has run are database, gridStore, analyticsLogger and the insert
 * statements usable.
 */
public final class DataStore extends SQLiteOpenHelper {
    /**
     * Both prepareInsertStatements and flushDataPoints sort fields with this comparator, so the
     * column list of each INSERT and the bind positions use the same order.
     */
    private static Comparator<Field> compareMemberByName = new FieldNameComparator();
    @SuppressLint({"StaticFieldLeak"})
    private static DataStore instance;
    private Context context;
    private String driverId;
    /**
     * Assigned in onOpen and used directly by prepareInsertStatements, flushDataPoints and
     * deleteDataPoints.
     */
    SQLiteDatabase database;
    public GridStore gridStore;
    public AnalyticsLogger analyticsLogger;
    /**
     * One compiled INSERT per DataPoint class, keyed by the exact class. It is null until onOpen
     * builds it, and it is rebuilt on each open.
     */
    private Map<Class<? extends DataPoint>, SQLiteStatement> insertStatements;
    /**
     * Buffer for points not yet written. drainPendingPoints swaps in a new list rather than
     * clearing this one.
     */
    private List<DataPoint> pendingPoints;
    /**
     * Starts true, and only storeGps reads it.
     */
    private boolean saveGps;
    private GallevoJobScheduler serviceScheduler;

    /**
     * For example, driver id "abcdefghijkl" gives "com.gallevo.sdk.db.abcdefghijkl".
     * driverIdFromDbName reverses this, but only for ids of exactly 12 characters.
     */
    static String dbNameFor(String driverId) {
        return "com.gallevo.sdk.db." + driverId;
    }

    /**
     * Orders fields by String.compareTo on their names, which compares UTF-16 code units.
     * Uppercase letters therefore sort before lowercase, so "Z" comes before "a".
     */
    private static final class FieldNameComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            return ((Field) first).getName().compareTo(((Field) second).getName());
        }

        private FieldNameComparator() {
        }
    }

    /** Sort order flags for {@link #queryDataPoints}. */
    public static final class SortOrder {
        /**
         * queryDataPoints checks only for ASC, so DESC and any other value give descending order.
         */
        public static final int ASC = 1;
        public static final int DESC = 2;
        private static final int[] VALUES = {1, 2};

        protected SortOrder() {
        }
    }

    /**
     * The database file name comes from the driver id, and 30 is the schema version that onUpgrade
     * migrates toward.
     */
    protected DataStore(Context context, GallevoJobScheduler gallevoJobScheduler, String driverId) {
        super(context, dbNameFor(driverId), null, 30);
        // Wrapped so that each single list operation is synchronized on the list, even when the
        // caller does not hold the store's lock.
        this.pendingPoints = Collections.synchronizedList(new ArrayList());
        this.insertStatements = null;
        this.saveGps = true;
        this.context = context;
        this.driverId = driverId;
        this.serviceScheduler = gallevoJobScheduler;
        // Opens or creates the database here, so the open callbacks run inside the constructor and
        // the store is ready when it returns.
        getWritableDatabase();
        GallevoJobScheduler gallevoJobScheduler2 = this.serviceScheduler;
        if (gallevoJobScheduler2 != null) {
            // The scheduler is optional. With null, no cleanup job is requested.
            gallevoJobScheduler2.scheduleIfDue(GallevoJobScheduler.JobType.CLEANUP, -1);
        }
    }

    /**
     * When a store exists for the same driver id, it is returned as is and the context and
     * scheduler arguments are ignored. When the id differs, the old store's buffer is
     * force-flushed and its database closed before a new store replaces it, so buffered points
     * reach the old driver's file.
     */
    public static DataStore getOrCreate(Context context, GallevoJobScheduler gallevoJobScheduler, String driverId) {
        if (instance == null) {
            instance = new DataStore(context, gallevoJobScheduler, driverId);
        } else {
            // The message is built on every call but logged only when the driver ids differ.
            StringBuilder sb = new StringBuilder("data store already created with different driver id. Old driverId: ");
            sb.append(instance.driverId);
            sb.append(", new driverId: ");
            sb.append(driverId);
            if (!instance.driverId.equals(driverId)) {
                SdkLogger.logError(sb.toString());
                instance.flushIfNeeded(true);
                instance.closeDatabase();
                instance = new DataStore(context, gallevoJobScheduler, driverId);
            }
        }
        return instance;
    }

    /**
     * Only forgets the reference. Buffered points are not flushed and the database is not closed,
     * and the next getOrCreate builds a fresh store.
     */
    public static void clear() {
        instance = null;
    }

    /**
     * Returns null in two cases: when no store exists and when the store belongs to another
     * driver. Only the second case is logged.
     */
    public static DataStore getForDriver(String driverId) {
        DataStore dataStore = instance;
        if (dataStore == null || dataStore.driverId.equals(driverId)) {
            return instance;
        }
        SdkLogger.logDebug("data store already created with different driver id. Old driverId: " + instance.driverId + ", new driverId: " + driverId);
        return null;
    }

    /**
     * The prefix is 19 characters long. For example, "com.gallevo.sdk.db.abcdefghijkl" gives
     * "abcdefghijkl". Any remainder that is not exactly 12 characters gives "".
     */
    public static String driverIdFromDbName(String dbName) {
        if (dbName.startsWith("com.gallevo.sdk.db.")) {
            String substring = dbName.substring(19);
            return 12 != substring.length() ? "" : substring;
        }
        return "";
    }

    public static DataStore getInstance() {
        return instance;
    }

    /**
     * Synchronized on the store like flushIfNeeded. The caller gets the old batch to write while
     * later addPoint calls fill the new list.
     */
    private synchronized List<DataPoint> drainPendingPoints() {
        List<DataPoint> list;
        list = this.pendingPoints;
        this.pendingPoints = Collections.synchronizedList(new ArrayList());
        return list;
    }

    /**
     * Swaps the integer autoStart column for a text tripStartReason column. A value of 0 becomes
     * the Manual name and 1 becomes the Auto name. Any other value, including NULL, becomes NULL
     * because the CASE has no ELSE.
     */
    private static void addTripStartReason(SQLiteDatabase sQLiteDatabase, Class<? extends DataPoint> cls) {
        replaceColumn(sQLiteDatabase, cls, "autoStart", "tripStartReason", "TEXT", "CASE WHEN autoStart=0 THEN \"" + ZDRTripStartReason.Manual.name() + "\" WHEN autoStart=1 THEN \"" + ZDRTripStartReason.Auto.name() + "\" END");
    }

    /**
     * Statements are compiled on each open and are reused by every flush until the next open. For
     * example, a class with fields b and a gives "INSERT INTO Name(a, b) VALUES (?, ?);". A call
     * while statements exist returns at once; onOpen clears them first so each open compiles anew.
     */
    private void prepareInsertStatements() {
        if (this.insertStatements != null) {
            return;
        }
        this.insertStatements = new HashMap();
        // One statement is compiled per class in DataTypeMapper's list. A point of a class outside
        // that list has no statement in the map.
        ArrayList<Class<? extends DataPoint>> dataPointClasses = DataTypeMapper.getDataPointClasses();
        StringBuilder sb = new StringBuilder(160);
        StringBuilder sb2 = new StringBuilder(80);
        Iterator<Class<? extends DataPoint>> it = dataPointClasses.iterator();
        while (it.hasNext()) {
            Class<? extends DataPoint> next = it.next();
            Field[] serializableFields = ReflectionUtils.getSerializableFields(next);
            // Columns are bound in name order, so the statement lists them in the same order.
            Arrays.sort(serializableFields, compareMemberByName);
            sb.setLength(0);
            sb2.setLength(0);
            String simpleName = next.getSimpleName();
            sb.append("INSERT INTO ");
            sb.append(simpleName);
            sb.append("(");
            sb2.append(" VALUES (");
            boolean first = true;
            for (Field field : serializableFields) {
                if (!first) {
                    sb.append(", ");
                    sb2.append(", ");
                }
                sb.append(field.getName());
                sb2.append("?");
                first = false;
            }
            sb.append(")");
            sb2.append(");");
            // Joins the column list and the placeholder list. Each field adds one name and one
            // "?", so the counts always match.
            sb.append((CharSequence) sb2);
            // Compiled against this.database, which onOpen assigns just before calling this
            // method.
            SQLiteStatement compileStatement = this.database.compileStatement(sb.toString());
            this.insertStatements.put(next, compileStatement);
        }
    }

    /**
     * Discards every stored point. Failures to drop a single table are logged and skipped, so one
     * missing table does not stop the others being dropped. onCreate then rebuilds the schema from
     * the current field lists.
     */
    private void recreateTables(SQLiteDatabase sQLiteDatabase) {
        Iterator<Class<? extends DataPoint>> it = DataTypeMapper.getDataPointClasses().iterator();
        while (it.hasNext()) {
            try {
                SqliteUtils.dropTable(sQLiteDatabase, it.next().getSimpleName());
            } catch (Exception e) {
                SdkLogger.logDebug(Log.getStackTraceString(e));
            }
        }
        try {
            SqliteUtils.dropTable(sQLiteDatabase, "grids");
        } catch (Exception e2) {
            SdkLogger.logDebug(Log.getStackTraceString(e2));
        }
        onCreate(sQLiteDatabase);
    }

    /**
     * A limit of -1 means no LIMIT. The range is inclusive and the results come back in ascending
     * timestamp order, all through queryDataPoints.
     */
    public final ArrayList<GPS> getGpsPoints(long startTime, long endTime) {
        return getDataPoints(GPS.class, startTime, endTime, -1);
    }

    public final ArrayList<Event> getEvents(long startTime, long endTime) {
        return getDataPoints(Event.class, startTime, endTime, -1);
    }

    public final ArrayList<Trip> getTrips(long startTime, long endTime, int limit) {
        return getDataPoints(Trip.class, startTime, endTime, limit);
    }

    /**
     * Reads every GPS point in the range and filters in memory. Points with horizontalAccuracy up
     * to and including 65 are kept, so 65 stays and 66 is dropped.
     */
    public final ArrayList<GPS> getAccurateGps(long startTime, long endTime) {
        ArrayList<GPS> gpsPoints = getGpsPoints(startTime, endTime);
        ArrayList<GPS> arrayList = new ArrayList<>();
        Iterator<GPS> it = gpsPoints.iterator();
        while (it.hasNext()) {
            GPS next = it.next();
            if (next.horizontalAccuracy <= 65) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Updates every stored Trip row whose timestamp equals this trip's. Pending points are not
     * flushed first, so a Trip still in the buffer matches no row and is later inserted with the
     * state it had when buffered.
     */
    public final void updateTripState(Trip trip) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.execSQL("UPDATE " + Trip.class.getSimpleName() + " SET state = '" + trip.state.name() + "' WHERE timestamp=" + trip.timestamp);
    }

    /**
     * saveGps controls only storage; the broadcast depends only on the broadcast argument.
     */
    public final void storeGps(GPS gps, boolean broadcast) {
        if (this.saveGps) {
            // Goes through the buffer, so the point reaches disk only once a flush runs.
            addPoint(gps);
        }
        if (broadcast) {
            // The broadcast carries the point even when saveGps is false and the point is not
            // stored.
            broadcastPoint(gps, "com.gallevo.sdk.GPS");
        }
    }

    /**
     * Affects only later storeGps calls. GPS points already buffered are still written by the next
     * flush.
     */
    public final void setSaveGps(boolean saveGps) {
        SdkLogger.logDebug("Setting saveGps: " + saveGps);
        this.saveGps = saveGps;
    }

    /**
     * Creates one table per DataPoint class from DataTypeMapper, then the grid and analytics
     * tables. A failing class is logged and skipped. A failure in GridStore.createTable also skips
     * AnalyticsLogger.createTable, because both share one try block.
     */
    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        Iterator<Class<? extends DataPoint>> it = DataTypeMapper.getDataPointClasses().iterator();
        while (it.hasNext()) {
            try {
                // The SQL has no IF NOT EXISTS, so a table that already exists throws here and is
                // only logged. recreateTables and onDowngrade drop tables before calling onCreate
                // for this reason.
                sQLiteDatabase.execSQL(buildCreateTableSql(it.next()));
            } catch (Exception e) {
                SdkLogger.logDebug(Log.getStackTraceString(e));
            }
        }
        try {
            GridStore.createTable(sQLiteDatabase);
            AnalyticsLogger.createTable(sQLiteDatabase);
        } catch (Exception e2) {
            SdkLogger.logDebug(Log.getStackTraceString(e2));
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        ArrayList arrayList = new ArrayList();
        while (rawQuery.moveToNext()) {
            arrayList.add(rawQuery.getString(0));
        }
        rawQuery.close();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS ".concat(String.valueOf((String) it.next())));
        }
        onCreate(sQLiteDatabase);
    }

    @Override
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        SdkLogger.logDebug("DB is now open for " + this.driverId);
        this.database = sQLiteDatabase;
        this.gridStore = new GridStore(sQLiteDatabase, this.context);
        this.analyticsLogger = new AnalyticsLogger(sQLiteDatabase);
        // Cleared so that prepareInsertStatements does not return early with statements compiled
        // on an earlier connection.
        this.insertStatements = null;
        prepareInsertStatements();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        Exception exc;
        try {
            // Each case falls through so that every later migration step is applied as well.
            switch (oldVersion) {
                case 9:
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, GPS.class.getSimpleName(), "course", "INTEGER");
                case 10:
                    SdkLogger.logDebug("Upgrading DB from 10 to 11");
                    // The table is built from the class's current fields, so it may already
                    // contain columns that later steps add to AccidentMotion. If the table already
                    // exists, the CREATE throws and the catch below rebuilds every table.
                    sQLiteDatabase.execSQL(buildCreateTableSql(AccidentMotion.class));
                    String simpleName = ClientSnapshot.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName, "accidentMotionMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName, "accidentMotionWatermark", "INTEGER");
                case 11:
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, Driver.class.getSimpleName(), "deviceInfo", "TEXT");
                case 12:
                    SdkLogger.logDebug("Upgrading DB from 12 to 13");
                    String simpleName2 = Motion.class.getSimpleName();
                    String simpleName3 = AccidentMotion.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName2, "proximity", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName3, "proximity", "INTEGER");
                case 13:
                    SdkLogger.logDebug("Upgrading DB from 13 to 14");
                    // Creates the four raw sensor tables, then adds to ClientSnapshot the
                    // watermark and max-saved-timestamp pair for each of them.
                    sQLiteDatabase.execSQL(buildCreateTableSql(RawAccelerometer.class));
                    sQLiteDatabase.execSQL(buildCreateTableSql(AccidentRawAccelerometer.class));
                    sQLiteDatabase.execSQL(buildCreateTableSql(RawGravity.class));
                    sQLiteDatabase.execSQL(buildCreateTableSql(AccidentRawGravity.class));
                    String simpleName4 = ClientSnapshot.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "rawGravityWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "rawGravityMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "accidentRawGravityWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "accidentRawGravityMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "rawAccelerometerWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "rawAccelerometerMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "accidentRawAccelerometerWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName4, "accidentRawAccelerometerMaxSavedTimestamp", "INTEGER");
                case 14:
                    SdkLogger.logDebug("Upgrading DB from 14 to 15");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, Trip.class.getSimpleName(), "tripEndReason", "TEXT");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, PartialTrip.class.getSimpleName(), "tripEndReason", "TEXT");
                case 15:
                    SdkLogger.logDebug("Upgrading DB from 15 to 16");
                    sQLiteDatabase.execSQL(buildCreateTableSql(SdkLog.class));
                    String simpleName5 = ClientSnapshot.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName5, "sdkLogWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName5, "sdkLogMaxSavedTimestamp", "INTEGER");
                case 16:
                    SdkLogger.logDebug("Upgrading DB from 16 to 17");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, Trip.class.getSimpleName(), "maxSpeed", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, PartialTrip.class.getSimpleName(), "maxSpeed", "DOUBLE");
                case 17:
                    SdkLogger.logDebug("Upgrading DB from 17 to 18");
                    String simpleName6 = Event.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName6, "severity", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName6, "eventDetectorId", "TEXT");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName6, "latitudeStart", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName6, "longitudeStart", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName6, "latitudeEnd", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName6, "longitudeEnd", "DOUBLE");
                    sQLiteDatabase.execSQL(buildCreateTableSql(TripTrail.class));
                case 18:
                    SdkLogger.logDebug("Upgrading DB from 18 to 19");
                    String simpleName7 = Motion.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName7, "quaternionX", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName7, "quaternionY", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName7, "quaternionZ", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName7, "quaternionW", "DOUBLE");
                    String simpleName8 = AccidentMotion.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName8, "quaternionX", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName8, "quaternionY", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName8, "quaternionZ", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName8, "quaternionW", "DOUBLE");
                case 19:
                    SdkLogger.logDebug("Upgrading DB from 19 to 20");
                    String simpleName9 = Trip.class.getSimpleName();
                    String simpleName10 = PartialTrip.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName9, "isValid", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName10, "isValid", "INTEGER");
                case 20:
                    sQLiteDatabase.execSQL(buildCreateTableSql(SpeedBand.class));
                    sQLiteDatabase.execSQL(buildCreateTableSql(GPSDerivedFeature.class));
                    String simpleName11 = ClientSnapshot.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName11, "speedBandWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName11, "speedBandMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, TripTrail.class.getSimpleName(), "isSpeedLimitPoint", "INTEGER");
                case 21:
                    // Creates the grid table as part of moving from version 21. Upgrading from any
                    // version up to 21 passes through this step.
                    GridStore.createTable(sQLiteDatabase);
                    String simpleName12 = GPS.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName12, "estimatedSpeed", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName12, "smoothedLatitude", "DOUBLE");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName12, "smoothedLongitude", "DOUBLE");
                case 22:
                    sQLiteDatabase.execSQL(buildCreateTableSql(TripFeedback.class));
                    sQLiteDatabase.execSQL(buildCreateTableSql(EventFeedback.class));
                    String simpleName13 = ClientSnapshot.class.getSimpleName();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName13, "tripFeedbackWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName13, "tripFeedbackMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName13, "eventFeedbackWatermark", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName13, "eventFeedbackMaxSavedTimestamp", "INTEGER");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, Trip.class.getSimpleName(), "tripTypeV2", "TEXT");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, PartialTrip.class.getSimpleName(), "tripTypeV2", "TEXT");
                case 23:
                    sQLiteDatabase.execSQL(buildCreateTableSql(TripInsight.class));
                case 24:
                    // Versions 24 and 25 both rebuild the grid table, so an upgrade from 24 or
                    // earlier runs GridStore.recreateTable twice.
                    GridStore.recreateTable(sQLiteDatabase);
                    // Each call rebuilds the whole table through replaceColumn. The call does
                    // nothing if tripStartReason already exists.
                    addTripStartReason(sQLiteDatabase, Trip.class);
                    addTripStartReason(sQLiteDatabase, PartialTrip.class);
                case 25:
                    GridStore.recreateTable(sQLiteDatabase);
                case 26:
                    String simpleName14 = Trip.class.getSimpleName();
                    String name = Trip.State.ANALYZED.name();
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, simpleName14, "state", "TEXT");
                    // Marks every existing Trip row as ANALYZED, including any that already had a
                    // state. PartialTrip gets the column but keeps NULL states.
                    sQLiteDatabase.execSQL("UPDATE " + simpleName14 + " SET state = '" + name + "'");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, PartialTrip.class.getSimpleName(), "state", "TEXT");
                case 27:
                    AnalyticsLogger.createTable(sQLiteDatabase);
                case 28:
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, RecognizedActivity.class.getSimpleName(), "generatedAtTimestamp", "INTEGER");
                case 29:
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, Trip.class.getSimpleName(), "insurancePeriod", "TEXT");
                    SqliteUtils.addColumnIfNotExists(sQLiteDatabase, PartialTrip.class.getSimpleName(), "insurancePeriod", "TEXT");
            }
        } catch (Exception e) {
            exc = e;
            SdkLogger.logDebug(Log.getStackTraceString(exc));
            // Any failing migration step ends in a full rebuild, so the user's data is lost. Steps
            // that ran before the failure are dropped along with the tables.
            recreateTables(sQLiteDatabase);
        }
    }

    /**
     * Synchronized so that a flush or query on this store cannot run at the same time. A later
     * getWritableDatabase or getReadableDatabase reopens the file, and onOpen runs again.
     */
    public final synchronized void closeDatabase() {
        close();
    }

    /**
     * Reads every snapshot from 0 to now in ascending order and returns the last one, which has
     * the newest timestamp not after now. Snapshots stamped in the future are not seen.
     */
    public final synchronized ClientSnapshot getClientSnapshot() {
        ArrayList dataPoints = getDataPoints(ClientSnapshot.class, 0L, SdkClock.getTimestamp(), -1);
        if (dataPoints.size() == 0) {
            // When no snapshot exists, a new one stamped now is created and force-flushed, so it
            // is on disk before it is returned.
            ClientSnapshot clientSnapshot = new ClientSnapshot();
            clientSnapshot.timestamp = SdkClock.getTimestamp();
            addPoint(clientSnapshot);
            flushIfNeeded(true);
            return clientSnapshot;
        }
        return (ClientSnapshot) dataPoints.get(dataPoints.size() - 1);
    }

    /**
     * Buffers the point and writes the buffer once more than 180 points are waiting. For example,
     * the 181st point triggers a write of all 181.
     */
    public final synchronized void addPoint(DataPoint dataPoint) {
        this.pendingPoints.add(dataPoint);
        flushIfNeeded(false);
    }

    /**
     * A negative limit means no LIMIT, so a single statement removes every row in the range. Otherwise
     * each round deletes up to limit rows in its own transaction and releases the lock between rounds.
     * The loop ends when changes() reports no deleted rows. For example, 450 matching rows with limit
     * = 200 take rounds of 200, 200, 50 and 0. Rows are matched by timestamp IN the subquery, so
     * rows that share a selected timestamp go in the same round, and a round can remove more than
     * limit. On an SQLException the loop stops, and rounds already committed stay deleted. Points
     * still pending in memory are not touched.
     */
    public final void deleteDataPoints(Class<?> cls, long startTime, long endTime, int limit) {
        long deletedRows;
        SQLiteDatabase sQLiteDatabase = this.database;
        String simpleName = cls.getSimpleName();
        // For table Trip, range 100 to 200 and limit 50, this gives "DELETE FROM Trip WHERE
        // timestamp IN (SELECT timestamp FROM Trip where timestamp between 100 AND 200 ORDER BY
        // timestamp LIMIT 50)". Locale.US keeps the digits ASCII. A limit of 0 selects nothing, so
        // the first round deletes no rows and the loop ends.
        String format = String.format(Locale.US, "DELETE FROM %s WHERE timestamp IN (SELECT timestamp FROM %s where timestamp between %d AND %d ORDER BY timestamp %s)", simpleName, simpleName, Long.valueOf(startTime), Long.valueOf(endTime), limit >= 0 ? "LIMIT ".concat(String.valueOf(limit)) : "");
        // Deletes in batches until no more rows match.
        do {
            synchronized (this) {
                try {
                    sQLiteDatabase.beginTransaction();
                    try {
                        sQLiteDatabase.execSQL(format);
                        // The count is read inside the same transaction, right after the DELETE,
                        // so changes() reports that DELETE's row count.
                        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT changes() AS affected_row_count", null);
                        rawQuery.moveToFirst();
                        deletedRows = rawQuery.getLong(rawQuery.getColumnIndex("affected_row_count"));
                        rawQuery.close();
                        sQLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sQLiteDatabase.endTransaction();
                    }
                } catch (SQLException e) {
                    SdkLogUtils.sendLog(SdkLog.newSdkLog(SdkLog.LogLevel.ERROR, e.getMessage(), getClass().getSimpleName(), "deleteDataPoints"));
                    return;
                }
            }
            if (deletedRows != 0) {
                SdkLogger.logDebug("Number of rows deleted from " + simpleName + ":" + deletedRows);
            }
        } while (deletedRows > 0);
    }

    /**
     * A forced call writes any non-empty buffer. An unforced call writes only when more than 180
     * points are waiting, so 180 stay buffered and 181 are written.
     */
    public final synchronized void flushIfNeeded(boolean force) {
        if (this.pendingPoints.isEmpty()) {
            return;
        }
        if (force || this.pendingPoints.size() > 180) {
            flushDataPoints(drainPendingPoints());
        }
    }

    /**
     * Writes the whole batch in one transaction. If any insert throws, setTransactionSuccessful is
     * never reached and the batch is rolled back. The drained points are not put back into the
     * buffer, so they are lost, and the error is only logged.
     */
    private synchronized <T extends DataPoint> void flushDataPoints(List<T> list) {
        if (list.size() == 0) {
            return;
        }
        if (!this.database.isOpen()) {
            new IllegalStateException("DB is not open. Data is dropped.");
            SdkLogger.logDebug("DB is not open. flushDataPoints drops data.");
        }
        try {
            try {
                this.database.beginTransaction();
                new StringBuilder("Flushing points: ").append(this.driverId);
                for (DataPoint dataPoint : list) {
                    Class<?> cls = dataPoint.getClass();
                    // The statement is looked up by the point's exact runtime class. The fields
                    // are sorted by the same comparator used when the statement was compiled, so
                    // for fields b and a, a binds to position 1 and b to position 2.
                    SQLiteStatement sQLiteStatement = this.insertStatements.get(cls);
                    Field[] serializableFields = ReflectionUtils.getSerializableFields(cls);
                    Arrays.sort(serializableFields, compareMemberByName);
                    // Bind parameters are 1-based.
                    int i = 0;
                    for (Field field : serializableFields) {
                        i++;
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        // Null is checked first, which covers null String and enum fields.
                        // Primitive fields come back boxed from get and are never null. A field of
                        // any other type binds nothing, so its placeholder stays NULL:
                        // clearBindings ran after the previous row, and a fresh statement starts
                        // with no bindings.
                        if (field.get(dataPoint) == null) {
                            sQLiteStatement.bindNull(i);
                        } else if (String.class.isAssignableFrom(type)) {
                            sQLiteStatement.bindString(i, (String) field.get(dataPoint));
                        } else if (type == Integer.TYPE) {
                            sQLiteStatement.bindLong(i, field.getInt(dataPoint));
                        } else if (type == Long.TYPE) {
                            sQLiteStatement.bindLong(i, field.getLong(dataPoint));
                        } else if (type == Boolean.TYPE) {
                            // Booleans are stored as 1 or 0. fillFromCursor reads any nonzero
                            // value back as true.
                            sQLiteStatement.bindLong(i, field.getBoolean(dataPoint) ? 1L : 0L);
                        } else if (type == Double.TYPE) {
                            sQLiteStatement.bindDouble(i, field.getDouble(dataPoint));
                        } else if (type == Float.TYPE) {
                            // Floats are widened to double, matching the DOUBLE column that
                            // buildCreateTableSql declares for them.
                            sQLiteStatement.bindDouble(i, field.getFloat(dataPoint));
                        } else if (type.isEnum()) {
                            // Enums are stored by name(). Renaming a constant makes older rows
                            // fail Enum.valueOf when they are read back.
                            sQLiteStatement.bindString(i, ((Enum) field.get(dataPoint)).name());
                        }
                    }
                    sQLiteStatement.executeInsert();
                    // Clears this row's values so they cannot carry over to the next insert that
                    // reuses the same statement.
                    sQLiteStatement.clearBindings();
                }
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } catch (Exception e) {
            SdkLogger.logDebug(Log.getStackTraceString(e));
            SdkLogUtils.sendLog(SdkLog.newSdkLog(SdkLog.LogLevel.ERROR, e.getMessage(), getClass().getSimpleName(), "flushDataPoints"));
        }
    }

    /**
     * Sends the point as a Parcelable under the key "DATA_POINT_EXTRA_KEY" in an app-local
     * broadcast with the given action. Receivers outside this process do not get it.
     */
    public final <T extends DataPoint> void broadcastPoint(T t, String str) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_POINT_EXTRA_KEY", t);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(str).putExtras(bundle));
    }

    /**
     * Same as queryDataPoints, sorted by ascending timestamp.
     */
    public final synchronized <T extends DataPoint> ArrayList<T> getDataPoints(Class<T> cls, long startTime, long endTime, int limit) {
        return queryDataPoints(cls, startTime, endTime, limit, SortOrder.ASC);
    }

    /**
     * Pending points are flushed first so the query sees them. BETWEEN includes both ends of the
     * range. Any sortOrder other than ASC sorts in descending order, and a negative limit means no limit. A
     * closed database gives an empty list.
     */
    public final synchronized <T extends DataPoint> ArrayList<T> queryDataPoints(Class<T> cls, long startTime, long endTime, int limit, int sortOrder) {
        if (!this.pendingPoints.isEmpty()) {
            flushIfNeeded(true);
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase.isOpen()) {
            // For example, range 100 to 200, limit 10 and DESC give WHERE " timestamp BETWEEN 100
            // AND 200 ", ORDER BY " timestamp DESC " and LIMIT "10". A limit of -1 passes null, so
            // no LIMIT is applied.
            Cursor query = readableDatabase.query(cls.getSimpleName(), null, " timestamp BETWEEN " + startTime + " AND " + endTime + " ", null, null, null, sortOrder == SortOrder.ASC ? " timestamp ASC " : " timestamp DESC ", limit < 0 ? null : String.valueOf(limit));
            ArrayList readDataPoints = readDataPoints(cls, query);
            query.close();
            return readDataPoints;
        }
        new IllegalStateException("DB is not open. GetDataPoints fails");
        SdkLogger.logDebug("DB is not open. GetDataPoints returns.");
        return new ArrayList<>(0);
    }

    /**
     * An exception while reading, such as a failed newInstance or a bad enum name, stops the loop.
     * The rows read so far are returned and the error is logged.
     */
    private <T extends DataPoint> ArrayList<T> readDataPoints(Class<T> cls, Cursor cursor) {
        ArrayList<T> arrayList = new ArrayList<>();
        try {
            Class<?> cls2 = null;
            Field[] serializableFields;
            // Classes with a builder are filled through the builder and then built.
            try {
                // getBuilderClass is looked up with getDeclaredMethod on the class itself, so the
                // lookup does not see an inherited getBuilderClass. The builder's field names must
                // match the table columns, because fillFromCursor reads columns by field name.
                Class<?> cls3 = (Class) cls.getDeclaredMethod("getBuilderClass", new Class[0]).invoke(null, new Object[0]);
                serializableFields = ReflectionUtils.getSerializableFields(cls3);
                cls2 = cls3;
            } catch (NoSuchMethodException unused) {
                // Without a builder, the class itself is instantiated with newInstance, which
                // needs an accessible no-argument constructor.
                serializableFields = ReflectionUtils.getSerializableFields(cls);
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DataPoint dataPoint;
                if (cls2 == null) {
                    dataPoint = cls.newInstance();
                    fillFromCursor(cursor, serializableFields, dataPoint);
                } else {
                    DataPointBuilder builder = (DataPointBuilder) cls2.newInstance();
                    fillFromCursor(cursor, serializableFields, builder);
                    dataPoint = builder.build();
                }
                arrayList.add((T) dataPoint);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            SdkLogger.logDebug(Log.getStackTraceString(e));
            SdkLogUtils.sendLog(SdkLog.newSdkLog(SdkLog.LogLevel.ERROR, e.getMessage(), DataStore.class.getSimpleName(), "getDataPointListFromCursor"));
        }
        return arrayList;
    }

    /**
     * Each field is read from the column with the same name, using the getter that matches its
     * Java type. Fields of any other type are skipped by continue and keep the value the new
     * object gave them.
     */
    private static void fillFromCursor(Cursor cursor, Field[] fieldArr, Object obj) throws IllegalAccessException {
        for (Field field : fieldArr) {
            Class<?> type = field.getType();
            String name = field.getName();
            Object obj2 = null;
            if (String.class.isAssignableFrom(type)) {
                obj2 = cursor.getString(cursor.getColumnIndex(name));
            } else if (type == Integer.TYPE) {
                obj2 = Integer.valueOf(cursor.getInt(cursor.getColumnIndex(name)));
            } else if (type == Long.TYPE) {
                obj2 = Long.valueOf(cursor.getLong(cursor.getColumnIndex(name)));
            } else if (type == Boolean.TYPE) {
                obj2 = Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(name)) != 0);
            } else if (type == Double.TYPE) {
                obj2 = Double.valueOf(cursor.getDouble(cursor.getColumnIndex(name)));
            } else if (type == Float.TYPE) {
                obj2 = Float.valueOf(cursor.getFloat(cursor.getColumnIndex(name)));
            } else if (type.isEnum()) {
                String string = cursor.getString(cursor.getColumnIndex(name));
                // A NULL column gives a null enum. A stored name with no matching constant makes
                // Enum.valueOf throw, and readDataPoints then stops reading.
                obj2 = string == null ? null : Enum.valueOf((Class) field.getType(), string);
            } else {
                continue;
            }
            field.set(obj, obj2);
        }
    }

    /**
     * Columns follow ReflectionUtils' field order without sorting, which works because inserts
     * name their columns. For example, a class Foo with a long timestamp and a String name gives
     * "CREATE TABLE Foo (timestamp INTEGER, name TEXT);". The table gets no key or index.
     */
    private static String buildCreateTableSql(Class<? extends DataPoint> cls) {
        Field[] serializableFields = ReflectionUtils.getSerializableFields(cls);
        StringBuilder sb = new StringBuilder(256);
        String simpleName = cls.getSimpleName();
        sb.append("CREATE TABLE ");
        sb.append(simpleName);
        sb.append(" (");
        boolean first = true;
        for (Field field : serializableFields) {
            if (!first) {
                sb.append(", ");
            }
            Class<?> type = field.getType();
            sb.append(field.getName());
            sb.append(' ');
            if (String.class.isAssignableFrom(type)) {
                sb.append("TEXT");
            } else if (type == Integer.TYPE || type == Long.TYPE || type == Boolean.TYPE) {
                sb.append("INTEGER");
            } else if (type == Double.TYPE || type == Float.TYPE) {
                sb.append("DOUBLE");
            } else if (type.isEnum()) {
                sb.append("TEXT");
            } else {
                // The column is still added after the name and a space, with no declared type.
                SdkLogger.logDebug("Unknown field type found in Class " + cls.getName());
            }
            first = false;
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Rebuilds the table without {@code str} and with a new column {@code str2} of type {@code str3},
     * filled from the expression {@code str4}. Does nothing if {@code str2} already exists.
     */
    private static void replaceColumn(SQLiteDatabase sQLiteDatabase, Class<? extends DataPoint> cls, String str, String str2, String str3, String str4) {
        String simpleName = cls.getSimpleName();
        // On a closed database this logs and returns, leaving the table unchanged.
        if (!sQLiteDatabase.isOpen()) {
            String str5 = "DB is not open. Cannot upgrade " + simpleName + ": rename " + str + " to " + str2;
            new IllegalStateException(str5);
            SdkLogger.logDebug(str5);
            return;
        }
        Cursor rawQuery = sQLiteDatabase.rawQuery("PRAGMA table_info(" + simpleName + ")", null);
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder("CREATE TABLE ");
        sb2.append(simpleName);
        sb2.append(" (");
        try {
            rawQuery.moveToFirst();
            while (true) {
                if (rawQuery.isAfterLast()) {
                    break;
                }
                String string = rawQuery.getString(1);
                // If the new column is already present, the table is left unchanged, so running
                // this migration again does nothing.
                if (str2.equals(string)) {
                    return;
                }
                // The old column is left out. Every other column is copied with only its name and
                // declared type.
                if (!str.equals(string)) {
                    sb.append(string);
                    sb.append(',');
                    sb2.append(string);
                    sb2.append(' ');
                    sb2.append(rawQuery.getString(2));
                    sb2.append(',');
                }
                rawQuery.moveToNext();
            }
        } finally {
            rawQuery.close();
        }
        sb2.append(str2);
        sb2.append(' ');
        sb2.append(str3);
        sb2.append(");");
        String sb3 = sb.toString();
        String str6 = "tmp" + simpleName;
        // Any leftover temporary table of this name is dropped before the rename.
        SqliteUtils.dropTable(sQLiteDatabase, str6);
        sQLiteDatabase.execSQL("ALTER TABLE " + simpleName + " RENAME TO " + str6);
        sQLiteDatabase.execSQL(sb2.toString());
        // For a Trip table with columns timestamp and autoStart, sb3 is "timestamp," and this runs
        // "INSERT INTO Trip (timestamp,tripStartReason) SELECT timestamp,CASE ... END AS
        // tripStartReason FROM tmpTrip".
        sQLiteDatabase.execSQL("INSERT INTO " + simpleName + " (" + sb3 + str2 + ") SELECT " + sb3 + str4 + " AS " + str2 + " FROM " + str6);
        SqliteUtils.dropTable(sQLiteDatabase, str6);
    }
}
