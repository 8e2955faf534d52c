/*
 * Walks the home modules under Robolectric: the home grid into a module page, that page's banner
 * and rows, category browsing, the today, overseas-goods, farm-produce and farming screens, and
 * the article list and detail. Screens start one at a time from the intent the previous screen
 * fired, so each step checks both the extras a screen sends and what the next screen makes of
 * them. Counts come from adapters and read -1 until an adapter exists, which lets waitFor poll
 * across asynchronous loads. Login and the is_join preference decide which rows a module page
 * offers.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valneto.shop.Business.Activity.MainActivity;
import com.valneto.shop.Business.Activity.Home.AdNewsActivity;
import com.valneto.shop.Business.Activity.Home.ArtDetialActivity;
import com.valneto.shop.Business.Activity.Home.ClassifyActivity;
import com.valneto.shop.Business.Activity.Home.DisplayAgriculturalProductsActivity;
import com.valneto.shop.Business.Activity.Home.DisplayGoodsListActivity;
import com.valneto.shop.Business.Activity.Home.FarmingActivity;
import com.valneto.shop.Business.Activity.Home.OutGoodsActivity;
import com.valneto.shop.Business.Activity.Home.StoreDisplayActivity;
import com.valneto.shop.Business.Activity.Home.TodayActivity;
import com.valneto.shop.Business.Activity.Home.TuTeChanDisplayGoodsListActivity;
import com.valneto.shop.Business.Activity.Home.ZhongYangListActivity;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Home.ArticList;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest extends ShopTestCase {

    /**
     * Runs create, start and resume with the given intent and returns the live activity.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int bannerCount(Activity activity) {
        // The banner pager is a private field read by name; -1 means its adapter is not set yet,
        // while 0 means it was set with no images.
        AutoScrollViewPager pager = ReflectionHelpers.getField(activity, "mAutoSVP");
        return pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
    }

    private static int rows(Activity activity, int id) {
        // Works for any list or grid id, since both are AdapterViews.
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void homeGridOpensModuleWithBannerAndRetailRowOnly() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        tapRow(main, R.id.home_grid, 3);
        Intent module = next(main);
        // Grid position 3 opens the 土特产 module, passed as the TYPE_MOKUAI extra.
        assertEquals(ZhongYangListActivity.TuTeChan, module.getStringExtra(ZhongYangListActivity.TYPE_MOKUAI));

        Activity page = start(ZhongYangListActivity.class, module);
        assertEquals("土特产", text(page, R.id.back_txt));
        waitFor(() -> bannerCount(page) == 2);
        // Without a login the page shows a single row; the joined-user test below gets a second
        // one.
        assertEquals(1, rows(page, R.id.center_list));
        tapRow(page, R.id.center_list, 0);
        Intent list = next(page);
        assertEquals(TuTeChanDisplayGoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The URL is the shared goods-list address with shop id 62 appended, and PIFAORLINSHOU 0
        // marks this first row.
        assertEquals(HttpConfig.ALL_CAN_GOODS_LIST + "62", list.getStringExtra("URL"));
        assertEquals(0, list.getIntExtra("PIFAORLINSHOU", -1));

        // the area and keyword popups opened before their data came show it once it has come
        Activity goods = start(TuTeChanDisplayGoodsListActivity.class, list);
        goods.findViewById(R.id.select_city).performClick();
        assertTrue(classifyFilledAfterEarlyOpen(goods, R.id.home_message));
    }

    @Test
    public void joinedUserGetsWholesaleRowAndEmptyBannerIsFine() throws Exception {
        loggedIn("13700000021");
        // Stored before the page is built, so the page reads is_join as 1 when it is created.
        prefs().edit().putString("is_join", "1").commit();
        Activity page = start(ZhongYangListActivity.class, new Intent()
                .putExtra(ZhongYangListActivity.TYPE_MOKUAI, ZhongYangListActivity.ATengShangCheng).putExtra(ZhongYangListActivity.ADVID, 999));
        // ADVID 999 gives a banner with no images; waiting for 0 rather than -1 shows the adapter
        // was still set.
        waitFor(() -> bannerCount(page) == 0);
        assertEquals(2, rows(page, R.id.center_list));
        // Row 1 is the second row, shown only to the joined user; it opens the categories with
        // center 1 and PIFAORLINSHOU 1.
        tapRow(page, R.id.center_list, 1);
        Intent classify = next(page);
        assertEquals(ClassifyActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals("1", classify.getStringExtra("center"));
        assertEquals(1, classify.getIntExtra("PIFAORLINSHOU", -1));
    }

    @Test
    public void categoryScreenShowsSubcategoriesAndOpensGoods() throws Exception {
        ClassifyActivity classify = start(ClassifyActivity.class, new Intent().putExtra("center", "2"));
        // The left list fills first with 3 categories; the right grid is polled until it exists,
        // since it appears only after its load, and starts with 5 items.
        waitFor(() -> rows(classify, R.id.classify_list) == 3);
        waitFor(() -> classify.findViewById(R.id.fragment_content_listview) != null
                && rows(classify, R.id.fragment_content_listview) == 5);
        tapRow(classify, R.id.classify_list, 2);
        // Picking the third category reloads the grid with its 2 subcategories.
        waitFor(() -> rows(classify, R.id.fragment_content_listview) == 2);
        GridView grid = (GridView) classify.findViewById(R.id.fragment_content_listview);
        assertEquals("进口零食", ((com.valneto.shop.Business.Model.Category.GridBean) grid.getAdapter().getItem(0)).getName());
        grid.performItemClick(null, 0, 0);
        Intent goods = next(classify);
        assertEquals(DisplayGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("152", goods.getStringExtra("shopid"));
        // The center value 2 given to this screen is passed on together with the chosen
        // subcategory's shop id 152.
        assertEquals("2", goods.getStringExtra("center"));
    }

    @Test
    public void todayOutGoodsFarmProduceAndFarming() throws Exception {
        Activity today = start(TodayActivity.class, new Intent());
        waitFor(() -> rows(today, R.id.today_list) == 3 + 1);
        tapRow(today, R.id.today_list, 1);
        Intent hot = next(today);
        assertEquals(HttpConfig.CENTER_BAOKUAN, hot.getStringExtra("URL"));
        // Row 1 opens the hot-sale list, carrying its URL and advert id 86 as extras.
        assertEquals("86", hot.getStringExtra("ADV_ID"));

        Activity out = start(OutGoodsActivity.class, new Intent().putExtra("PIFAORLINSHOU", 1));
        waitFor(() -> rows(out, R.id.service_class_list) == 2);
        tapRow(out, R.id.service_class_list, 1);
        Intent overseas = next(out);
        assertEquals("153", overseas.getStringExtra("shopid"));
        // The screen receives PIFAORLINSHOU and passes the value on under the differently cased
        // key PiFaOrLinshou.
        assertEquals(1, overseas.getIntExtra("PiFaOrLinshou", -1));

        Activity produce = start(DisplayAgriculturalProductsActivity.class, new Intent());
        waitFor(() -> rows(produce, R.id.agric_list) > 0);
        tapRow(produce, R.id.agric_list, 5);
        // Row 5 starts its screen only after a further load, so the test waits for a started
        // intent instead of reading it at once.
        waitFor(() -> org.robolectric.Shadows.shadowOf(produce).peekNextStartedActivity() != null);
        Intent news = next(produce);
        assertEquals(AdNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("供求信息", news.getStringExtra("title"));
        // The articles travel as a Parcelable list in the intent, so their titles and count can be
        // checked without starting the next screen.
        ArrayList<ArticList.DataBean> articles = news.getParcelableArrayListExtra("list");
        assertEquals("求购玉米", articles.get(0).getTitle());
        assertEquals(2, articles.size());

        loggedIn("13700000022");
        Activity farming = start(FarmingActivity.class, new Intent().putExtra("PIFAORLINSHOU", 1));
        // The banner and the list load separately, so the test waits for both.
        waitFor(() -> bannerCount(farming) == 2 && rows(farming, R.id.farm_list) > 0);
        // Reads the banner items through the adapter's private list field; each image URL is the
        // image base address joined to a relative path.
        List<Adv> banner = ReflectionHelpers.getField(ReflectionHelpers.getField(farming, "mAutoAdapter"), "list");
        assertEquals(HttpConfig.IMAGE_ADDESS + "ad/74-1.png", banner.get(0).getImgUrl());
        tapRow(farming, R.id.farm_list, 1);
        Intent stores = next(farming);
        assertEquals(StoreDisplayActivity.class.getName(), stores.getComponent().getClassName());
        assertEquals(1, stores.getIntExtra("PIFAORLINSHOU", -1));
        tapRow(farming, R.id.farm_list, 2);
        // Row 2 opens another module page, of the NONGYE type.
        assertEquals(ZhongYangListActivity.NONGYE, next(farming).getStringExtra(ZhongYangListActivity.TYPE_MOKUAI));
    }

    @Test
    public void articlesOpenAndCollectThenCancel() throws Exception {
        // Given only an id, the screen fetches the article, so the title appears only after a
        // load.
        Activity byId = start(ArtDetialActivity.class, new Intent().putExtra("articid", "502"));
        waitFor(() -> "冷库出租".equals(text(byId, R.id.artic_txt)));

        // Gson fills a DataBean from JSON shaped like a server reply, which lets the test put a
        // chosen article into the intent.
        ArticList.DataBean article = new com.google.gson.Gson().fromJson(
                "{\"id\":\"503\",\"title\":\"果树修剪技术\",\"create_time\":\"1500000000\",\"content\":\"<p>x</p>\",\"images\":\"a.png\"}",
                ArticList.DataBean.class);
        ArrayList<ArticList.DataBean> list = new ArrayList<>();
        list.add(article);
        Activity news = start(AdNewsActivity.class, new Intent().putParcelableArrayListExtra("list", list).putExtra("title", "技术指导"));
        assertEquals("技术指导", text(news, R.id.title_txt));
        tapRow(news, R.id.public_list, 0);
        Intent open = next(news);
        // The tapped row's article is handed on whole, under the INFO key.
        assertEquals("503", ((ArticList.DataBean) open.getParcelableExtra("INFO")).getId());

        loggedIn("13700000023");
        Activity detail = start(ArtDetialActivity.class, open);
        // Asserted without waiting: when INFO is given, the title comes from the intent, not from
        // a fetch.
        assertEquals("果树修剪技术", text(detail, R.id.artic_txt));
        detail.findViewById(R.id.collect_img).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        detail.findViewById(R.id.tv_cancel_collect).performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        // Collecting again after the cancel succeeds, so the cancel removed the stored record.
        detail.findViewById(R.id.collect_img).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
    }
}
