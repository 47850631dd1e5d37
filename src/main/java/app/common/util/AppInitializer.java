/*
 * Starts the app's third-party SDKs once a context is known: crash reporting, push with its log
 * bridge and vendor channels, the X5 web core, analytics, and the location privacy flag. The
 * single instance comes from getInstance. init must set appContext first, because each private
 * init method reads that field.
 */
package app.common.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tpns.baseapi.base.logger.LoggerInterface;
import com.umeng.commonsdk.UMConfigure;

import app.log.Logger;

public class AppInitializer {

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static final AppInitializer INSTANCE = new AppInitializer();
    }

    public static AppInitializer getInstance() {
        return AppInitializer.InstanceHolder.INSTANCE;
    }

    /**
     * Holds the application context rather than the caller's, so the SDKs keep no reference to an
     * Activity; it is null until init runs.
     */
    public Context appContext;

    public void init(Context context) {
        appContext = context.getApplicationContext();
        // Crash reporting is set up first, so a crash during the later SDK setup can already be
        // reported.
        this.initCrash();
        this.initPush();
        this.initX5();
        // 友盟统计
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", "Release", UMConfigure.DEVICE_TYPE_PHONE, null);
        // 百度定位
        try {
            // Any exception here is printed and swallowed, so init still returns normally.
            LocationClient.setAgreePrivacy(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCrash() {
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);
    }

    private void initPush() {
        //关闭debug
        XGPushConfig.enableDebug(appContext, false);
        //设置Logger接口实现类
        XGPushConfig.setTPushLogger(new LoggerInterface() {
            @Override
            public void d(String tag, String msg) {
                Logger.json(tag + ":" + msg);
            }

            @Override
            public void e(String tag, String msg) {
                Logger.errorMessage(tag + ":" + msg);
            }

            @Override
            public void i(String tag, String msg) {
                Logger.info(tag + ":" + msg);
            }

            @Override
            public void v(String tag, String msg) {
                Logger.warn(tag + ":" + msg);
            }

            @Override
            public void w(String tag, String msg) {
                Logger.verbose(tag + ":" + msg);
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                Logger.debug(tag + ":" + msg, tr);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                Logger.errorMessage(tag + ":" + msg, tr);
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                Logger.info(tag + ":" + msg, tr);
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                Logger.warn(tag + ":" + msg, tr);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                Logger.verbose(tag + ":" + msg, tr);
            }
        });
        // Credentials for the vendor push channels, set before the flags that switch those
        // channels on.
        XGPushConfig.setMiPushAppId(appContext, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(appContext, "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.setHuaweiDebug(false);
        XGPushConfig.enableDebug(appContext, false);
        XGPushConfig.setOppoPushAppId(appContext, "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(appContext, "YOUR_OPPO_PUSH_APP_KEY");
        XGPushConfig.enableOppoNotification(appContext, true);
        XGPushConfig.enableOtherPush(appContext, true);
        // 设置通知栏渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XGPushManager.createNotificationChannel(appContext, "com.dornemex.re.merchant.push.order", "订单提醒", true, true, true, null);
        }
    }

    private void initX5() {
        // These switches are set before initX5Environment, so the X5 core starts without reading
        // the device id, Android id or subscriber id.
        QbSdk.canGetDeviceId(false);
        QbSdk.canGetAndroidId(false);
        QbSdk.canGetSubscriberId(false);
        // The callbacks only log and nothing waits on them, so init returns before the X5 core is
        // ready.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("app", " onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(appContext, cb);
    }
}
