package com.gallevo.sdk.utilities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Utilities for running common sqlite operations
 */
public final class SqliteUtils {

  public static void addColumnIfNotExists(SQLiteDatabase db, String table,
                                           String columnName, String columnType) {
    // On a closed database nothing is changed; the call only logs and returns.
    if (!db.isOpen()) {
      String debugMsg = "DB is not open. Cannot execute addColumnIfNotExists for "
          + table + "," + columnName;
      new IllegalStateException(debugMsg);
      SdkLogger.logDebug(debugMsg);
      return;
    }

    boolean columnExists = false;
    Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
    try {
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        // Column 1 of each table_info row holds the column name.
        if (columnName.equals(cursor.getString(1))) {
          columnExists = true;
          break;
        }
      }
    } finally {
      // Closed in finally so the cursor is released even if reading a row throws.
      cursor.close();
    }
    if (!columnExists) {
      db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s;",
          table, columnName, columnType));
    }
  }

  public static void dropTable(SQLiteDatabase db, String table) {
    db.execSQL("DROP TABLE IF EXISTS " + table);
  }
}
