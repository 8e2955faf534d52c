/*
 * Turns each character into toneless pinyin, taking the first reading pinyin4j gives, and keeps
 * any other character lowercased. The readings are joined with no separator, so "A苹" becomes
 * "aping".
 */
package com.valneto.shop.UnlessBusiness.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调，其它字符原样保留）
 */
public class PinYin {

    public static String getPinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 不会发生：格式固定
            }
            // pinyin4j returns null for characters it has no reading for, which is why the
            // fallback appends the lowercased character.
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c).toLowerCase());
        }
        return builder.toString();
    }
}
