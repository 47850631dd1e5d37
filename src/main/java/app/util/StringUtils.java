package app.util;

import android.text.TextUtils;

import java.util.Collection;

/**
 * String and list checks shared by the screens, the adapters and the device store.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The literal strings "null" and "{}" count as empty, as well as null and "".
     */
    public static boolean isEmptyValue(String value) {
        return value == null || "".equals(value) || "null".equals(value) || "{}".equals(value);
    }

    /**
     * Text made only of blanks counts as empty.
     */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static int hashOf(String value) {
        return value.hashCode();
    }

    /**
     * Product list status: "0" on sale, "1" in the warehouse, empty for the limit-buy (promotion) list.
     */
    public static boolean isLimitBuyType(String type) {
        return TextUtils.isEmpty(type);
    }
}
