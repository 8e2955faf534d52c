/*
 * Drives the launch screen against the server's start status. With "0" the screen finishes after
 * at least two seconds and starts MainActivity. With another status it stays open and starts
 * nothing.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valneto.shop.Business.Activity.Basic.LunchADActivity;
import com.valneto.shop.Business.Activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestCase {

    @After
    public void resetStatus() {
        // server is static and lives for the whole run, so a status left at "1" would hold later
        // tests on the launch screen.
        server.startStatus = "0";
    }

    @Test
    public void statusZeroOpensMainAfterDelay() throws Exception {
        long started = System.currentTimeMillis();
        LunchADActivity activity = Robolectric.buildActivity(LunchADActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(System.currentTimeMillis() - started >= 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitFor(() -> true);
        assertNotEquals("你还未登录，请先登录", toast());
    }

    @Test
    public void otherStatusStaysOnStartScreen() throws Exception {
        server.startStatus = "1";
        LunchADActivity activity = Robolectric.buildActivity(LunchADActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Three seconds is past the two-second delay the first test relies on, so a screen still
        // open here is not just waiting out that delay.
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
