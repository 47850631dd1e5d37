/*
 * Ends a session by starting LoginActivity, blanking stored login data and posting a LogoutEvent
 * on the default EventBus, and serves the access token from a five-minute in-memory cache before
 * falling back to a network request.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.improve.wallet.event.LogoutEvent;

import app.common.util.AppState;
import app.common.RxTransformers;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName SessionManager
 * @Description 用户会话管理
 */
public class SessionManager {
    public static long lastFetchTime = 0;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    public static final int CACHE_DURATION_MS = 5 * 60 * 1000; // 5分钟缓存
    public static String cachedToken = "";

    public static void logout() {
        Context context = AppState.getApplication();
        Intent loginIntent = new Intent();
        loginIntent.setClass(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because an application context, not an Activity,
        // starts the login screen.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
        ConfigStore.clearLoginData(context);
        ConfigStore.setGesturePassword(context, "");
        ConfigStore.setXgToken(context, "");
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static Observable<String> fetchAccessToken() {
        // A cache hit needs both a fetch within the last 300000 ms and a non-empty token, so an
        // empty server result is stored but never served.
        if ((System.currentTimeMillis() - lastFetchTime < CACHE_DURATION_MS) && !TextUtils.isEmpty(cachedToken)) {
            return Observable.just(cachedToken);
        } else {
            return RetrofitManager.getService().getAccessToken()
                    .compose(RxTransformers.ioComputeTransformer())
                    .map(response -> {
                        // The cache fields change only when a response arrives; an error leaves
                        // the previous values.
                        lastFetchTime = System.currentTimeMillis();
                        cachedToken = response.getResult();
                        return response.getResult();
                    });
        }
    }
}
