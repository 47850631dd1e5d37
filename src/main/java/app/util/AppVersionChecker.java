/*
 * Compares the installed app's version name with the server's latest and minimum versions to
 * decide whether an update is forced or only offered, and keeps two small flags in
 * SharedPreferences. Both checks turn each dotted version into one integer by removing the dots,
 * so "2.3.1" becomes 231, then compare it with the server's version and minVersion. isForceUpdate
 * is true only when the local number is below minVersion. isUpdateAvailable is true only when the
 * local number is at or above minVersion but below version, so the two never hold together. The
 * saved version name and the prompt-shown flag live in separate preference files and are read back
 * by their matching getters.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dornemex.re.merchant.model.AppVersionEntity;

/**
 * 版本检测
 */

public class AppVersionChecker {

    /**
     * Any part that is not digits once the dots are removed, such as "2.3-beta", makes
     * Integer.valueOf throw NumberFormatException to the caller.
     */
    public static boolean isForceUpdate(Context context, AppVersionEntity appVersionEntity) {
        int serverVersion = Integer.valueOf(appVersionEntity.version.replace(".", ""));
        int minVersion = Integer.valueOf(appVersionEntity.minVersion.replace(".", ""));
        int localVersion = Integer.valueOf(getVersionName(context).replace(".", ""));
        if (localVersion >= minVersion) {
            if (localVersion < serverVersion) {
                return false;
            } else if (localVersion >= serverVersion) {
                return false;
            }
        } else if (localVersion < minVersion) {
            return true;
        }
        return false;
    }

    /**
     * Falls back to "1" when the package has no version name, so the dot-stripping comparisons
     * still have a number to parse. If the package lookup fails, the exception is printed and the
     * empty starting value is returned.
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = packageInfo.versionName;
            if (name == null || name.length() <= 0) {
                return "1";
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return name;
        }
    }

    public static String getSavedVersionName(Context context) {
        return context.getSharedPreferences("pass.version.name.file.name", 0).getString("pass.version.name.key.value", "");
    }

    public static void saveVersionName(Context context, String versionName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pass.version.name.file.name", 0).edit();
        editor.putString("pass.version.name.key.value", versionName);
        editor.commit();
    }

    /**
     * Stored in its own preference file, apart from the saved version name, and read back by
     * isUpdatePromptShown with false as the default.
     */
    public static void setUpdatePromptShown(Context context, boolean isShown) {
        SharedPreferences.Editor editor = context.getSharedPreferences("b.pass.this.version.file.name", 0).edit();
        editor.putBoolean("b.pass.this.version.key.value", isShown);
        editor.commit();
    }

    public static boolean isUpdateAvailable(Context context, AppVersionEntity appVersionEntity) {
        int serverVersion = Integer.valueOf(appVersionEntity.version.replace(".", ""));
        int minVersion = Integer.valueOf(appVersionEntity.minVersion.replace(".", ""));
        int localVersion = Integer.valueOf(getVersionName(context).replace(".", ""));
        if (localVersion >= minVersion) {
            if (localVersion < serverVersion) {
                return true;
            } else if (localVersion >= serverVersion) {
                return false;
            }
        } else if (localVersion < minVersion) {
            return false;
        }
        return false;
    }

    public static boolean isUpdatePromptShown(Context context) {
        return context.getSharedPreferences("b.pass.this.version.file.name", 0).getBoolean("b.pass.this.version.key.value", false);
    }

    /**
     * Any versionCode of 1 or less, including 0 or a negative value, is reported as 1. A failed
     * package lookup also returns 1.
     */
    public static int getVersionCode(Context ctx) {
        //返回版本号
        int versionCode = 1;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            if (versionCode <= 1) {
                versionCode = 1;
                return versionCode;
            }
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return versionCode;
        }
    }
}
