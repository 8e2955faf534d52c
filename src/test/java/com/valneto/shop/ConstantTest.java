/*
 * Checks three static helpers of Constant against fixed samples: mobile-number checks and
 * ID-number checks through accepted and rejected inputs, and time formatting through a round trip
 * with a date parser.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valneto.shop.Business.Model.Constant;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConstantTest {

    @Test
    public void mobileNumbers() {
        assertTrue(Constant.isMobileNO("13812345678"));
        // Only the second digit differs from the accepted number, so that digit is checked; the
        // next two cases fail on length alone, at 10 and 12 digits.
        assertFalse(Constant.isMobileNO("12812345678"));
        assertFalse(Constant.isMobileNO("1381234567"));
        assertFalse(Constant.isMobileNO("138123456789"));
        assertFalse(Constant.isMobileNO(""));
    }

    @Test
    public void idNumbers() {
        assertTrue(Constant.personIdValidation("11010519491231002X"));
        // The lowercase x is accepted like the uppercase X above, so the last character is
        // compared without regard to case.
        assertTrue(Constant.personIdValidation("11010519491231002x"));
        assertTrue(Constant.personIdValidation("440304199001011233"));
        // Differs from the accepted line above only in its last character, so that character is
        // checked against the rest of the number.
        assertFalse(Constant.personIdValidation("440304199001011234"));
        assertFalse(Constant.personIdValidation("440304199013011231"));
        assertFalse(Constant.personIdValidation("44030419900101123"));
    }

    @Test
    public void timeText() throws Exception {
        // The input is in seconds: the parsed text must come back as 1500000000 times 1000
        // milliseconds; the parser uses the default time zone, so the assertion ties convertTime's
        // text to that zone.
        String text = Constant.convertTime(1500000000L);
        assertTrue(text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(1500000000000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime());
    }
}
