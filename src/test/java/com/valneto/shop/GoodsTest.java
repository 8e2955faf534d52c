/*
 * Drives the goods list, goods detail and search screens under Robolectric against the ShopServer
 * test server, using ShopTestCase helpers for login, waiting, reading views and taking the next
 * started intent. Each test builds an activity from an intent and waits for its asynchronous loads
 * to fill the views. It then clicks through popups and rows and checks the intents and server
 * records that result. The list test runs paging, sorting and keyword filtering in that order, so
 * each step starts from the rows the previous step left behind.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.valneto.shop.Business.Activity.Home.DisplayGoodsListActivity;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Activity.Home.SearchActivity;
import com.valneto.shop.Business.Activity.Home.StoreDisplayActivity;
import com.valneto.shop.Business.Activity.person.QrActivity;
import com.valneto.shop.Business.Model.bean.GoodsBean;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.db.SQLiteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends ShopTestCase {

    /**
     * Gives -1 while the grid has no adapter, so polling with waitFor can tell "not loaded yet"
     * apart from an empty list of 0.
     */
    private static int rows(Activity list) {
        android.widget.ListAdapter adapter = ((android.widget.GridView) list.findViewById(R.id.MainGridViewGrid)).getAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    /**
     * Has no null check, so call it only after rows has seen an adapter.
     */
    private static GoodsBean row(Activity list, int position) {
        return (GoodsBean) ((android.widget.GridView) list.findViewById(R.id.MainGridViewGrid)).getAdapter().getItem(position);
    }

    @Test
    public void listPagesSortsAndFiltersByKeyword() throws Exception {
        loggedIn("13700000031");
        // Written before the activity is built, so the points label already reads 7 when the
        // screen is created.
        prefs().edit().putString("points", "7").commit();
        Activity list = Robolectric.buildActivity(DisplayGoodsListActivity.class,
                new Intent().putExtra("shopid", "62").putExtra("PiFaOrLinshou", 1)).setup().get();
        assertEquals("我的积分：7", text(list, R.id.my_points));
        list.findViewById(R.id.select_city).performClick(); // before the cities came
        // The first page holds 10 goods, and 农家腊肉 at 75.0 must head it.
        waitFor(() -> rows(list) == 10);
        assertEquals("农家腊肉", row(list, 0).getName());
        assertEquals(75.0, row(list, 0).getPrice(), 0.001);
        android.widget.ScrollView scroll = (android.widget.ScrollView) list.findViewById(R.id.list_scoll);
        // Scrolling far past the end and then releasing a touch loads the next page: the grid goes
        // from 10 to 14 rows, so the added page carries 4.
        scroll.scrollTo(0, 100000);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rows(list) == 14);

        list.findViewById(R.id.shaixuan_text).performClick();
        // The popups are private fields read by name; renaming mShaiXuan, mClassifyPop or
        // mPopWindow in the activity breaks these lookups.
        PopupWindow sort = ReflectionHelpers.getField(list, "mShaiXuan");
        ((RadioGroup) sort.getContentView().findViewById(R.id.group_layout)).check(R.id.group_three);
        // Choosing the third sort option reloads from the first page, back to 10 rows, with 土蜂蜜
        // first.
        waitFor(() -> rows(list) == 10 && "土蜂蜜".equals(row(list, 0).getName()));

        list.findViewById(R.id.home_message).performClick();
        PopupWindow words = ReflectionHelpers.getField(list, "mClassifyPop");
        ListView keywords = (ListView) words.getContentView().findViewById(R.id.classify_list);
        assertEquals("蜂蜜", keywords.getAdapter().getItem(1));
        // The keyword at position 1 is 蜂蜜, and choosing it narrows the grid to its single match.
        keywords.performItemClick(null, 1, 1);
        waitFor(() -> rows(list) == 1 && "土蜂蜜".equals(row(list, 0).getName()));

        ((android.widget.GridView) list.findViewById(R.id.MainGridViewGrid)).performItemClick(null, 0, 0);
        // The goodsid comes from the filtered row, and type carries on the PiFaOrLinshou value of
        // 1 given at launch.
        Intent detail = next(list);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("goodsid"));
        assertEquals(1, detail.getIntExtra("type", -1));

        list.findViewById(R.id.more_info_img).performClick();
        PopupWindow more = ReflectionHelpers.getField(list, "mPopWindow");
        more.getContentView().findViewById(R.id.get_point).performClick();
        assertEquals(QrActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void detailShowsGoodsLogsBrowseAndCollectsOnce() throws Exception {
        ShopServer.User user = loggedIn("13700000032");
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsid", "1").putExtra("type", 0)).setup().get();
        // Waits on the name because the detail loads asynchronously; the price is asserted after,
        // once that load has filled the screen.
        waitFor(() -> "高山土鸡蛋".equals(text(detail, R.id.goods_detail_name_tv)));
        assertEquals("￥39.9", text(detail, R.id.price_point_txt));
        boolean logged = false;
        // ORs over every logged entry, so the check passes if any one entry matches uid, type
        // goods and id 1, whatever else was logged.
        for (Map<String, Object> log : server.browseLogs) {
            logged |= user.uid.equals(log.get("uid")) && "goods".equals(log.get("type")) && "1".equals(log.get("id"));
        }
        assertTrue(logged);

        detail.findViewById(R.id.lin_shop).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        // A second collect of the same goods must be refused with the already-collected toast, so
        // the server keeps a single record per user and goods.
        detail.findViewById(R.id.lin_shop).performClick();
        waitFor(() -> "你已收藏了!".equals(toast()));

        detail.findViewById(R.id.yunfei_mobile).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the phone dialog starts a dial intent carrying the number.
        call.getListView().performItemClick(null, 0, 0);
        assertEquals("tel:13800000005", next(detail).getData().toString());
    }

    @Test
    public void searchStoresHistoryAndOpensListForKind() throws Exception {
        // Runs without a login; center 2 is handed on to the search.
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("center", "2")).setup().get();
        waitFor(() -> true);
        type(search, R.id.search_et, "蜂蜜");
        // With the spinner at its first position, the search opens the goods list with searchType
        // 0 and stores the keyword as the first history entry.
        search.findViewById(R.id.search_btn).performClick();
        Intent goods = next(search);
        assertEquals(DisplayGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(HttpConfig.SEARCH, goods.getStringExtra("URL"));
        assertEquals("0", goods.getStringExtra("searchType"));
        assertEquals("蜂蜜", SQLiteUtils.getInstance(search).queryAll().get(0));
        // Builds the list from the exact intent the search started, so its extras alone must fetch
        // the single 土蜂蜜 match.
        Activity found = Robolectric.buildActivity(DisplayGoodsListActivity.class, goods).setup().get();
        waitFor(() -> rows(found) == 1 && "土蜂蜜".equals(row(found, 0).getName()));

        ((Spinner) search.findViewById(R.id.search_spinner)).setSelection(1);
        // Spinner position 1 switches the search to stores, which is sent with searchType 1.
        waitFor(() -> true);
        type(search, R.id.search_et, "火锅");
        search.findViewById(R.id.search_btn).performClick();
        Intent stores = next(search);
        assertEquals(StoreDisplayActivity.class.getName(), stores.getComponent().getClassName());
        assertEquals("1", stores.getStringExtra("searchType"));
    }
}
