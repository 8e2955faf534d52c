/*
 * Builds a dialog from a layout and a theme, then sizes its window from width and height given in
 * dp.
 */
package com.valneto.shop.Business.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 自定义对话框：给定布局、宽高(dp)和样式
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        // Multiplying by the screen density turns dp into pixels, so 300 dp at density 2 becomes a
        // 600 px wide window.
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        getWindow().setAttributes(params);
    }
}
