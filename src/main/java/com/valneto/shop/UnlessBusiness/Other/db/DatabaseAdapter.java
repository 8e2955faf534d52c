/*
 * Keeps one SQLite table of words, each stored with a pinyin copy. inserInfo stores words through
 * PinYin.getPinYin, queryInfo returns words whose stored pinyin contains the query, and deleteAll
 * clears the table. One shared instance from getIntance holds the open database.
 */
package com.valneto.shop.UnlessBusiness.Other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valneto.shop.UnlessBusiness.Utils.PinYin;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索匹配词库：保存词语及其拼音，按拼音查询
 */
public class DatabaseAdapter {

    private static DatabaseAdapter intance;
    private final SQLiteDatabase db;

    private DatabaseAdapter(Context context) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), "words.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, pinyin TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static DatabaseAdapter getIntance(Context context) {
        if (intance == null) {
            intance = new DatabaseAdapter(context);
        }
        return intance;
    }

    public void deleteAll() {
        db.delete("words", null, null);
    }

    /**
     * Each string becomes its own row, so a word inserted twice is stored twice; call deleteAll
     * first to replace the list.
     */
    public void inserInfo(List<String> list) {
        for (String content : list) {
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("pinyin", PinYin.getPinYin(content));
            db.insert("words", null, values);
        }
    }

    /**
     * 拼音包含查询串的词语
     */
    public ArrayList<String> queryInfo(String pinyin) {
        ArrayList<String> list = new ArrayList<>();
        // Matches anywhere in the stored pinyin: 苹果 stored as pingguo is found by ping or ggu, and
        // an empty query matches every row. The query is not converted, so raw Chinese characters
        // find nothing.
        Cursor cursor = db.query("words", new String[]{"content"}, "pinyin LIKE ?",
                new String[]{"%" + pinyin + "%"}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
