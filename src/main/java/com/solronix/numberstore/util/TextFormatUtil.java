/*
 * Formats raw server values for display: amounts in hundredths as two-decimal money, phone numbers
 * split into digit groups, and millisecond timestamps as date and time text. The three methods are
 * independent and keep no state.
 */
package com.solronix.numberstore.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextFormatUtil {

    public static String moneyFormat(String value) {

        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // Non-numeric text throws NumberFormatException here, uncaught. The value is in
        // hundredths: "12345" becomes "123.45" and "5" becomes "0.05", because the pattern forces
        // one integer digit and two decimals.
        double parseResult = Double.parseDouble(value);
        double num = parseResult / 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(num);
    }

    public static String phoneFormat(String value) {

        if (value == null) {
            return "";
        }

        // Groups 7 characters as 3+4 ("1234567" gives "123 4567") and 11 as 3+4+4 ("13812345678"
        // gives "138 1234 5678"); other lengths, empty included, come back unchanged.
        if (value.length() == 7) {
            return new StringBuilder().append(value.substring(0, 3))
                    .append(" ")
                    .append(value.substring(3))
                    .toString();
        } else if (value.length() == 11) {
            return new StringBuilder().append(value.substring(0, 3))
                    .append(" ")
                    .append(value.substring(3, 7))
                    .append(" ")
                    .append(value.substring(7))
                    .toString();
        }

        return value;
    }

    public static String dateFormat(long timestamp) {

        Date date = new Date(timestamp);
        // Uses the device's default time zone; a new formatter on each call means no
        // SimpleDateFormat, which is not thread-safe, is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(date);
    }
}
