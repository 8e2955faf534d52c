/*
 * Tests the address book under Robolectric against the in-memory server of the base test case. The
 * tests add addresses through the add form and its area popup, pick, edit and delete them from the
 * list, and check that a new default address clears the old one. They also check that an order
 * screen fetches its address by id, and that an empty field or a missing token is refused. Results
 * are read straight from server.addresses, whose maps hold addr_id, uid, name, addr and
 * is_default.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.valneto.shop.Business.Activity.other.OrderThingActivity;
import com.valneto.shop.Business.Activity.person.AddAddressActivity;
import com.valneto.shop.Business.Activity.person.AddressActivity;
import com.valneto.shop.Business.Activity.person.UpdataAddressActivity;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestCase {

    /** Opens the area popup of an address form and confirms the picker's first place. */
    private static void pickArea(Activity form) {
        form.findViewById(R.id.city_select_relat).performClick();
        // The area popup is held in the form's private mPopProWindow field and is read with
        // ReflectionHelpers. Confirming the first place puts 北京市北京市东城区 in front of the street.
        PopupWindow popup = ReflectionHelpers.getField(form, "mPopProWindow");
        popup.getContentView().findViewById(R.id.city_sure).performClick();
    }

    /**
     * Fills in one address form, where the field user_detail_address gets the phone number
     * 13900000000, then picks the area and taps save. It returns without waiting, so the caller
     * either waits for the form to finish or checks for a refusal.
     */
    private static Activity addAddress(String name, String street, boolean isDefault) throws Exception {
        Activity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.user_get_name, name);
        type(add, R.id.user_detail_address, "13900000000");
        type(add, R.id.address_txt, street);
        ((Switch) add.findViewById(R.id.switch_is_def)).setChecked(isDefault);
        pickArea(add);
        add.findViewById(R.id.add_address).performClick();
        return add;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.address_item_list);
    }

    @Test
    public void addPickEditDelete() throws Exception {
        ShopServer.User user = loggedIn("13700000011");
        Activity add = addAddress("张三", "中山路1号", true);
        waitFor(add::isFinishing);
        // The newest address is last in the list, and its addr is the picked area followed by the
        // street.
        Map<String, Object> stored = server.addresses.get(server.addresses.size() - 1);
        assertEquals("北京市北京市东城区中山路1号", stored.get("addr"));
        assertEquals(user.uid, stored.get("uid"));

        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity addresses = controller.get();
        // The list fills in asynchronously, so the test waits for an adapter with exactly one row.
        waitFor(() -> list(addresses).getAdapter() != null && list(addresses).getCount() == 1);
        // A ListView makes no child views until it has been laid out, so this layout is needed
        // before getChildAt(0) returns a row.
        list(addresses).layout(0, 0, 480, 800);
        // Tapping a row hands the address back to the caller as a User parcelable under "address",
        // with RESULT_OK.
        list(addresses).performItemClick(list(addresses).getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        User picked = shadowOf(addresses).getResultIntent().getParcelableExtra("address");
        assertEquals("张三", picked.getUserName());
        assertEquals(stored.get("addr_id"), picked.getAddressId());

        list(addresses).getChildAt(0).findViewById(R.id.address_edit).performClick();
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        assertEquals(UpdataAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent is used to build the update form, so the form opens already filled with
        // the chosen address.
        Activity update = Robolectric.buildActivity(UpdataAddressActivity.class, edit).setup().get();
        assertEquals("张三", text(update, R.id.user_get_name));
        type(update, R.id.user_get_name, "李四");
        pickArea(update);
        // The test appends 人民路2号 to whatever the field holds after the area pick. The stored addr
        // is then expected to be the area followed by 人民路2号.
        type(update, R.id.address_txt, text(update, R.id.address_txt) + "人民路2号");
        update.findViewById(R.id.sure_alter).performClick();
        waitFor(update::isFinishing);
        assertEquals("李四", stored.get("name"));
        assertEquals("北京市北京市东城区人民路2号", stored.get("addr"));
        // Editing keeps the default flag at "1".
        assertEquals("1", stored.get("is_default"));

        // Resuming reloads the list. The row should then show the new name and phone, joined by
        // two spaces.
        controller.pause().resume();
        waitFor(() -> list(addresses).getCount() == 1 && "李四  13900000000".equals(
                ((User) list(addresses).getAdapter().getItem(0)).getUserName() + "  " + ((User) list(addresses).getAdapter().getItem(0)).getUserPhone()));
        list(addresses).layout(0, 0, 480, 800);
        list(addresses).getChildAt(0).findViewById(R.id.address_delete).performClick();
        waitFor(() -> list(addresses).getCount() == 0);
        // The same map object must be gone from server.addresses, not just from the list.
        assertFalse(server.addresses.contains(stored));

        // an area popup closed without 确定 puts no area in front of the address
        Activity unpicked = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(unpicked, R.id.user_get_name, "王五");
        type(unpicked, R.id.address_txt, "解放路3号");
        unpicked.findViewById(R.id.city_select_relat).performClick();
        ((PopupWindow) ReflectionHelpers.getField(unpicked, "mPopProWindow")).dismiss();
        unpicked.findViewById(R.id.add_address).performClick();
        waitFor(unpicked::isFinishing);
        assertEquals("解放路3号", server.addresses.get(server.addresses.size() - 1).get("addr"));
    }

    @Test
    public void newDefaultClearsOldAndOrderReadsAddressById() throws Exception {
        loggedIn("13700000012");
        Activity first = addAddress("王五", "一路", true);
        waitFor(first::isFinishing);
        Activity second = addAddress("赵六", "二路", true);
        waitFor(second::isFinishing);
        // These are the two most recent addresses: saving the second as default must turn the
        // first one's is_default to "0".
        Map<String, Object> old = server.addresses.get(server.addresses.size() - 2);
        Map<String, Object> latest = server.addresses.get(server.addresses.size() - 1);
        assertEquals("0", old.get("is_default"));
        assertEquals("1", latest.get("is_default"));

        GoodsInfo info = new GoodsInfo();
        // The order screen is given the id of the older address, which is no longer the default,
        // so showing 王五 proves the address is looked up by id.
        info.setAddressId((String) old.get("addr_id"));
        info.setTotalPrice(100);
        Activity order = Robolectric.buildActivity(OrderThingActivity.class,
                new Intent().putExtra("goodsinfo", info)).setup().get();
        waitFor(() -> "收货人：王五".equals(text(order, R.id.order_thing_name)));
        assertEquals("收货地址：北京市北京市东城区一路", text(order, R.id.order_thing_address_txt));
    }

    @Test
    public void missingFieldAndNoTokenAreRefused() throws Exception {
        loggedIn("13700000013");
        int before = server.addresses.size();
        // An empty receiver name is refused on the spot: a toast, no finish, and no new address on
        // the server.
        Activity add = addAddress("", "三路", false);
        assertEquals("收货人和地址不能为空", toast());
        assertFalse(add.isFinishing());
        assertEquals(before, server.addresses.size());

        // With the preferences cleared there is no token, so the list shows the login prompt and
        // never gets an adapter.
        prefs().edit().clear().commit();
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals("你还未登录，请先登录", toast());
        assertEquals(null, list(addresses).getAdapter());
    }
}
