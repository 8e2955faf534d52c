package com.valneto.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.UnlessBusiness.Other.db.DatabaseAdapter;
import com.valneto.shop.UnlessBusiness.db.SQLiteUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server once, points the JVM's HTTP and HTTPS proxies at it (trusting its key) and clears the
 * app's cached preferences and database objects, which outlive each test's Application.
 */
public abstract class ShopTestCase {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
            HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());
        }
    }

    /** The app's cached preferences and databases belong to an earlier test's Application. */
    @Before
    public void resetCaches() {
        ReflectionHelpers.setStaticField(SharePrenceUtil.class, "user", null);
        ReflectionHelpers.setStaticField(SQLiteUtils.class, "sqLiteUtils", null);
        ReflectionHelpers.setStaticField(DatabaseAdapter.class, "intance", null);
    }

    protected static SharedPreferences prefs() {
        return SharePrenceUtil.getShareSaveUserInfo(RuntimeEnvironment.getApplication());
    }

    /** A user in the server's store, logged in on the device. */
    protected static ShopServer.User loggedIn(String phone) {
        ShopServer.User user = new ShopServer.User();
        user.uid = server.newUid();
        user.mobile = phone;
        user.password = "secret";
        server.users.put(phone, user);
        server.tokens.put("token" + user.uid, user);
        prefs().edit().putString("token", "token" + user.uid).putString("uid", user.uid).putString("phone", phone).commit();
        return user;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the row at a position, as a user's tap on a list reaches its listener. */
    protected static void tapRow(Activity activity, int id, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) activity.findViewById(id);
        list.performItemClick(null, position, position);
    }

    protected static android.content.Intent next(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether every dialog shown so far has been dismissed. */
    protected static boolean dialogsClosed() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing);
    }

    /**
     * Opens the screen's category popup (button {@code id}) before its list has come, closes it,
     * waits for the list and opens it again; true when the popup then shows rows.
     */
    protected static boolean classifyFilledAfterEarlyOpen(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        android.widget.PopupWindow classify = ReflectionHelpers.getField(screen, "mClassifyPop");
        classify.dismiss();
        waitFor(() -> ReflectionHelpers.getField(screen, "list") != null);
        screen.findViewById(id).performClick();
        return ((android.widget.AdapterView<?>) classify.getContentView().findViewById(R.id.classify_list)).getAdapter().getCount() > 0;
    }

    /** Runs the main looper's due tasks until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
