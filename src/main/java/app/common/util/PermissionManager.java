/*
 * Caches the current user's function permissions from one network call and answers per-function
 * checks from that cache. funPermission starts null and is filled by loadFunPermission.
 * runWhenPermitted defers work until a load finishes, while lacksPermission answers at once and
 * loads in the background. Nothing here clears the cached value, so later changes on the server
 * are not picked up.
 */
package app.common.util;

import androidx.annotation.NonNull;

import com.dornemex.re.merchant.improve.common.bean.FunPermissionBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.common.net.retrofit.SimpleObserver;

import app.common.RxTransformers;
import app.log.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PermissionManager {

    /**
     * Written only by a successful response; an unsuccessful response or an error leaves it as it
     * was.
     */
    public static FunPermissionBean funPermission;

    /**
     * Function type codes for lacksPermission; each maps to one flag field of FunPermissionBean.
     */
    public static final int ORDER_MAN = 0;
    public static final int PRODUCT_MAN = 1;
    public static final int BILLING_CEN = 2;
    public static final int COUPON_MAN = 3;
    public static final int REFUND_MAN = 4;
    public static final int MARKET_MAN = 5;
    public static final int IS_MERCHANT = 6;

    /**
     * Marker only, retained at runtime; it lists no allowed values, so any int compiles, and codes
     * outside 0 to 6 make lacksPermission return false.
     */
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PermissionType {
    }

    /**
     * Once loaded, this runs synchronously. Otherwise the runnable waits for the load and runs on
     * error too, but not when the response arrives unsuccessful.
     */
    public static void runWhenPermitted(Runnable runnable) {
        if (funPermission == null) {
            loadFunPermission(runnable);
        } else {
            if (runnable != null)
                runnable.run();
        }
    }

    /**
     * Each call sends its own request, and overlapping calls each overwrite funPermission when
     * they succeed.
     */
    public static void loadFunPermission(Runnable callback) {
        RetrofitManager.getService().getFunPermission()
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new SimpleObserver<HttpResponse<FunPermissionBean>>() {

                    @Override
                    public void onNext(@NonNull HttpResponse<FunPermissionBean> response) {
                        // A null or unsuccessful response neither stores nor calls back, so a
                        // waiting callback is dropped.
                        if (response != null && response.isSuccess()) {
                            funPermission = response.getResult();
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error the callback still runs with funPermission possibly null, so
                        // callers must not assume it is loaded.
                        Logger.error(e, "员工权限");
                        if (callback != null) {
                            callback.run();
                        }
                    }

                });
    }

    /**
     * 权限检测
     *
     * @param type {@link PermissionType}
     * @return true:无权限
     */
    public static boolean lacksPermission(@PermissionType int type) {
        // When not loaded, this starts a background load and refuses nothing for now; a later call
        // answers from the loaded permissions. Each call made while funPermission is null starts
        // another request.
        if (funPermission == null) {
            loadFunPermission(() -> {

            });
            return false;
        }
        // A field value of 0 means not permitted. Any other value, or an unknown type, returns false.
        switch (type) {
            case PRODUCT_MAN:
                if (funPermission.product_man == 0)
                    return true;
                break;
            case BILLING_CEN:
                if (funPermission.billing_cen == 0)
                    return true;
                break;
            case COUPON_MAN:
                if (funPermission.coupon_man == 0)
                    return true;
                break;
            case REFUND_MAN:
                if (funPermission.refund_man == 0)
                    return true;
                break;
            case MARKET_MAN:
                if (funPermission.market_man == 0)
                    return true;
                break;
            case IS_MERCHANT:
                if (funPermission.isMerchant == 0)
                    return true;
                break;
            case ORDER_MAN:
                if (funPermission.order_man == 0)
                    return true;
                break;
        }
        return false;
    }
}
