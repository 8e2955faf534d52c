/*
 * Scales dp by display density and adds 0.5 before truncating, so 3 dp at density 1.5 gives 5 px.
 */
package com.valneto.shop.UnlessBusiness.Utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
