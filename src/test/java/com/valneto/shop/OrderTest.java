/*
 * Exercises the order screens and order-tab fragments under Robolectric against orders written
 * straight into the test server's order list. Each test seeds orders with chosen status codes and
 * opens a screen. It then reaches the screen's adapter and list listener through reflection to
 * count rows and to click buttons in freshly built row views. Button clicks go to the server, and
 * the seeded maps are the same objects held in server.orders, so tests confirm an effect by
 * watching a map's status field or its removal from that list. Paging is checked with 12 orders
 * against pages of 10.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valneto.shop.Business.Activity.MainActivity;
import com.valneto.shop.Business.Activity.Home.PayActivity;
import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.Business.Activity.other.OrderThingActivity;
import com.valneto.shop.Business.Activity.person.AllOrderActivity;
import com.valneto.shop.Business.Activity.person.DaiFaHuoActivity;
import com.valneto.shop.Business.Activity.person.DaiFuKuanActivity;
import com.valneto.shop.Business.Activity.person.DaiShouHuoActivity;
import com.valneto.shop.Business.Activity.person.TuiHuanHuoActivity;
import com.valneto.shop.Business.Fragment.Order.DaiFaHuoFragment;
import com.valneto.shop.Business.Fragment.Order.DaiShouHuoFragment;
import com.valneto.shop.Business.Fragment.Order.YiWanChengFragment;
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTestCase {

    /**
     * Returns the same map it adds to server.orders, so a later status change by the server can be
     * read from it. Amounts are in hundredths: total_price 7980 shows as ￥79.80 or ￥79.8, and that
     * equals num 2 times the price 3990.
     */
    private static Map<String, Object> order(ShopServer.User user, String status) {
        List<Object> goods = new ArrayList<>();
        goods.add(ShopServer.map("num", "2", "title", "高山土鸡蛋", "photo", "goods/1.png", "price", "3990"));
        // addr_id and wuliu are built from the uid, so an address saved with addr_id a plus uid
        // matches this order, and the tracking URL ends with YT plus uid.
        Map<String, Object> order = ShopServer.map("uid", user.uid, "order_id", server.newUid(), "log_id", "L" + user.uid,
                "order_card", "NO" + server.newUid(), "status", status, "total_price", "7980", "freight", "10", "use_integral", "5",
                "can_use_integral", "1000", "sku", "500g ", "fukuan_time", "1500000000", "fahuo_time", "1500003600",
                "create_time", "1499990000", "addr_id", "a" + user.uid, "wuliu", "YT" + user.uid,
                "shopdetail", ShopServer.map("shop_name", "田园农家乐"), "goodslist", goods);
        server.orders.add(order);
        return order;
    }

    private static BaseAdapter rows(Object screen) {
        // Reads the private mAdapter field by name, which the activities and the fragments here
        // all hold.
        return ReflectionHelpers.getField(screen, "mAdapter");
    }

    private static int count(Object screen) {
        BaseAdapter adapter = rows(screen);
        // Gives -1 until the adapter exists, so waitFor can poll while the list is loading.
        return adapter == null ? -1 : adapter.getCount();
    }

    /** Taps a button of an order row as the list shows it. */
    private static void tapRowButton(Object screen, int row, int button) {
        BaseAdapter adapter = rows(screen);
        // Builds the row view anew, with no recycled view and a FrameLayout as parent, then clicks
        // the button; the click reaches the order action only because the adapter wires its
        // listeners while building the view.
        adapter.getView(row, null, new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication())).findViewById(button).performClick();
    }

    /** Taps the first row's refund button and confirms the amount dialog with this amount. */
    private static void refund(Object screen, int button, String amount) {
        // The tap must come first: it opens the amount dialog and sets the screen's et field,
        // which the next line fills.
        tapRowButton(screen, 0, button);
        ((EditText) ReflectionHelpers.getField(screen, "et")).setText(amount);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Fragment fragment(Activity activity, Class<?> type) {
        // Returns the first fragment of that type held by the support manager, or null if there is
        // none.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Pulls a fragment's order list up for more or down to refresh, and lets the pull's delay pass. */
    private static void pull(Fragment screen, boolean more) {
        // The listener sits in XListView's private mListener; calling it directly stands in for
        // the pull gesture.
        XListView.IXListViewListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mListView"), "mListener");
        if (more) {
            listener.onLoadMore();
        } else {
            listener.onRefresh();
        }
        // Two seconds of main-looper time let any work the pull posted with a delay of up to that
        // length run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void orderTabsLoadMoreAddPagesAndRefreshLoadsAgain() throws Exception {
        ShopServer.User user = loggedIn("13700000065");
        // Seeds 12 orders with status 0 and 12 with status 1; with pages of 10 the first load
        // shows 10 rows and load-more adds the last 2.
        for (int i = 0; i < 12; i++) {
            order(user, "0");
            order(user, "1");
        }
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        Fragment unpaid = fragment(all, com.valneto.shop.Business.Fragment.Order.DaiFuKuanFragment.class);
        waitFor(() -> count(unpaid) == 10);
        pull(unpaid, true);
        waitFor(() -> count(unpaid) == 12);
        pull(unpaid, false);
        // Refresh reloads the first page and replaces the rows, so the count falls back to 10, not
        // 12 or 22.
        waitFor(() -> count(unpaid) == 10);

        // Switches to the status-1 tab, which pages the same way.
        all.findViewById(R.id.radio_button_daifahuo).performClick();
        waitFor(() -> true);
        Fragment paid = fragment(all, DaiFaHuoFragment.class);
        waitFor(() -> count(paid) == 10);
        pull(paid, true);
        waitFor(() -> count(paid) == 12);
    }

    @Test
    public void statusListsAndTheirActions() throws Exception {
        ShopServer.User user = loggedIn("13700000061");
        Map<String, Object> unpaid = order(user, "0");
        Map<String, Object> paid = order(user, "1");
        // Status 8 orders are listed by DaiShouHuoActivity and status 9 by TuiHuanHuoActivity; the
        // status 9 order gives the refund list one row before any refund.
        Map<String, Object> shipped = order(user, "8");
        order(user, "9");

        DaiFuKuanActivity daiFuKuan = Robolectric.buildActivity(DaiFuKuanActivity.class).setup().get();
        waitFor(() -> count(daiFuKuan) == 1);
        tapRowButton(daiFuKuan, 0, R.id.order_btn_left);
        waitFor(() -> "订单已取消".equals(toast()));
        // The left button cancels: the server drops the map from its list and the screen reloads
        // to no rows.
        assertFalse(server.orders.contains(unpaid));
        waitFor(() -> count(daiFuKuan) == 0);

        DaiShouHuoActivity daiShouHuo = Robolectric.buildActivity(DaiShouHuoActivity.class).setup().get();
        waitFor(() -> count(daiShouHuo) == 1);
        tapRowButton(daiShouHuo, 0, R.id.order_btn_right);
        // The right button confirms receipt, and the server sets the status to 3.
        waitFor(() -> "3".equals(shipped.get("status")));

        DaiFaHuoActivity daiFaHuo = Robolectric.buildActivity(DaiFaHuoActivity.class).setup().get();
        Fragment shipping = fragment(daiFaHuo, DaiFaHuoFragment.class);
        waitFor(() -> count(shipping) == 1);
        refund(shipping, R.id.order_btn_right, "100");
        // 100 is more than the order total of 79.80, so the refund is refused and the status stays
        // 1; the amount 20 fits and moves the order to 9.
        waitFor(() -> "退款金额不能大于订单金额".equals(toast()));
        assertEquals("1", paid.get("status"));
        refund(shipping, R.id.order_btn_right, "20");
        waitFor(() -> "9".equals(paid.get("status")));

        TuiHuanHuoActivity refunds = Robolectric.buildActivity(TuiHuanHuoActivity.class).setup().get();
        // Two rows: the order seeded at 9 and the one just refunded.
        waitFor(() -> count(refunds) == 2);
    }

    @Test
    public void shippedOrderRefundedThenCancelledIsShippedAgain() throws Exception {
        ShopServer.User user = loggedIn("13700000064");
        Map<String, Object> shipped = order(user, "8");
        DaiShouHuoActivity daiShouHuo = Robolectric.buildActivity(DaiShouHuoActivity.class).setup().get();
        waitFor(() -> count(daiShouHuo) == 1);
        // Status 8 rows have their own refund button, and a refund from there also moves the order
        // to 9.
        refund(daiShouHuo, R.id.order_btn_refund, "20");
        waitFor(() -> "9".equals(shipped.get("status")));

        TuiHuanHuoActivity refunds = Robolectric.buildActivity(TuiHuanHuoActivity.class).setup().get();
        waitFor(() -> count(refunds) == 1);
        refunds.onRefresh(); // twice at once: each reload's dialog goes with it
        refunds.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // dialogsClosed must hold before the row is read, so neither reload is still in progress.
        waitFor(ShopTestCase::dialogsClosed);
        assertEquals("￥29.90", ((android.widget.TextView) rows(refunds).getView(0, null, new FrameLayout(refunds))
                .findViewById(R.id.order_goods_price)).getText().toString());
        tapRowButton(refunds, 0, R.id.order_btn_right);
        // The right button in the refund list cancels the refund, and the server puts the order
        // back to 8.
        waitFor(() -> "8".equals(shipped.get("status")));
    }

    @Test
    public void loadMoreAddsRowsAndCompletedOrdersDelete() throws Exception {
        ShopServer.User user = loggedIn("13700000062");
        for (int i = 0; i < 12; i++) {
            order(user, "0");
        }
        Map<String, Object> done = order(user, "3");
        DaiFuKuanActivity daiFuKuan = Robolectric.buildActivity(DaiFuKuanActivity.class).setup().get();
        waitFor(() -> count(daiFuKuan) == 10);
        XListView list = (XListView) daiFuKuan.findViewById(R.id.order_listview);
        ((XListView.IXListViewListener) ReflectionHelpers.getField(list, "mListener")).onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Load-more adds the 2 remaining unpaid orders, so the list goes from 10 to 12 rows; the
        // status 3 order stays out of this list.
        waitFor(() -> count(daiFuKuan) == 12);
        tapRowButton(daiFuKuan, 0, R.id.order_btn_right);
        // The right button starts PayActivity, and building it from that intent shows the total
        // 7980 as ￥79.80.
        Activity pay = Robolectric.buildActivity(PayActivity.class, next(daiFuKuan)).setup().get();
        assertEquals("￥79.80", text(pay, R.id.pay_price));
        tapRowButton(daiFuKuan, 0, R.id.order_btn_left);
        // After the cancel the list reloads from the first page: 11 unpaid orders remain, but only
        // 10 show.
        waitFor(() -> count(daiFuKuan) == 10);

        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        all.findViewById(R.id.radio_button_yiwancheng).performClick();
        waitFor(() -> true);
        Fragment completed = fragment(all, YiWanChengFragment.class);
        waitFor(() -> count(completed) == 1);
        // In the completed tab the left button deletes the order, removing it from the server.
        tapRowButton(completed, 0, R.id.order_btn_left);
        waitFor(() -> !server.orders.contains(done));
    }

    @Test
    public void allOrdersDetailShowsTotalNumberReceiverAndTracking() throws Exception {
        ShopServer.User user = loggedIn("13700000063");
        // Its addr_id matches the one order() gives this user, so the detail screen can show this
        // receiver.
        server.addresses.add(ShopServer.map("uid", user.uid, "addr_id", "a" + user.uid, "name", "周七", "mobile", "13900000063",
                "addr", "三路", "is_default", "1"));
        Map<String, Object> shipped = order(user, "8");
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        waitFor(() -> count(all) == 1);
        // Clicking the whole row view opens the order detail.
        rows(all).getView(0, null, new FrameLayout(all)).performClick();
        Intent open = next(all);
        assertEquals(OrderThingActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OrderThingActivity.class, open).setup().get();
        // Here the total shows as ￥79.8, without the trailing zero the pay screen shows; the
        // receiver name comes in later, so it is waited for.
        assertEquals("￥79.8", text(detail, R.id.total_price));
        assertEquals("订单号：" + shipped.get("order_card"), text(detail, R.id.order_num));
        waitFor(() -> "收货人：周七".equals(text(detail, R.id.order_thing_name)));

        all.findViewById(R.id.radio_button_daishouhuo).performClick();
        waitFor(() -> true);
        Fragment receipt = fragment(all, DaiShouHuoFragment.class);
        waitFor(() -> count(receipt) == 1);
        tapRowButton(receipt, 0, R.id.order_btn_left);
        // Robolectric's getNextStartedActivity removes the intent it returns from the list of
        // started activities.
        Intent tracking = shadowOf(all).getNextStartedActivity();
        assertEquals(WebViewOtherActivity.class.getName(), tracking.getComponent().getClassName());
        // The tracking page URL ends with the order's wuliu value.
        assertTrue(tracking.getStringExtra("url").endsWith("postid=YT" + user.uid));
        // confirming receipt starts several reloads; each takes its own dialog away
        tapRowButton(receipt, 0, R.id.order_btn_right);
        waitFor(() -> "3".equals(shipped.get("status")));
        waitFor(ShopTestCase::dialogsClosed);

        all.findViewById(R.id.pop_item_img).performClick();
        android.widget.PopupWindow menu = ReflectionHelpers.getField(all, "mPopWindow");
        menu.getContentView().findViewById(R.id.firstpage_pop).performClick();
        // isFirst is static and set by the menu item, so it is reset right after the check to keep
        // it from carrying into later tests.
        assertTrue(MainActivity.isFirst);
        assertEquals(MainActivity.class.getName(), next(all).getComponent().getClassName());
        MainActivity.isFirst = false;
        // turned: one order tab shows, not the old ones under new ones
        org.robolectric.android.controller.ActivityController<AllOrderActivity> turned =
                Robolectric.buildActivity(AllOrderActivity.class).setup().recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.viewPager).count());
    }
}
