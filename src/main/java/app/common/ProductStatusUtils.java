package app.common;

/**
 * Product list status: "0" on sale, "1" in the warehouse, empty for the limit-buy list.
 */
public class ProductStatusUtils {

    public static boolean productInWarehouse(String status) {
        return "1".equals(status);
    }
}
