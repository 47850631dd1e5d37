/*
 * Registers and unregisters this device with the XG push SDK and binds the resulting device token
 * to the logged-in user on the server. registerDevice builds one RxJava chain: the push
 * registration emits the token, and an empty token ends the chain quietly. A non-empty token is
 * turned into a JSON body of user and device fields and posted by bindDevice, and the outcome is
 * only logged. unregisterPush reports its result to the caller's Handler instead.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信鸽推送设备
 */

public class PushRegistrar {

    public static void unregisterPush(Activity activity, Handler handler) {
        XGPushManager.unregisterPush(activity.getApplicationContext(), new XGIOperateCallback() {
            // One Message per callback object: what is 2 on success or 0 on failure, and obj holds
            // the SDK's data.
            public Message message = new Message();
            @Override
            public void onSuccess(Object data, int flag) {
                message.what = 2;
                message.obj = data;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                message.what = 0;
                message.obj = data;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The Disposable returned by subscribe is not kept, so the chain cannot be cancelled; the lint
     * suppression covers that.
     */
    @SuppressLint("CheckResult")
    public static void registerDevice() {
        Context appContext = MerchantAppLike.getContext();
        // Without the application context nothing is registered and nothing is logged.
        if (appContext == null) {
            return;
        }
        Context context = appContext;
        // Registration starts on the main thread through subscribeOn. An empty token stops the
        // chain before any request is made, and it completes without a log line.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A stored phone number serves as the logged-in test. Without one the chain fails
                // at once and only the error logger runs.
                if (!TextUtils.isEmpty(ConfigStore.getPhone(context))) {
                    XGPushManager.registerPush(context, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            emitter.onNext(XGPushConfig.getToken(context));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            emitter.onError(new IllegalArgumentException("errCode:" + errCode + ",msg:" + msg));
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onError(new RuntimeException("没登录,无法绑定设备"));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .takeWhile((currentDeviceToken) -> !TextUtils.isEmpty(currentDeviceToken))
                .map((currentDeviceToken) -> {
                    // The body fields come from ConfigStore, DateUtils and DeviceInfoUtil; ecID is
                    // always empty and isDefault is always "1".
                    Map paramsMap = new HashMap();
                    paramsMap.put("userID", ConfigStore.getUserId(context));
                    paramsMap.put("createTime", DateUtils.getCurrentDateTime());
                    paramsMap.put("isDefault", "1");
                    paramsMap.put("ecID", "");
                    paramsMap.put("equType", "phone");
                    paramsMap.put("equSysType", DeviceInfoUtil.getPlatformType(context));
                    paramsMap.put("equModel", DeviceInfoUtil.getDeviceModel(context));
                    paramsMap.put("softwareVersion", DeviceInfoUtil.getAppVersion(context));
                    paramsMap.put("systemVersion", DeviceInfoUtil.getSystemVersion(context));
                    paramsMap.put("equCode", currentDeviceToken);
                    return new JSONObject(paramsMap).toString();
                })
                .flatMap((params) -> {
                    // bindDevice runs on the IO scheduler, and the result handlers also run there.
                    return RetrofitManager.getService().bindDevice(params).subscribeOn(Schedulers.io());
                })
                .observeOn(Schedulers.io())
                .subscribe(clearResult -> {
                    // A null result, or one that is not a success, is logged together with the
                    // server message when one is present.
                    if (clearResult != null && clearResult.isSuccess()) {
                        Logger.json("设备token绑定成功");
                    } else {
                        Logger.json("设备token绑定失败," + (clearResult != null ? clearResult.getMsg() : "未知错误"));
                    }
                }, throwable -> {
                    Logger.error(throwable, "绑定设备token失败");
                });
    }
}
