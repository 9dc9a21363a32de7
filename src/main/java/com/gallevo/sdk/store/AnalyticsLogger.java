/*
 * Keeps a capped log of debug entries in a SQLite table whose key and value columns hold JSON
 * text. The row count is read from the table once at construction, then tracked in memory by
 * insert and deleteOlderThan. trimIfNeeded uses that count to drop the oldest rows once 400 are
 * reached. createTable must have run on the database first, because the constructor queries the
 * table.
 */
package com.gallevo.sdk.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsLogger {

  private static final String createTableSql;
  private static final String selectSql;
  private static final String countSql;

  static {
    createTableSql = String.format(Locale.US,
        "CREATE TABLE %s (%s TEXT, %s INTEGER, %s TEXT, %s TEXT)",
        "debugData", "type", "timestamp", "key", "value");
    countSql = String.format(Locale.US, "SELECT COUNT(*) FROM %s", "debugData");
    selectSql = String
        .format(Locale.US, "SELECT %s, %s, %s, %s FROM %s ORDER BY %s ASC", "type", "key", "value",
            "timestamp", "debugData", "timestamp");
  }

  private final SQLiteDatabase database;
  /**
   * Matches the table only while every insert and delete goes through this instance.
   */
  int count;

  AnalyticsLogger(SQLiteDatabase database) {
    this.database = database;
    int count = 0;
    Cursor cursor = database.rawQuery(countSql, null);
    if (cursor != null) {
      // COUNT(*) always yields exactly one row, so moving to the first row is enough.
      cursor.moveToFirst();
      count = cursor.getInt(0);
      cursor.close();
    }
    this.count = count;
    // Trims at once in case the table already held 400 or more rows.
    trimIfNeeded();
  }

  static void createTable(SQLiteDatabase database) {
    database.execSQL(createTableSql);
  }

  // Once 400 rows are stored, drops the oldest 200.
  private void trimIfNeeded() {
    if (this.count >= 400) {
      List<DebugPoint> points = readAll();
      // readAll leaves out rows with bad JSON, so the list can be shorter than count.
      if (points.size() >= 200) {
        // Rows are sorted by timestamp ascending, so index 199 is the 200th oldest. Deleting
        // timestamps up to it removes at least 200 rows, or more when later rows share that
        // timestamp.
        deleteOlderThan(points.get(199).timestamp);
      }
    }
  }

  public final void insert(final DebugPoint data) {
    // The row gets the current clock time; any timestamp set on the DebugPoint is ignored.
    long timestamp = SdkClock.getTimestamp();
    ContentValues values = new ContentValues();
    values.put("type", data.type);
    values.put("timestamp", timestamp);
    // Key and value are stored as JSON text; a null key or value throws NullPointerException here.
    values.put("key", data.key.toString());
    values.put("value", data.value.toString());
    this.database.insert("debugData", null, values);
    this.count++;
    trimIfNeeded();
  }

  public final List<DebugPoint> readAll() {
    List<DebugPoint> result = new ArrayList<>(0);

    final Cursor cursor = this.database.rawQuery(selectSql, null);
    if (cursor == null) {
      return result;
    }

    result = new ArrayList<>(cursor.getCount());

    for (boolean hasData = cursor.moveToFirst();
        hasData;
        hasData = cursor.moveToNext()) {
      String keyString = cursor.getString(cursor.getColumnIndex("key"));
      String valueString = cursor.getString(cursor.getColumnIndex("value"));
      String type = cursor.getString(cursor.getColumnIndex("type"));
      long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
      DebugPoint entry = null;
      try {
        // A row whose key or value is not valid JSON is logged and skipped.
        entry = new DebugPoint(type, new JSONObject(keyString), new JSONObject(valueString),
            timestamp);
      } catch (JSONException e) {
        SdkLogger.logDebug("Unable to read entry from bluetooth debug database: %s",
            e.getMessage());
      }
      if (entry != null) {
        result.add(entry);
      }
    }
    cursor.close();
    return result;
  }

  public final void deleteOlderThan(long timestamp) {
    int deletedRows = this.database
        .delete("debugData", "timestamp <= " + timestamp, null);
    // Keeps the in-memory count in step with the rows actually removed.
    this.count -= deletedRows;
  }

  public static final class DebugPoint {

    public String type;
    public JSONObject key;
    public JSONObject value;
    public long timestamp;

    /**
     * Leaves the timestamp at -1. A real time is set only on points read back by readAll.
     */
    public DebugPoint(String type, JSONObject key, JSONObject value) {
      this(type, key, value, -1);
    }

    private DebugPoint(String type, JSONObject key, JSONObject value, long timestamp) {
      this.type = type;
      this.key = key;
      this.value = value;
      this.timestamp = timestamp;
    }
  }
}
