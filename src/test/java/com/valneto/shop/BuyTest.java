/*
 * Tests buying under Robolectric against the in-memory server: adding goods to the cart from the
 * detail screen, and buying at once through the confirm and pay screens. It also checks that cart
 * lines from two shops become two orders under one payment, and that too few points refuse an
 * order. Spec popups are read from private activity fields with ReflectionHelpers, and chooseSpecs
 * taps the first tag of each spec group. The results are checked in server.carts, server.orders
 * and the user's integral, and payment success arrives through WXPayEntryActivity with the test
 * changing the order status.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valneto.shop.Business.Activity.Home.EnsureOrderDetailActivity;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Activity.Home.PayActivity;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.Home.GoodsDetail;
import com.valneto.shop.wxapi.WXPayEntryActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends ShopTestCase {

    /**
     * Opens goods detail with type 0 and returns only after the private mFirstpage field is set,
     * meaning the goods have loaded and the popups can use them.
     */
    private static Activity detail(String goodsId) throws Exception {
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsid", goodsId).putExtra("type", 0)).setup().get();
        waitFor(() -> ReflectionHelpers.getField(detail, "mFirstpage") != null);
        return detail;
    }

    /** Taps the first tag of every spec group in a popup. */
    private static void chooseSpecs(PopupWindow popup) {
        ViewGroup groups = (ViewGroup) popup.getContentView().findViewById(R.id.spec_goods_lin);
        for (int i = 0; i < groups.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) groups.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                // Only TagFlowLayout children hold tags, and child 0 of each is its first tag; any
                // other child of a group is skipped.
                if (group.getChildAt(j) instanceof TagFlowLayout) {
                    ((TagFlowLayout) group.getChildAt(j)).getChildAt(0).performClick();
                }
            }
        }
    }

    /**
     * Scans server.carts for the line with this user's uid and goods_id, and returns null when
     * there is none, so it can prove a line is absent.
     */
    private static Map<String, Object> cartItem(ShopServer.User user, String goodsId) {
        for (Map<String, Object> item : server.carts) {
            if (user.uid.equals(item.get("uid")) && goodsId.equals(item.get("goods_id"))) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void addToCartWithSpecsAndWithout() throws Exception {
        ShopServer.User user = loggedIn("13700000051");
        Activity detail = detail("1");
        detail.findViewById(R.id.add_shopping_car_btn).performClick();
        PopupWindow cart = ReflectionHelpers.getField(detail, "addShopCarPopWindow");
        // Confirming before any spec is chosen is refused with a toast.
        cart.getContentView().findViewById(R.id.pop_btn_ok).performClick();
        assertEquals("请选择属性", toast());
        chooseSpecs(cart);
        ((android.widget.TextView) cart.getContentView().findViewById(R.id.num_textview)).setText("2");
        cart.getContentView().findViewById(R.id.pop_btn_ok).performClick();
        waitFor(() -> "已加入购物车".equals(toast()));
        assertEquals(2, cartItem(user, "1").get("num"));
        // The expected sku is each chosen spec followed by a space, trailing space included.
        assertEquals("500g 散装 ", cartItem(user, "1").get("sku"));

        // Goods 4 needs no spec choice. An emptied quantity is stored as 1 and its sku as 无.
        Activity plain = detail("4");
        plain.findViewById(R.id.add_shopping_car_btn).performClick();
        PopupWindow plainCart = ReflectionHelpers.getField(plain, "addShopCarPopWindow");
        ((android.widget.TextView) plainCart.getContentView().findViewById(R.id.num_textview)).setText("");
        plainCart.getContentView().findViewById(R.id.pop_btn_ok).performClick();
        waitFor(() -> cartItem(user, "4") != null);
        assertEquals(1, cartItem(user, "4").get("num"));
        assertEquals("无", cartItem(user, "4").get("sku"));
    }

    @Test
    public void buyNowConfirmOrderPayUnpaidThenPaidByBroadcast() throws Exception {
        ShopServer.User user = loggedIn("13700000052");
        user.integral = 100;
        prefs().edit().putString("points", "100").commit();
        // A default address for this user lets the confirm screen fill in its address.
        server.addresses.add(ShopServer.map("uid", user.uid, "addr_id", "a52", "name", "收货人", "mobile", "13900000052",
                "addr", "北京市北京市东城区一路", "is_default", "1"));
        Activity detail = detail("1");
        detail.findViewById(R.id.commodity_buy_btn).performClick();
        PopupWindow buy = ReflectionHelpers.getField(detail, "buyPopWindow");
        chooseSpecs(buy);
        // an emptied quantity counts as 1, so + makes it 2
        ((android.widget.TextView) buy.getContentView().findViewById(R.id.num_textview)).setText("");
        buy.getContentView().findViewById(R.id.num_add_textview).performClick();
        buy.getContentView().findViewById(R.id.pop_btn_ok).performClick();
        Intent ensure = next(detail);
        assertEquals(EnsureOrderDetailActivity.class.getName(), ensure.getComponent().getClassName());
        // The detail screen's own GoodsDetail still reads 100, while the one in the intent reads
        // 2, so the chosen count is carried on the object handed over and not written into the
        // loaded goods.
        assertEquals("100", ((GoodsDetail) ReflectionHelpers.getField(detail, "mFirstpage")).getDetail().getNum());
        assertEquals("2", ((GoodsDetail) ensure.getParcelableExtra("goods")).getDetail().getNum());

        Activity confirm = Robolectric.buildActivity(EnsureOrderDetailActivity.class, ensure).setup().get();
        waitFor(() -> text(confirm, R.id.get_user_address).contains("一路"));
        // ￥79.80 matches two units at 39.90 each.
        assertEquals("￥79.80", text(confirm, R.id.order_pay_money));
        confirm.findViewById(R.id.commit_order_btn).performClick();
        waitFor(confirm::isFinishing);
        Intent pay = next(confirm);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        GoodsInfo info = pay.getParcelableExtra("goodsinfo");
        Map<String, Object> order = null;
        for (Map<String, Object> o : server.orders) {
            // This keeps the last order whose order_id matches the one handed to payment; it stays
            // null if none matches.
            order = info.getOrderId().equals(o.get("order_id")) ? o : order;
        }
        assertNotNull(order);
        assertEquals("0", order.get("status"));
        // The total is stored in cents as a string: ￥79.80 becomes "7980".
        assertEquals("7980", order.get("total_price"));
        assertEquals("500g 散装 ", order.get("sku"));
        // Placing the order takes ten points off the user's integral on the server, from 100 to
        // 90.
        assertEquals(90, user.integral);

        Activity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("￥79.80", text(payment, R.id.pay_price));
        payment.findViewById(R.id.pay_wechat_btn).performClick();
        // Without WeChat installed the pay screen reports that payment did not finish, and the
        // order stays in status "0".
        waitFor(() -> "未安装微信，支付未完成".equals(text(payment, R.id.pay_status)));
        assertEquals("0", order.get("status"));

        // WeChat paid: the server is told by the test, WeChat's result reaches WXPayEntryActivity
        order.put("status", "1");
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
        assertTrue(entry.isFinishing());
        waitFor(() -> "支付成功".equals(text(payment, R.id.pay_status)));
    }

    @Test
    public void cartGoodsOfTwoShopsBecomeTwoOrdersOfOnePayment() throws Exception {
        ShopServer.User user = loggedIn("13700000054");
        user.integral = 50;
        prefs().edit().putString("points", "50").commit();
        server.addresses.add(ShopServer.map("uid", user.uid, "addr_id", "a54", "name", "收货人", "mobile", "13900000054",
                "addr", "四路", "is_default", "1"));
        // Only goods 3 has a real cart line, c54, on the server, so the test can check that
        // placing the order removes it.
        server.carts.add(ShopServer.map("uid", user.uid, "cart_id", "c54", "goods_id", "3", "num", 1, "sku", "无", "is_pi", "0"));
        java.util.ArrayList<com.valneto.shop.Business.Model.bean.GoodsBean> goods = new java.util.ArrayList<>();
        // Each row is id, price, count and cart id: two units of goods 1 at 39.9 and one unit of
        // goods 3 at 29.9, each with 5 points.
        for (String[] g : new String[][]{{"1", "39.9", "2", "c53"}, {"3", "29.9", "1", "c54"}}) {
            com.valneto.shop.Business.Model.bean.GoodsBean bean = new com.valneto.shop.Business.Model.bean.GoodsBean();
            bean.setId(g[0]);
            bean.setName("goods" + g[0]);
            bean.setPrice(Double.parseDouble(g[1]));
            bean.setCount(Integer.parseInt(g[2]));
            bean.setPoints(5);
            bean.setCartId(g[3]);
            bean.setDesc("无");
            goods.add(bean);
        }
        Activity sure = Robolectric.buildActivity(com.valneto.shop.Business.Activity.other.OrderSureActivity.class,
                new Intent().putParcelableArrayListExtra("goodsinfo", goods)).setup().get();
        waitFor(() -> text(sure, R.id.sure_address_txt).contains("四路"));
        // For these two lines the confirm screen is expected to show a total of ￥94.7.
        assertEquals("总价: ￥94.7", text(sure, R.id.total_price));
        sure.findViewById(R.id.apply_order).performClick();
        waitFor(sure::isFinishing);
        GoodsInfo info = next(sure).getParcelableExtra("goodsinfo");
        int orders = 0;
        for (Map<String, Object> o : server.orders) {
            // Orders created together share one log_id, the payment handed to the pay screen, so
            // two goods from two shops must give a count of 2.
            orders += info.getLogId().equals(o.get("log_id")) ? 1 : 0;
        }
        assertEquals(2, orders);
        assertEquals(null, cartItem(user, "3"));
    }

    @Test
    public void pointsAboveStoredPointsAreRefused() throws Exception {
        ShopServer.User user = loggedIn("13700000053");
        // Stored points of 3 are too few for goods 1, so the refusal is checked at once, with no
        // new order and the screen left open.
        prefs().edit().putString("points", "3").commit();
        server.addresses.add(ShopServer.map("uid", user.uid, "addr_id", "a53", "name", "收货人", "mobile", "13900000053",
                "addr", "二路", "is_default", "1"));
        GoodsDetail goods = ReflectionHelpers.getField(detail("1"), "mFirstpage");
        Activity confirm = Robolectric.buildActivity(EnsureOrderDetailActivity.class, new Intent()
                .putExtra("goods", goods).putExtra("type", 0)).setup().get();
        waitFor(() -> text(confirm, R.id.get_user_address).contains("二路"));
        int before = server.orders.size();
        confirm.findViewById(R.id.commit_order_btn).performClick();
        assertEquals("你的积分不够，不能购买", toast());
        assertEquals(before, server.orders.size());
        assertFalse(confirm.isFinishing());

        // the wholesale price (type 1) is the one shown and the one handed to payment
        Activity wholesale = Robolectric.buildActivity(EnsureOrderDetailActivity.class, new Intent()
                .putExtra("goods", goods).putExtra("type", 1)).setup().get();
        // The price shown after the ￥ sign must equal the price in the GoodsInfo handed to
        // payment, to within 0.001.
        assertEquals(Double.parseDouble(text(wholesale, R.id.order_pay_money).substring(1)),
                ((GoodsInfo) ReflectionHelpers.getField(wholesale, "info")).getGoodsPrice(), 0.001);
    }
}
