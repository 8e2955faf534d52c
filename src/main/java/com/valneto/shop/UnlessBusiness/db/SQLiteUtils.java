/*
 * Stores search history in the history table: queryAll reads at most ten entries, insertRow
 * appends one and deleteAll empties the table. getInstance creates the single shared instance on
 * its first call and returns that same instance afterwards, so only the first context is used.
 */
package com.valneto.shop.UnlessBusiness.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SQLiteUtils {
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	private static SQLiteUtils sqLiteUtils;

	public static SQLiteUtils getInstance(Context context) {
		if (sqLiteUtils == null) {
			sqLiteUtils = new SQLiteUtils(context);
		}
		return sqLiteUtils;
	}

	private SQLiteUtils(Context context) {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getReadableDatabase();
	}

	// 查询所有的数据
	public ArrayList<String> queryAll() {
		ArrayList<String> list = new ArrayList<String>();
		String[] columns = { "search_content" };
		// No ordering is requested, so row order is whatever SQLite returns.
		Cursor cursor = db.query("history", columns, null, null, null, null,
				null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor
						.getColumnIndex("search_content"));
				list.add(content);
			}
		}
		cursor.close();
		// Keeps only the first ten, so 15 rows give rows 1 to 10; copying avoids returning a view
		// of the larger list.
		if (list.size() > 10) {
			list = new ArrayList<String>(list.subList(0, 10));
		}
		return list;
	}

	public void insertRow(String content) {
		ContentValues values = new ContentValues();
		values.put("search_content", content);
		// There is no duplicate check, so repeating a search adds another row.
		db.insert("history", null, values);
	}

	public void deleteAll() {
		db.delete("history", null, null);
	}

}
