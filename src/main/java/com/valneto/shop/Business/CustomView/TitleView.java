/*
 * A horizontal title bar built in code, with a back label on the left and a centered title filling
 * the rest. bind must be called to set the title and make back close the given activity.
 */
package com.valneto.shop.Business.CustomView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：返回键关闭页面，中间显示标题
 */
public class TitleView extends LinearLayout {

    private final TextView mBack;
    private final TextView mTitle;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mBack = new TextView(context);
        mBack.setText("返回");
        // Padding is in pixels and enlarges the back label's tap area.
        mBack.setPadding(24, 24, 24, 24);
        addView(mBack);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the space left after the back label.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bind(final Activity activity, String title) {
        mTitle.setText(title);
        // Until bind runs, tapping back does nothing.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
