package com.valneto.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.Basic.LunchADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host (Robolectric) against the stand-in shop server, from the
 * launcher screen to the main screen, and prints the main screen's visible texts.
 * Run with: mvn -q test -Dtest=ShopStart
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStart extends ShopTestCase {

    @Test
    public void start() throws Exception {
        LunchADActivity lunch = Robolectric.buildActivity(LunchADActivity.class).setup().get();
        waitFor(lunch::isFinishing);
        Intent next = shadowOf(lunch).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        waitFor(() -> true);
        System.out.println("== " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
