/*
 * Lists the names of the merchant checks that MerchantCheckManager runs in sequence.
 */
package ebuy.merchant.api;

public enum CheckItem {
    MERCHANT_AUDIT, MERCHANT_OWNER_AUDIT, MERCHANT_CHANNEL, MERCHANT_TYPE, PASSWORD_SETTING, FREIGHT_SETTING
}
