/*
 * Checks two on-device word stores on Robolectric's Application: DatabaseAdapter, queried by the
 * pinyin of a word's start, and SQLiteUtils' search history, which should hold at most ten rows
 * and empty on deleteAll. Each test first nulls the class's cached instance so it is built on this
 * test's context.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valneto.shop.UnlessBusiness.Other.db.DatabaseAdapter;
import com.valneto.shop.UnlessBusiness.Utils.PinYin;
import com.valneto.shop.UnlessBusiness.db.SQLiteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wordsAreFoundByPinyin() {
        // Without clearing the cached instance, getIntance could hand back one opened on an
        // earlier test's Application.
        ReflectionHelpers.setStaticField(DatabaseAdapter.class, "intance", null);
        DatabaseAdapter words = DatabaseAdapter.getIntance(context);
        words.deleteAll();
        words.inserInfo(Arrays.asList("苹果", "香蕉", "苹果汁"));
        // The pinyin of 苹 matches both words beginning with it and not 香蕉; the expected list also
        // fixes their order.
        assertEquals(Arrays.asList("苹果", "苹果汁"), words.queryInfo(PinYin.getPinYin("苹")));
        assertEquals(Arrays.asList("香蕉"), words.queryInfo(PinYin.getPinYin("xiang")));
        words.deleteAll();
        assertTrue(words.queryInfo("ping").isEmpty());
    }

    @Test
    public void historyKeepsTenAndClears() {
        ReflectionHelpers.setStaticField(SQLiteUtils.class, "sqLiteUtils", null);
        SQLiteUtils history = SQLiteUtils.getInstance(context);
        for (int i = 0; i < 12; i++) {
            history.insertRow("word" + i);
        }
        ArrayList<String> all = history.queryAll();
        assertEquals(10, all.size());
        assertEquals("word0", all.get(0));
        history.deleteAll();
        assertTrue(history.queryAll().isEmpty());
    }
}
