package com.eb.yallavan.util;

import com.eb.yallavan.AppTest;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class FormatUtilTest extends AppTest {
    @Test
    public void amountsRoundHalfUpWithoutTrailingZeros() {
        assertEquals("12.35", FormatUtil.setDoubleToString(12.345));
        assertEquals("1.01", FormatUtil.setDoubleToString(1.005));
        assertEquals("-3.46", FormatUtil.setDoubleToString(-3.456));
        assertEquals("50", FormatUtil.setDoubleToString(50.0));
        assertEquals("100", FormatUtil.setDoubleToString(100));
        assertEquals("2.5", FormatUtil.setDoubleToString(2.50));
        assertEquals("2.3", FormatUtil.setDoubleOneToString(2.25));
        assertEquals("3", FormatUtil.setDoubleOneToString(3.04));
    }

    @Test
    public void amountsUseUsDigitsInAnyLocale() {
        Locale old = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ar", "EG"));
            assertEquals("1234567.5", FormatUtil.setDoubleToString(1234567.5));
            assertEquals("0.1", FormatUtil.setDoubleOneToString(0.05));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void textAmounts() {
        assertEquals("0", FormatUtil.setDoubleToString((String) null));
        assertEquals("0", FormatUtil.setDoubleToString(""));
        assertEquals("7.1", FormatUtil.setDoubleToString("7.10"));
        assertEquals("-5", FormatUtil.setDoubleToString("-5.00"));
        assertEquals("AED5", FormatUtil.setDoubleToString("AED5"));
        assertEquals("1e5", FormatUtil.setDoubleToString("1e5"));
        assertEquals("12.", FormatUtil.setDoubleToString("12."));
    }

    @Test
    public void md5MatchesRfc1321() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", RegularUtils.toMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", RegularUtils.toMD5("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", RegularUtils.toMD5("message digest"));
    }
}
