/*
 * Formats money strings to two decimal places, treating null, empty text and the literal string
 * "null" as zero.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatUtils {
    // 格式化金额，保留两位小数
    public static String formatMoney(String money) {
        DecimalFormat df = new DecimalFormat("0.00");
        String s="0.00";
        if (isNotEmpty(money)){
            // For example, "3.5" gives "3.50"; text that is not a number makes new BigDecimal
            // throw NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(money);
            s = df.format(bigDecimal);
        }
        return s;
    }



    public static boolean isNotEmpty(String input) {
        return !("null".equals(input) || input == null || "".equals(input));
    }

}
