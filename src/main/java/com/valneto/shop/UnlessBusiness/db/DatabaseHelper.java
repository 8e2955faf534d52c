/*
 * Opens the SQLite database file history.db at schema version 1 and, when that file is first
 * created, makes a single table called history with an auto-incrementing _id key and a text column
 * search_content.
 */
package com.valneto.shop.UnlessBusiness.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库，表 history(_id, search_content)
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily, so onCreate runs on the first
        // getReadableDatabase or getWritableDatabase call, and only if the file does not exist
        // yet.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
