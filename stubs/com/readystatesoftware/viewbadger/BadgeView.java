/*
 * Stand-in for the badge view library (com.readystatesoftware.viewbadger), which no registry serves:
 * a small TextView shown over a corner of a target view; the target is wrapped in a FrameLayout
 * that takes its place in its parent.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        background.setCornerRadius(20);
        background.setColor(0xFFD32F2F);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setPadding(8, 0, 8, 0);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(target);
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        parent.addView(frame, index, params);
    }

    public void setBadgePosition(int position) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity =
                Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.LEFT : Gravity.RIGHT);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
