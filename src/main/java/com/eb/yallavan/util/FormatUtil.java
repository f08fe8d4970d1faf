package com.eb.yallavan.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as text: rounded half up, trailing zeros dropped, ASCII digits with '.' and no grouping,
 * so that the text parses back with Double.valueOf (50 gives "50", 12.345 gives "12.35").
 */
public class FormatUtil {

    public static String setDoubleToString(double d) {
        return format(d, 2);
    }

    /** Empty or null gives "0"; text that is not a number comes back unchanged. */
    public static String setDoubleToString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0";
        }
        // Text such as "1e3", "+5", ".5" or "5." fails isNumeric and comes back as typed.
        return isNumeric(s) ? format(Double.parseDouble(s), 2) : s;
    }

    /** One decimal at most. */
    public static String setDoubleOneToString(double d) {
        return format(d, 1);
    }

    /** A plain decimal number, e.g. "12", "-3.5". */
    public static boolean isNumeric(String s) {
        // \d matches only ASCII digits here.
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    private static String format(double d, int scale) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68".
        // toPlainString keeps 50 as "50", not "5E+1". NaN or infinity makes it throw
        // NumberFormatException.
        return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
