package com.dradevel.sdk.milusdk.net;

import java.text.DecimalFormat;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A money amount with at most one decimal and no trailing zero: "100.00" gives "100",
     * "99.50" gives "99.5". Throws NumberFormatException for a non-number.
     */
    public static String getSingleDouble1(String amount) {
        // Rounding is half-even, so "0.25" gives "0.2". The decimal separator follows the default
        // locale.
        return new DecimalFormat("0.#").format(Double.parseDouble(amount));
    }
}
