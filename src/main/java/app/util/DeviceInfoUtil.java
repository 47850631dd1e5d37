/*
 * Tells whether this app's process is in the foreground or the background by scanning the running
 * processes from ActivityManager, and supplies fixed or singleton-backed device fields.
 * startBackgroundWatcher polls isAppInBackground once a second on its own thread. Whenever the app
 * is found in the background, the watcher sets the need-verify flag in ConfigStore.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 设备信息util
 */

public class DeviceInfoUtil {
    /**
     * Looks for the process whose name equals the package name. A null process list from the
     * system counts as not in the foreground.
     */
    public static boolean isAppInForeground(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(ctx.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the matching process has importance IMPORTANCE_BACKGROUND. A null process
     * list gives false.
     */
    public static boolean isAppInBackground(Context ctx) {
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rap = mActivityManager.getRunningAppProcesses();
        if (rap == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo rapInfo : rap) {
            if (rapInfo.processName.equals(ctx.getPackageName())) {
                if (rapInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
    public static void startBackgroundWatcher(final Context ctx){
        new Thread(){
            @Override
            public void run() {
                // The loop has no exit condition of its own and stops only when an exception, such
                // as an interrupt during sleep, is caught. It only ever sets the flag to true and
                // never clears it.
                while(true) {
                    try {
                        Thread.sleep(1000);
                        if(isAppInBackground(ctx)){
                            ConfigStore.setNeedVerify(ctx,true);
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }.start();
    }
    /**
     * The context is not used; the value comes from the DeviceInfo singleton.
     */
    public static String getSystemVersion(Context ctx){
        return DeviceInfo.getInstance().getOsVersion();
    }
    public static String getPlatformType(Context ctx){
        return "android";
    }
    public static String getDeviceModel(Context context){
        return DeviceInfo.getInstance().getModel();
    }
    public static String getDefaultIdentifier(Context context){
        return "";
    }
    public static String getEcId(Context context){
        return "";
    }
    /**
     * Returns a fixed string and does not read the package version the way
     * AppVersionChecker.getVersionName does.
     */
    public static String getAppVersion(Context context){
        return "1.25";
    }
}
