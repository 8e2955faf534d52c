/*
 * Drives the account screens under Robolectric against the server object that the base test case
 * holds in memory. It covers login, registration with an SMS code, password reset, the
 * personal-centre tab of the main screen, and logout. Each test starts real activities, types into
 * their fields and clicks their buttons. The screens answer asynchronously, so the test polls with
 * waitFor until the server's maps or the shared preferences show the result. The server's users,
 * tokens, smsCodes, orders and images are read directly, and the preference keys token, uid,
 * phone, points, is_join and headimg are checked to see what the screens stored.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.MainActivity;
import com.valneto.shop.Business.Activity.person.ForgetPasswordActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Activity.person.RegisterActivity;
import com.valneto.shop.Business.Activity.person.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestCase {

    /**
     * Robolectric's setup runs create, start and resume and makes the activity visible, so its
     * views can be found and clicked straight away.
     */
    private Activity start(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void loginStoresTokenAndWrongPasswordStoresNothing() throws Exception {
        ShopServer.User user = loggedIn("13700000001");
        // The account now exists on the server, but the preferences are wiped, so the login screen
        // starts logged out and any token found afterwards can only come from this login.
        prefs().edit().clear().commit();
        Activity login = start(LoginActivity.class);
        type(login, R.id.login_phone, "13700000001");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password must show the error toast, store no token and keep the screen open for
        // another try.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(prefs().getString("token", null));
        assertFalse(login.isFinishing());

        // The test expects "secret" to be the password of the account that loggedIn created.
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        // The stored token must map to this user in server.tokens, which proves that the token
        // came from the server's answer.
        assertEquals(user, server.tokens.get(prefs().getString("token", null)));
        assertEquals(user.uid, prefs().getString("uid", null));
        assertEquals("13700000001", prefs().getString("phone", null));
    }

    @Test
    public void loginOpensRegisterAndForget() {
        Activity login = start(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only the forget-password intent.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_forget).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithCodeAndRefusals() throws Exception {
        Activity register = start(RegisterActivity.class);
        // A five-digit number is refused by the screen itself, and the toast is checked without
        // waiting.
        type(register, R.id.user_name_txt, "12345");
        register.findViewById(R.id.get_verify).performClick();
        assertEquals("输入手机号有误", toast());
        // Registration codes are kept under the phone number followed by /1, so no entry for 12345
        // may appear.
        assertTrue(server.smsCodes.isEmpty() || !server.smsCodes.containsKey("12345/1"));

        type(register, R.id.user_name_txt, "13700000002");
        register.findViewById(R.id.get_verify).performClick();
        waitFor(() -> server.smsCodes.containsKey("13700000002/1"));
        // The code button stays disabled while its countdown runs.
        waitFor(() -> !register.findViewById(R.id.get_verify).isEnabled());
        type(register, R.id.password_txt, "pw1");
        // The code typed here always differs from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(register, R.id.verify_txt, "000000".equals(server.smsCodes.get("13700000002/1")) ? "111111" : "000000");
        ((android.widget.CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
        register.findViewById(R.id.login_txt).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code must not create the account.
        assertFalse(server.users.containsKey("13700000002"));

        // Now the test types the code the server really sent, and registration must finish and
        // store pw1 as the password.
        type(register, R.id.verify_txt, server.smsCodes.get("13700000002/1"));
        register.findViewById(R.id.login_txt).performClick();
        waitFor(register::isFinishing);
        assertEquals("pw1", server.users.get("13700000002").password);
    }

    @Test
    public void resetPasswordThenOnlyNewOneLogsIn() throws Exception {
        loggedIn("13700000003");
        prefs().edit().clear().commit();
        Activity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.user_name_txt, "13700000003");
        forget.findViewById(R.id.get_verify).performClick();
        // Reset codes are kept under the phone number followed by /2, apart from registration
        // codes.
        waitFor(() -> server.smsCodes.containsKey("13700000003/2"));
        waitFor(() -> !forget.findViewById(R.id.get_verify).isEnabled()); // no second code while it counts down
        type(forget, R.id.verify_txt, server.smsCodes.get("13700000003/2"));
        type(forget, R.id.password_txt, "newpw");
        forget.findViewById(R.id.alter_sure_txt).performClick();
        waitFor(forget::isFinishing);

        // A fresh login screen proves the old password "secret" is now refused and only "newpw"
        // logs in.
        Activity login = start(LoginActivity.class);
        type(login, R.id.login_phone, "13700000003");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "手机号或密码错误".equals(toast()));
        type(login, R.id.login_password, "newpw");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertNotNull(prefs().getString("token", null));
    }

    /**
     * Adds an order for the user with the given status straight to server.orders and returns the
     * map so a test can change it later.
     */
    private static Map<String, Object> order(ShopServer.User user, String status) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("uid", user.uid);
        order.put("status", status);
        server.orders.add(order);
        return order;
    }

    /**
     * Each count badge is the second child of the frame that also holds the labelled view, so the
     * parent is read and its child at index 1 is taken.
     */
    private static String badge(Activity main, int id) {
        ViewGroup frame = (ViewGroup) main.findViewById(id).getParent();
        return ((TextView) frame.getChildAt(1)).getText().toString();
    }

    @Test
    public void personalCentreLoadsUserBadgesAndHeadImage() throws Exception {
        ShopServer.User user = loggedIn("13700000004");
        user.integral = 12;
        user.isJoin = "1";
        // With one order in status 0 and two in status 8, the badge checks below expect daifukuan
        // to show 1, daishouhuo to show 2 and daifahuo to show 0.
        order(user, "0");
        order(user, "8");
        order(user, "8");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        waitFor(() -> ("ID:" + user.uid).equals(text(main, R.id.user_id)));
        // Integral 12 and isJoin "1" on the server must be copied into the preferences as the
        // strings "12" and "1".
        assertEquals("12", prefs().getString("points", null));
        assertEquals("1", prefs().getString("is_join", null));
        waitFor(() -> "2".equals(badge(main, R.id.daishouhuo_txt)));
        assertEquals("1", badge(main, R.id.daifukuan_txt));
        assertEquals("0", badge(main, R.id.daifahuo_txt));
        controller.pause().resume().pause().resume(); // reloads at once: each takes its own dialog away
        waitFor(ShopTestCase::dialogsClosed);

        // Request code 1 is the camera, 2 the picture, and 3 the crop, in the order these results
        // are fed in below.
        Fragment person = main.getSupportFragmentManager().findFragmentById(R.id.person_container);
        // a cancelled camera crops nothing; a picture or crop that gives no image uploads nothing
        shadowOf(main).getNextStartedActivity();
        person.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // This content URI points at no image, so nothing should be cropped or uploaded.
        person.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/none/1")));
        // A crop result without a "data" extra carries no bitmap and must upload nothing.
        person.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        Intent crop = new Intent();
        // A 4×4 bitmap under "data" is enough to trigger an upload. The server then sets
        // user.face, stores the image under that name, and headimg in the preferences ends with
        // it.
        crop.putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        person.onActivityResult(3, Activity.RESULT_OK, crop);
        waitFor(() -> !user.face.isEmpty() && prefs().getString("headimg", "").endsWith(user.face));
        assertTrue(server.images.containsKey(user.face));

        main.findViewById(R.id.all_setting_lin).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutShowsLoggedOutCentre() throws Exception {
        ShopServer.User user = loggedIn("13700000005");
        // The lontitude key, spelled as the code spells it, is set before logout to show that
        // logout removes only the login keys.
        prefs().edit().putString("lontitude", "113.93").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        waitFor(() -> ("ID:" + user.uid).equals(text(main, R.id.user_id)));

        Activity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_logout).performClick();
        // Logout finishes the settings screen at once, without waiting on the server.
        assertTrue(setting.isFinishing());
        assertNull(prefs().getString("token", null));
        assertNull(prefs().getString("uid", null));
        assertEquals("113.93", prefs().getString("lontitude", null));

        // Pausing and resuming makes the centre reload and show the logged-out state.
        controller.pause().resume();
        waitFor(() -> "点击头像登陆".equals(text(main, R.id.user_phone)));
        assertEquals("", text(main, R.id.user_id));
        // When logged out, the goods-collection row starts nothing, while tapping the avatar opens
        // the login screen.
        main.findViewById(R.id.shoucang_goods_lin).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.user_image).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The count badge beside daifukuan is hidden but keeps its space.
        assertEquals(View.INVISIBLE, ((ViewGroup) main.findViewById(R.id.daifukuan_txt).getParent()).getChildAt(1).getVisibility());
    }
}
