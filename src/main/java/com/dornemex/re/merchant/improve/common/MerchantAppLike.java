/*
 * Runs the app-wide startup that Tinker hands to this class. MultiDex is installed when the base
 * context attaches. onCreate then sets up, in order, the logger, the static context, timezone
 * data, preferences, push, the RxJava error handler, the crash handler and analytics pre-init. The
 * static context set in onCreate is what getContext returns, and the analytics pre-init reads it
 * through that call. Page load-state callbacks are registered only in the main process, or when
 * the process name cannot be resolved. The pull-to-refresh header and footer styles are set once,
 * in a static block, when the class loads.
 */
package com.dornemex.re.merchant.improve.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.commonsdk.UMConfigure;

import app.crash.CrashHandler;
import app.util.ProcessUtil;
import app.common.util.AppState;
import app.util.MerchantPrefs;
import app.prefs.PrefsHelper;
import app.ui.state.EmptyStateView;
import app.ui.state.ErrorStateView;
import app.ui.state.LoadingStateView;
import app.loadstate.core.manager.LoadManager;
import app.log.AppConfig;
import app.log.DefaultFilteredPrinter;
import app.log.Logger;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import app.nortatia.TzdbLoader;
import io.reactivex.plugins.RxJavaPlugins;

public class MerchantAppLike extends DefaultApplicationLike {

    public MerchantAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the startup steps below.
        MultiDex.install(base);
    }

    private void initOnMainProcess() {
        String mainProcessName = getApplication().getPackageName();
        // A null process name is treated as the main process, so the load-state setup still runs
        // when the name cannot be resolved.
        String processName = ProcessUtil.getProcessName(android.os.Process.myPid());
        if (processName == null || processName.equals(mainProcessName)) {

            // Registers the error, empty and loading state views once per process and names
            // LoadingStateView as the default state for views later registered through
            // LoadManager.getDefault().
            LoadManager.builder()
                    .addCallback(new ErrorStateView())
                    .addCallback(new EmptyStateView())
                    .addCallback(new LoadingStateView())
                    .setDefaultCallback(LoadingStateView.class)
                    .commit();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addAdapter(new DefaultFilteredPrinter(AppConfig.builder()
                .setTag("Kingdee").build()));
        // Stores the application context rather than an activity, so the static reference can live
        // as long as the process does.
        _context = getApplication().getApplicationContext();

        TzdbLoader.initialize(getApplication());

        // Shared state and preference helpers are set up here, before the push, crash and
        // analytics calls and before any activity is created.
        AppState.setApplication(getApplication());
        MerchantPrefs.init(_context);
        PrefsHelper.init(_context);

        XGPushConfig.enableDebug(getApplication(), false);
        // With a global handler installed, RxJava errors that have no subscriber to receive them
        // go to the lambda below instead of RxJava's default handling.
        setRxJavaErrorHandler();
        CrashHandler.getInstance().init(_context);
        // getContext() returns the _context assigned above, so this call must stay after that
        // assignment.
        UMConfigure.preInit(getContext(), "YOUR_UMENG_APPKEY", "");
        UMConfigure.setLogEnabled(false);
        initOnMainProcess();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection when the system reports low memory; the VM treats the call
        // only as a hint.
        System.gc();
    }

    /**
     * Shared application context; it stays null until onCreate assigns it, so getContext() called
     * earlier returns null.
     */
    public static Context _context;

    public static Context getContext() {
        return _context;
    }

    private void setRxJavaErrorHandler() {
        // Sets the single process-wide RxJava error handler, replacing any handler set before.
        RxJavaPlugins.setErrorHandler(throwable -> {
            // While the plugins are locked down errors are dropped silently; otherwise they are printed and logged.
            if (RxJavaPlugins.isLockdown()) return;
            throwable.printStackTrace();
            Logger.error(throwable, "Rxjava");
        });
    }

    static {
        // A static block runs once when the class loads, before onCreate, so every
        // SmartRefreshLayout created later uses this header and footer; the colours are resolved
        // from the context each layout passes in.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new ClassicsHeader(context).setPrimaryColor(context.getResources().getColor(R.color.bg_page)).setAccentColor(context.getResources().getColor(R.color.color_item_title_3)).setTextSizeTitle(14);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setAccentColor(context.getResources().getColor(R.color.c_888)).setSpinnerStyle(SpinnerStyle.Translate).setTextSizeTitle(14));
    }
}
