/*
 * Formats a double as text with exactly two decimal places.
 */
package com.valneto.shop.UnlessBusiness.Utils;

import java.text.DecimalFormat;

/**
 * 类描述：格式化double类型保留小数点后两位
 */

public class DecimalFormatUtil {

    /**
     * At least one integer digit is kept, so 3.14159 gives 3.14 and 0.5 gives 0.50.
     */
    static DecimalFormat df = new DecimalFormat("########0.00");

    public static String getTowNumber(double num){

        return df.format(num);
    }
}
