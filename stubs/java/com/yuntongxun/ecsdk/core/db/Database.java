package com.yuntongxun.ecsdk.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// Stands in for the vendor's SDK database: Android's SQLite with the given tables created.
public class Database {
    private final SQLiteDatabase db;

    public Database(SQLiteDatabase db, TableSchema... schemas) {
        this.db = db;
        for (TableSchema schema : schemas) {
            for (String sql : schema.getCreateSql()) {
                db.execSQL(sql);
            }
        }
    }

    public long insert(String table, ContentValues values) { return db.insert(table, null, values); }

    public Cursor rawQuery(String sql, String... args) { return db.rawQuery(sql, args); }

    public int delete(String table, String where, String[] args) { return db.delete(table, where, args); }
}
