/*
 * Tests the personal money and join screens against ShopServer: wallet balance and withdrawal,
 * points given between users, the four join forms, the about page and a user's own articles. Most
 * tests log a user in with loggedIn, act through views, dialogs and toasts, then check the
 * server's records (moneyLog, joins, articles) or the user's money and points. pickArea drives the
 * area popup the forms share, fillCompanyForm fills and submits the three company join forms with
 * picked pictures, and article and countArticles add and count articles in the server's JSON data.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.valneto.shop.Business.Activity.Home.ArtDetialActivity;
import com.valneto.shop.Business.Activity.join.ArentJoinActivity;
import com.valneto.shop.Business.Activity.join.BusnessJoinActivity;
import com.valneto.shop.Business.Activity.join.CustomerActivity;
import com.valneto.shop.Business.Activity.join.ICanJoinActivity;
import com.valneto.shop.Business.Activity.join.IntanceActivity;
import com.valneto.shop.Business.Activity.person.MoneySuitcaseActivity;
import com.valneto.shop.Business.Activity.person.MyPublicActivity;
import com.valneto.shop.Business.Activity.person.MyRemainActivity;
import com.valneto.shop.Business.Activity.person.MySalaryActivity;
import com.valneto.shop.Business.Activity.person.MyWalletActivity;
import com.valneto.shop.Business.Activity.person.PointActivity;
import com.valneto.shop.Business.CustomView.city.CityPicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ShopTestCase {

    /** Opens a form's area popup, optionally turns the province wheel, and confirms. */
    private static void pickArea(Activity form, int province) throws Exception {
        // The popup is read from mPopProWindow only after this click, so it has been created by
        // the time of the lookup.
        form.findViewById(R.id.area_layout).performClick();
        PopupWindow popup = ReflectionHelpers.getField(form, "mPopProWindow");
        CityPicker picker = (CityPicker) popup.getContentView().findViewById(R.id.citypicker);
        // The province wheel is the picker's first child; calling onValueChange directly moves the
        // picker from 0 to the given index, e.g. index 2 leads to 广东省, 广州市 and 越秀区 in the join
        // test.
        NumberPicker wheel = (NumberPicker) picker.getChildAt(0);
        picker.onValueChange(wheel, 0, province);
        popup.getContentView().findViewById(R.id.city_sure).performClick();
        // waitFor(() -> true) runs the looper's due tasks once, so the work started by the confirm
        // is done before the caller goes on.
        waitFor(() -> true);
    }

    @Test
    public void balanceWithdrawalAndLog() throws Exception {
        ShopServer.User user = loggedIn("13700000071");
        // The balance is set on the server's user object; the screen shows it with two decimals,
        // 50 as "50.00".
        user.money = 50;
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Row 0 of the wallet list opens the balance screen.
        tapRow(wallet, R.id.my_wallet_list, 0);
        Intent remain = next(wallet);
        assertEquals(MyRemainActivity.class.getName(), remain.getComponent().getClassName());
        Activity balance = Robolectric.buildActivity(MyRemainActivity.class, remain).setup().get();
        waitFor(() -> "50.00".equals(text(balance, R.id.wallet_num)));
        balance.findViewById(R.id.my_money_tixian).performClick();
        AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 2 of the withdrawal dialog starts the form with the int extra "money" set
        // to 2.
        kinds.getListView().performItemClick(null, 2, 2);
        Intent suitcase = next(balance);
        assertEquals(2, suitcase.getIntExtra("money", -1));

        Activity form = Robolectric.buildActivity(MoneySuitcaseActivity.class, suitcase).setup().get();
        type(form, R.id.busnesser_info, "张三");
        // Checks run in turn and the first failing one sets the toast: an empty id_card_info gives
        // the phone-number message, an empty bank_info the bank-card message.
        type(form, R.id.id_card_info, "");
        type(form, R.id.bank_info, "工商银行");
        type(form, R.id.phone_info, "6222020000000000001");
        type(form, R.id.et_money_tixian, "20");
        type(form, R.id.diqu_info, "0755");
        pickArea(form, 2);
        form.findViewById(R.id.apply_txt).performClick();
        // Asserted without waitFor, so these refusals must show their toast on the click itself.
        assertEquals("手机号输入有误", toast());
        type(form, R.id.id_card_info, "13700000071");
        type(form, R.id.bank_info, "");
        form.findViewById(R.id.apply_txt).performClick();
        assertEquals("银行卡信息输入有误", toast());
        type(form, R.id.bank_info, "工商银行");
        form.findViewById(R.id.apply_txt).performClick();
        // A valid submit ends with the form finishing; by then the server has taken 20 from 50,
        // leaving 30.
        waitFor(form::isFinishing);
        assertEquals(30.0, user.money, 0.001);
        // The newest moneyLog entry holds the amount with two decimals and the province picked at
        // index 2.
        Map<String, Object> entry = server.moneyLog.get(server.moneyLog.size() - 1);
        assertEquals(user.uid, entry.get("uid"));
        assertEquals("20.00", entry.get("money"));
        assertEquals("广东省", entry.get("pro"));

        // The salary screen is only built and its due tasks run, checking that it starts.
        Robolectric.buildActivity(MySalaryActivity.class).setup();
        waitFor(() -> true);
    }

    @Test
    public void pointsMoveBetweenUsersAndTooManyAreRefused() throws Exception {
        // The later loggedIn call overwrites the device's token, so user is the one giving and
        // friend only receives.
        ShopServer.User friend = loggedIn("13700000072");
        ShopServer.User user = loggedIn("13700000073");
        user.integral = 10;
        // The point count is asserted straight after setup without waiting, from the "points"
        // preference, which is set to match the server's 10.
        prefs().edit().putString("points", "10").commit();
        Activity points = Robolectric.buildActivity(PointActivity.class).setup().get();
        assertEquals("10", text(points, R.id.my_point));
        type(points, R.id.get_user_id, friend.uid);
        type(points, R.id.get_user_point, "4");
        points.findViewById(R.id.give_btn).performClick();
        waitFor(() -> "赠送成功".equals(toast()));
        // Giving 4 takes user from 10 to 6 and leaves friend with 4.
        assertEquals(6, user.integral);
        assertEquals(4, friend.integral);
        type(points, R.id.get_user_point, "100");
        points.findViewById(R.id.give_btn).performClick();
        // 100 is more than the 6 left, so the server refuses and the balance stays at 6.
        waitFor(() -> "积分不足".equals(toast()));
        assertEquals(6, user.integral);
        points.findViewById(R.id.tv_jifen_guize).performClick();
        assertTrue(next(points).getComponent().getClassName().endsWith("PointRuleActivity"));
    }

    /**
     * Makes an 8x8 PNG and registers its bytes under a content URI, so the form opens it through
     * its content resolver as if picked from the gallery.
     */
    private static Uri image(Activity activity, String name) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * Join posts are appended, so the last entry belongs to the most recently submitted form.
     */
    private static Map<String, Object> lastJoin() {
        return server.joins.get(server.joins.size() - 1);
    }

    /**
     * Fills every text field, picks province 0, feeds pictures for request codes 20 to 23, submits
     * and waits for the form to finish; hangye is set only on the form given true.
     */
    private static void fillCompanyForm(Activity form, boolean hangye) throws Exception {
        type(form, R.id.area_detial_info, "中山路1号");
        type(form, R.id.industry_info, "某某公司");
        type(form, R.id.busnesser_info, "李四");
        type(form, R.id.id_card_info, "11010519491231002X");
        type(form, R.id.phone_info, "13700000074");
        type(form, R.id.bank_info, "工商银行");
        type(form, R.id.bank_card_info, "6222020000000000001");
        type(form, R.id.zhi_fu_bao_info, "ali");
        type(form, R.id.wei_xin_info, "wx");
        if (hangye) {
            type(form, R.id.industry_info_txt, "农业");
        }
        pickArea(form, 0);
        // a picture that fails to load leaves the slot empty and does not crash the form
        ReflectionHelpers.callInstanceMethod(form, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 20), ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(Uri.parse("content://media/missing"))));
        // Request codes 20 to 23 go through the form's own onActivityResult, each with its own
        // image URI p20 to p23, as if four pictures were picked.
        for (int code = 20; code <= 23; code++) {
            ReflectionHelpers.callInstanceMethod(form, "onActivityResult",
                    ReflectionHelpers.ClassParameter.from(int.class, code), ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                    ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(image(form, "p" + code))));
        }
        form.findViewById(R.id.apply_txt).performClick();
        waitFor(form::isFinishing);
    }

    @Test
    public void joinFormsPostTheirTypeAndFields() throws Exception {
        loggedIn("13700000074");
        Activity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        type(customer, R.id.busnesser_info, "王五");
        type(customer, R.id.id_card_info, "13700000074");
        type(customer, R.id.bank_info, "工商银行");
        type(customer, R.id.phone_info, "6222020000000000001");
        customer.findViewById(R.id.apply_txt).performClick();
        // Before an area is picked the submit is refused with the bank-card message.
        assertEquals("银行卡信息输入有误", toast()); // no area yet
        pickArea(customer, 2);
        customer.findViewById(R.id.apply_txt).performClick();
        waitFor(customer::isFinishing);
        // CustomerActivity posts type "1"; province 2 gives sheng 广东省, shi the province, city and
        // area joined, and diquma the area alone.
        assertEquals("1", lastJoin().get("type"));
        assertEquals("广东省", lastJoin().get("sheng"));
        assertEquals("广东省广州市越秀区", lastJoin().get("shi"));
        assertEquals("越秀区", lastJoin().get("diquma"));

        // The company forms post types 2, 3 and 4 in turn; each call waits for its form to finish,
        // so lastJoin is that form's entry.
        fillCompanyForm(Robolectric.buildActivity(ICanJoinActivity.class).setup().get(), false);
        assertEquals("2", lastJoin().get("type"));
        fillCompanyForm(Robolectric.buildActivity(BusnessJoinActivity.class).setup().get(), false);
        assertEquals("3", lastJoin().get("type"));
        fillCompanyForm(Robolectric.buildActivity(ArentJoinActivity.class).setup().get(), true);
        assertEquals("4", lastJoin().get("type"));
        assertEquals("农业", lastJoin().get("hangye"));
        assertEquals("11010519491231002X", lastJoin().get("id_num"));
        // A non-empty logo shows a picked picture was sent with the form.
        assertFalse(((String) lastJoin().get("logo")).isEmpty());
    }

    /**
     * Appends an article with the given id, title and owner uid to the server's "articles" array;
     * the other fields are fixed values.
     */
    private static void article(ShopServer.User user, String id, String title) {
        JsonObject article = new JsonObject();
        for (String[] kv : new String[][]{{"id", id}, {"cate_id", "99"}, {"uid", user.uid}, {"title", title},
                {"create_time", "1500000000"}, {"content", "<p>x</p>"}, {"images", "a.png"}}) {
            article.addProperty(kv[0], kv[1]);
        }
        server.data.getAsJsonArray("articles").add(article);
    }

    @Test
    public void aboutUsAndPublications() throws Exception {
        Activity about = Robolectric.buildActivity(IntanceActivity.class).setup().get();
        // The about page is ready once its title is shown.
        waitFor(() -> "关于我们".equals(text(about, R.id.back_txt)));
        assertTrue(text(about, R.id.content).contains("连接城乡"));

        ShopServer.User user = loggedIn("13700000075");
        // A user with no articles still gets an adapter, holding 0 rows.
        Activity empty = Robolectric.buildActivity(MyPublicActivity.class).setup().get();
        waitFor(() -> ((ListView) empty.findViewById(R.id.cms_list)).getAdapter() != null);
        assertEquals(0, ((ListView) empty.findViewById(R.id.cms_list)).getAdapter().getCount());

        article(user, "9001", "出售土鸡");
        article(user, "9002", "求购化肥");
        // A new screen is built so the two added articles are fetched.
        Activity mine = Robolectric.buildActivity(MyPublicActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.cms_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 opens the second article, passed whole as the parcelable "INFO".
        list.performItemClick(null, 1, 1);
        Intent open = next(mine);
        assertEquals(ArtDetialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("求购化肥", ((com.valneto.shop.Business.Model.Home.ArticList.DataBean) open.getParcelableExtra("INFO")).getTitle());

        type(mine, R.id.display_store_search_ed, "土鸡");
        // The search runs on an Enter key-down event and narrows the list to the one 土鸡 article.
        mine.findViewById(R.id.display_store_search_ed).dispatchKeyEvent(
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The delete button is reached by building row 0's view from the adapter, not through a
        // tap on the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.publish_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // The delete leaves 1 of the user's 2 articles in the server's data.
        assertEquals(1, countArticles(user));
    }

    /**
     * Counts the server's articles whose uid is this user's.
     */
    private static int countArticles(ShopServer.User user) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray("articles")) {
            n += user.uid.equals(e.getAsJsonObject().get("uid").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
