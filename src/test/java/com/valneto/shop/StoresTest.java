/*
 * Exercises the store browsing screens through Robolectric against ShopServer: the distance-sorted
 * wholesale list with paging, area filter and search, its category popup, the business district
 * list, the store detail page and the service and food category screens. Helpers count and pick
 * only StoreModel items from a list's adapter, skipping items of other types, and find positions
 * by identity so a click reaches that exact item. Screens that need a login are first shown
 * sending the user to LoginActivity, then built again after loggedIn has put a token in the
 * preferences.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valneto.shop.Business.Activity.ChatActivity;
import com.valneto.shop.Business.Activity.Home.BusnessListActivity;
import com.valneto.shop.Business.Activity.Home.CateClassifyActivity;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Activity.Home.ServiceClassifyActivity;
import com.valneto.shop.Business.Activity.Home.StoreDetialActivity;
import com.valneto.shop.Business.Activity.Home.StoreDisplayActivity;
import com.valneto.shop.Business.Activity.Home.WebViewActivity;
import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Model.Home.StoreModel;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StoresTest extends ShopTestCase {

    /**
     * Puts a fixed longitude and latitude in the user preferences; the list test expects the first
     * store at about zero distance from this point, so these numbers must stay in step with the
     * server's store data.
     */
    private static void atNanshan() {
        prefs().edit().putString("lontitude", "113.93").putString("lating", "22.53").commit();
    }

    /**
     * A list with no adapter yet counts as zero, so waitFor can poll it before the first reply has
     * arrived.
     */
    private static int stores(AdapterView<?> list) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) instanceof StoreModel ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the n-th StoreModel counting from 0 and skipping other items, or null if there are
     * fewer; n-- == 0 holds on the item where n reaches zero, so n = 2 returns the third store.
     */
    private static StoreModel store(AdapterView<?> list, int n) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof StoreModel && n-- == 0) {
                return (StoreModel) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /** The wholesale store list near Nanshan, after its first page of 10 and 查看更多 (13 in all). */
    private static Activity wholesaleStores() throws Exception {
        // Stored before the screen is built so the position is already in place when it is created
        // and started.
        atNanshan();
        Activity display = Robolectric.buildActivity(StoreDisplayActivity.class, new Intent()
                .putExtra("URL", HttpConfig.DIANPU_STORE).putExtra("PIFAORLINSHOU", 1)).setup().get();
        XListView list = (XListView) display.findViewById(R.id.company_list);
        // The first page holds 10 stores; waiting for exactly 10 also makes sure onLoadMore below
        // appends to a finished first page.
        waitFor(() -> stores(list) == 10);
        ((XListView.IXListViewListener) ReflectionHelpers.getField(list, "mListener")).onLoadMore();
        // The second page adds the remaining 3 of the 13 wholesale stores near this point.
        waitFor(() -> stores(list) == 13);
        return display;
    }

    /**
     * Compares by identity rather than equals, so the position found is that of the very object
     * passed; -1 when it is not in the adapter.
     */
    private static int position(AdapterView<?> list, StoreModel model) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == model) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void storeListNearestFirstPagesAndOpensStore() throws Exception {
        Activity display = wholesaleStores();
        XListView list = (XListView) display.findViewById(R.id.company_list);
        // Nearest first: the first store sits at the stored point, so its distance is 0 within
        // 0.1.
        assertEquals("南山火锅", store(list, 0).getStoreName());
        assertEquals(0.0, store(list, 0).getStoreDistance(), 0.1);
        // Index 9 is the last store of the first page and must be farther than index 2, so the
        // order holds across the page.
        assertTrue(store(list, 9).getStoreDistance() > store(list, 2).getStoreDistance());

        StoreModel first = store(list, 0);
        // The id argument is 0 rather than the store's id, yet shopid "1" is expected, so the
        // detail extras must come from the item at the clicked position.
        list.performItemClick(null, position(list, first), 0);
        Intent detail = next(display);
        assertEquals(StoreDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("shopid"));
        // The wholesale flag the list screen was opened with is passed on to the detail screen.
        assertEquals(1, detail.getIntExtra("PIFAORLINSHOU", -1));

        // the area popup: expanding a province sends "proince", a city's area filters the list
        display.findViewById(R.id.store_filter_tv).performClick();
        // expandableList is the province list inside the area popup, read by field name since the
        // popup's views are not reached through the activity's findViewById.
        android.widget.ExpandableListView provinces = ReflectionHelpers.getField(display, "expandableList");
        provinces.expandGroup(1);
        // Expanding province 1 should make the screen record proPosition 1 once that province's
        // cities arrive; waitFor keeps running the looper until it does.
        waitFor(() -> (int) ReflectionHelpers.getField(display, "proPosition") == 1);
        // A province's child view is itself an ExpandableListView of cities; child 0 of province 1
        // holds them.
        android.widget.ExpandableListView cities = (android.widget.ExpandableListView)
                provinces.getExpandableListAdapter().getChildView(1, 0, true, null, provinces);
        cities.expandGroup(0);
        // After city 0 is expanded, flat position 0 is that city's own row and position 1 its
        // first area, which filters the store list.
        cities.performItemClick(null, 1, 0);
        // The area filter replaces the 13 Nanshan stores with 7, the first named with 武侯.
        waitFor(() -> stores(list) == 7 && store(list, 0).getStoreName().startsWith("武侯"));
    }

    @Test
    public void searchAfterMoreStartsAtTheFirstPage() throws Exception {
        Activity display = wholesaleStores();
        XListView list = (XListView) display.findViewById(R.id.company_list);
        type(display, R.id.display_store_search_ed, "小店1");
        ((android.widget.EditText) display.findViewById(R.id.display_store_search_ed)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching after page two has loaded must start again at page one: exactly the 4 matches
        // for 小店1, with 成都小店1 first, rather than results appended to the 13.
        waitFor(() -> stores(list) == 4 && store(list, 0).getStoreName().startsWith("成都小店1"));
    }

    @Test
    public void categoriesOpenedEarlyShowOnceLoadedAndLateRepliesAreDropped() throws Exception {
        atNanshan();
        Intent wholesale = new Intent().putExtra("URL", HttpConfig.DIANPU_STORE).putExtra("PIFAORLINSHOU", 1);
        // create then destroy leaves the screen before its category reply comes; the wait below
        // goes on only once that reply, with a logo field, shows in the "tag" log, so it reaches a
        // destroyed activity.
        Robolectric.buildActivity(StoreDisplayActivity.class, wholesale).create().destroy(); // left before the reply
        waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("tag").stream()
                .anyMatch(log -> log.msg.startsWith("response------") && log.msg.contains("logo")));

        Activity display = Robolectric.buildActivity(StoreDisplayActivity.class, wholesale).setup().get();
        // A new screen must still fill the category popup that was opened before its list came,
        // once it is reopened.
        assertTrue(classifyFilledAfterEarlyOpen(display, R.id.store_classify_tv));
    }

    @Test
    public void districtsOpenStoresOrWebShopAfterLogin() throws Exception {
        atNanshan();
        Activity districts = Robolectric.buildActivity(BusnessListActivity.class, new Intent()).setup().get();
        // Tapping home_message before the city list has arrived must not stop the screen from
        // loading its districts.
        districts.findViewById(R.id.home_message).performClick(); // before the cities came
        XListView list = (XListView) districts.findViewById(R.id.busness_list);
        // Three districts lie near the stored point.
        waitFor(() -> stores(list) == 3);
        assertEquals("南山美食街", store(list, 0).getStoreName());
        list.performItemClick(null, position(list, store(list, 0)), 0);
        Intent stores = next(districts);
        assertEquals(StoreDisplayActivity.class.getName(), stores.getComponent().getClassName());
        // The district's id goes to the store list as "areid"; the screen built from that intent
        // shows that district's 3 stores.
        assertEquals("1", stores.getStringExtra("areid"));
        Activity area = Robolectric.buildActivity(StoreDisplayActivity.class, stores).setup().get();
        XListView areaList = (XListView) area.findViewById(R.id.company_list);
        waitFor(() -> stores(areaList) == 3);

        // Without a token, tapping store 1 opens LoginActivity instead.
        list.performItemClick(null, position(list, store(list, 1)), 0);
        assertEquals(LoginActivity.class.getName(), next(districts).getComponent().getClassName());
        // loggedIn writes the token to the preferences, so a newly built screen sees the user; the
        // screen built before it is not reused.
        loggedIn("13700000041");
        Activity again = Robolectric.buildActivity(BusnessListActivity.class, new Intent()).setup().get();
        XListView list2 = (XListView) again.findViewById(R.id.busness_list);
        waitFor(() -> stores(list2) == 3);
        list2.performItemClick(null, position(list2, store(list2, 1)), 0);
        Intent web = next(again);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra ends in "token=" with no value; WebViewActivity appends the stored token when
        // it loads, as the next assertion checks.
        assertEquals(HttpConfig.MEISHI_SHOP + "0&token=", web.getStringExtra("urltoken"));
        Activity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(HttpConfig.MEISHI_SHOP + "0&token=" + prefs().getString("token", null),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // WebViewOtherActivity loads its "url" extra unchanged.
        Activity other = Robolectric.buildActivity(WebViewOtherActivity.class, new Intent().putExtra("url", "http://app.shop.example/x")).setup().get();
        assertEquals("http://app.shop.example/x", shadowOf((WebView) other.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void storeDetailGoodsCollectOnceChatAndGoods() throws Exception {
        ShopServer.User user = loggedIn("13700000042");
        Activity detail = Robolectric.buildActivity(StoreDetialActivity.class, new Intent().putExtra("shopid", "5")).setup().get();
        // The screen is ready once the name of store 5 from the server's data is shown.
        waitFor(() -> "田园农家乐".equals(text(detail, R.id.store_name)));
        GridView goods = (GridView) detail.findViewById(R.id.listview_four);
        // The goods grid holds all 16 goods the server has for store 5.
        assertEquals(16, goods.getAdapter().getCount());
        boolean logged = false;
        // Opening the page must post a browse record of type "shop" for this user and store 5;
        // logged stays false unless one entry matches all three fields.
        for (Map<String, Object> log : server.browseLogs) {
            logged |= user.uid.equals(log.get("uid")) && "shop".equals(log.get("type")) && "5".equals(log.get("id"));
        }
        assertTrue(logged);

        detail.findViewById(R.id.collect_img).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        detail.findViewById(R.id.collect_img).performClick();
        // A second tap on collect gets the already-collected reply, so a store is collected once
        // per user.
        waitFor(() -> "你已收藏了!".equals(toast()));

        detail.findViewById(R.id.send_talk_img).performClick();
        Intent chat = next(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed to the store's phone number, passed as "userId".
        assertEquals("13800000005", chat.getStringExtra("userId"));
        // Grid position 0 opens goods id "1".
        goods.performItemClick(null, 0, 0);
        Intent open = next(detail);
        assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("goodsid"));
    }

    @Test
    public void serviceCategoriesOpenTheirScreens() throws Exception {
        Activity service = Robolectric.buildActivity(ServiceClassifyActivity.class, new Intent()).setup().get();
        waitFor(() -> ((AdapterView<?>) service.findViewById(R.id.service_class_list)).getAdapter() != null);
        // Row 0 opens the store list with cateid "20" and ershouche 1000; the list built from that
        // intent shows the one used-car store.
        tapRow(service, R.id.service_class_list, 0);
        Intent cars = next(service);
        assertEquals(StoreDisplayActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals("20", cars.getStringExtra("cateid"));
        assertEquals(1000, cars.getIntExtra("ershouche", 0));
        Activity carList = Robolectric.buildActivity(StoreDisplayActivity.class, cars).setup().get();
        XListView list = (XListView) carList.findViewById(R.id.company_list);
        waitFor(() -> stores(list) == 1 && "诚信二手车".equals(store(list, 0).getStoreName()));

        Activity food = Robolectric.buildActivity(CateClassifyActivity.class, new Intent()).setup().get();
        waitFor(() -> ((AdapterView<?>) food.findViewById(R.id.service_class_list)).getAdapter() != null);
        // The food screen lists two categories, and tapping row 0 before login opens
        // LoginActivity.
        assertEquals(2, ((AdapterView<?>) food.findViewById(R.id.service_class_list)).getAdapter().getCount());
        tapRow(food, R.id.service_class_list, 0);
        assertEquals(LoginActivity.class.getName(), next(food).getComponent().getClassName());
        loggedIn("13700000043");
        Activity food2 = Robolectric.buildActivity(CateClassifyActivity.class, new Intent()).setup().get();
        waitFor(() -> ((AdapterView<?>) food2.findViewById(R.id.service_class_list)).getAdapter() != null);
        tapRow(food2, R.id.service_class_list, 1);
        // Row 1 adds cat_id=3 to the MEISHI_SHOP URL, with the token again left empty in the
        // extra.
        assertEquals(HttpConfig.MEISHI_SHOP + "0&cat_id=3&token=", next(food2).getStringExtra("urltoken"));
    }
}
