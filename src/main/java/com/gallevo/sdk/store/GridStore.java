/*
 * Caches grid data on the device. Each grid's coordinates and timestamps go in a SQLite row keyed
 * by gridLat and gridLong, and its bytes go in a private file named from those coordinates. find
 * returns a cached grid and records its visit, or deletes it once its data is older than 60 days.
 * save first prunes expired grids and grids visited before the sixth most recent. It then writes
 * the file before the row, so a row is added only after its file is written.
 */
package com.gallevo.sdk.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallevo.sdk.data.gis.GisGrid;
import com.gallevo.sdk.utilities.FileIoUtils;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.SqliteUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class GridStore {
  private final static String createTableSql;
  /**
   * Sixty days expressed in milliseconds.
   */
  private static final long gridMaxAge = TimeUnit.DAYS.toMillis(60);

  private final Context context;
  private final SQLiteDatabase database;

  static {
    createTableSql = String.format(Locale.US,
        "CREATE TABLE %s (%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, PRIMARY KEY (%s, %s))",
        "grids",
        "gridLat", "gridLong", "fetchTimestamp", "lastVisitTimestamp",
        "gridLat", "gridLong");
  }

  GridStore(SQLiteDatabase database, Context context) {
    this.database = database;
    this.context = context;
  }

  // Removes the matching rows together with their data files.
  private int deleteWhere(String selection, String... selectionArgs) {
    Cursor cursor = this.database
        .query("grids", new String[]{"gridLat", "gridLong"}, selection, selectionArgs, null, null,
            null);
    try {
      // With no matching rows, nothing is deleted and 0 is returned.
      if (cursor == null || cursor.getCount() == 0) {
        return 0;
      }
      while (cursor.moveToNext()) {
        // Only the coordinates are needed to build the file name, so the timestamp is passed as 0.
        GisGrid point = new GisGrid(cursor.getLong(0), cursor.getLong(1), 0);
        this.context.deleteFile(fileNameFor(point));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Files go first, then the rows are deleted with the same selection; the return value is the
    // number of rows removed.
    return this.database.delete("grids", selection, selectionArgs);
  }

  static void createTable(SQLiteDatabase database) {
    database.execSQL(createTableSql);
  }

  static void recreateTable(SQLiteDatabase database) {
    SqliteUtils.dropTable(database, "grids");
    database.execSQL(createTableSql);
  }

  public final GisGrid find(GisGrid cityPoint) {
    GisGrid result = null;
    String[] selectionArgs = {String.valueOf(cityPoint.gridLat), String.valueOf(cityPoint.gridLong)};
    Cursor cursor = this.database.query("grids", null, "gridLat = ? AND gridLong = ?", selectionArgs, null, null, null);
    try {
      if (cursor != null && cursor.getCount() != 0) {
        if (cursor.moveToNext()) {
          result = new GisGrid(cursor.getLong(cursor.getColumnIndex("gridLat")),
              cursor.getLong(cursor.getColumnIndex("gridLong")),
              cursor.getLong(cursor.getColumnIndex("fetchTimestamp")));
          // An IOException from reading the file makes find return null and leaves the row in
          // place.
          result.data = FileIoUtils.readBytes(this.context, fileNameFor(result));
        }
      }
    }catch(IOException e){
      result = null;
    }finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (result == null) {
      return null;
    }
    long now = SdkClock.getTimestamp();
    // Expired grids are deleted instead of returned.
    if (result.dataTimestamp < now - gridMaxAge) {
      // deleteWhere also removes the grid's data file.
      deleteWhere("gridLat = ? AND gridLong = ?", selectionArgs);
      return null;
    }
    ContentValues values = new ContentValues();
    // The visit time written is the grid's fetchedAt value, not the current clock.
    values.put("lastVisitTimestamp", result.fetchedAt);
    this.database.update("grids", values, "gridLat = ? AND gridLong = ?", selectionArgs);
    return result;
  }

  private static String fileNameFor(GisGrid grid) {
    return "gallevo_transit_" + grid.gridLat + "_" + grid.gridLong + ".json";
  }

  public final boolean save(GisGrid grid) {
    int count = 0;
    long now = SdkClock.getTimestamp();
    // Drop expired grids, then keep only the six most recently visited ones.
    count += deleteWhere("fetchTimestamp < ?", String.valueOf(now - gridMaxAge));
    // Reads at most six visit timestamps, newest first; the empty selection applies no filter.
    Cursor cursor = this.database.query("grids", new String[]{"lastVisitTimestamp"}, "", null, null, null, "lastVisitTimestamp DESC", "6");
    try {
      // Only when six rows exist is the sixth newest taken as a cutoff. Rows visited strictly
      // before it are deleted, so rows that tie with it survive.
      if (cursor != null && cursor.getCount() == 6 && cursor.moveToLast()) {
        long lastVisitTimestampLimit = cursor.getLong(0);
        count += deleteWhere("lastVisitTimestamp < ?", String.valueOf(lastVisitTimestampLimit));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    SdkLogger.logDebug("Removed %d GisGrid points", count);
    SdkLogger.logDebug("Saving GisGrid point: (%d, %d) lastVisitTimestamp:%d", grid.gridLat, grid.gridLong, grid.fetchedAt);
    String fileName = fileNameFor(grid);
    try {
      // If the file write fails, save returns false and writes no row; pruning already done stays
      // done.
      FileIoUtils.writeBytes(this.context, fileName, grid.data);
    } catch (IOException ie) {
      return false;
    }
    ContentValues values = new ContentValues();
    values.put("gridLat", grid.gridLat);
    values.put("gridLong", grid.gridLong);
    values.put("fetchTimestamp", grid.dataTimestamp);
    values.put("lastVisitTimestamp", grid.fetchedAt);
    // CONFLICT_REPLACE overwrites an existing row for the same coordinates, so saving a grid again
    // updates its timestamps.
    this.database.insertWithOnConflict("grids", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    return true;
  }
}
