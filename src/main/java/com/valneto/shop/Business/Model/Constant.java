/*
 * Static helpers that check phone and ID numbers by pattern and checksum, and turn seconds into
 * formatted time text.
 */
package com.valneto.shop.Business.Model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共校验与格式化方法
 */
public class Constant {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 手机号码：1 开头的 11 位数字，第二位为 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        // Null returns false, and matches must cover the whole string, so the number has exactly
        // 11 digits.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 身份证号码：18 位，前 17 位为数字，出生日期有效，末位校验码正确
     */
    public static boolean personIdValidation(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible birth dates, such as month 13, instead of rolling them
        // over.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (java.text.ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, indexes the check string. A remainder
        // of 2 requires X, which is accepted in either case.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 秒级时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String convertTime(long time) {
        // Multiplies the seconds by 1000 for Date, and formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time * 1000));
    }
}
