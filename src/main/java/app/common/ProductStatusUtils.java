package app.common;

import android.text.TextUtils;

/**
 * Product list status: "0" on sale, "1" in the warehouse, empty for the limit-buy list, which the
 * caller loads from its own endpoint.
 */
public class ProductStatusUtils {

    public static boolean isLimitBuyList(String status) {
        return TextUtils.isEmpty(status);
    }
}
