/*
 * Application entry point that starts the Tinker loader, which then forwards application lifecycle
 * calls to MerchantAppLike.
 */
package com.dornemex.re.merchant.improve.common;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MerchantApp extends TinkerApplication {
    public MerchantApp() {
        super(7, "com.dornemex.re.merchant.improve.common.MerchantAppLike"
                , "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
