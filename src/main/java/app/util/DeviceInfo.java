/*
 * Gathers device and environment details: hardware identifiers, network type, manufacturer checks,
 * root and app-op checks, installed third-party packages, and a stored longitude and latitude.
 * Many getters read system services from the app context. They turn failures or empty values into
 * a fixed fallback such as an empty string, "0" or false instead of throwing. The location pair is
 * only held here: setters store what other code supplies, and getters normalise null to an empty
 * string. A single shared object is reached through getInstance.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;

import app.log.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {
    public String longitude;
    public String latitude;

    public static DeviceInfo instance = null;
    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Returns the wlan0 address read through a shell cat command, falling back to the eth0 file.
     * Returns null if both fail.
     */
    private String readWlanMacAddress() {
        String macAdd = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            // Only the first line of the command output is kept, trimmed. A null first line ends
            // the loop with macAdd still empty.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macAdd = line.trim();// 去空格
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (macAdd == null || "".equals(macAdd)) {
            try {
                // The first 17 characters cover a colon-separated address such as
                // aa:bb:cc:dd:ee:ff. A shorter file throws, which makes the method return null.
                macAdd = readFile("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return macAdd;
    }

    private String getManufacturer() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return "";
        }
        return Build.MANUFACTURER;
    }

    /**
     * 读取
     */
    private String readFile(String file) throws Exception {
        FileReader fr = new FileReader(file);
        String text = readAll(fr);
        fr.close();
        return text;
    }

    private String generateSelfId() {
        // A random UUID prefixed with self_, so each call yields a new value of 41 characters.
        return "self_" + UUID.randomUUID().toString();
    }

    public boolean isMockLocationAllowed() {
        // Before API 19 the check is skipped and the answer is always true.
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        boolean canMockPosition = false;
        try {
            AppOpsManager opsManager = (AppOpsManager) MerchantAppLike.getContext().getSystemService(Context.APP_OPS_SERVICE);

            // Op code passed to AppOpsManager.checkOp. That method is invoked through reflection
            // with the calling uid and this app's package.
            int op = 58;
            int callingUid = Binder.getCallingUid();
            String callingPackage = MerchantAppLike.getContext().getPackageName();

            Method method = opsManager.getClass().getDeclaredMethod("checkOp", new Class<?>[]{int.class, int.class, String.class});
            Integer mode = (Integer) method.invoke(opsManager, new Object[]{op, callingUid, callingPackage});

            // Only MODE_ALLOWED gives true. Any other mode, or any reflection failure caught
            // below, leaves false.
            if (mode == AppOpsManager.MODE_ALLOWED) {
                canMockPosition = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canMockPosition;
    }

    public String getWifiMacAddress() {
        WifiManager wifiManager = (WifiManager) MerchantAppLike.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        if (wifiManager != null) {
            try {
                // getConnectionInfo is called again for each use. A null info or null address
                // yields an empty string, as does an exception.
                if (wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getMacAddress() != null) {
                    mac = wifiManager.getConnectionInfo().getMacAddress();
                } else {
                    mac = "";
                }
            } catch (Exception e) {

            }
        }
        return mac;
    }


    public String getImei() {
        String deviceid = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) MerchantAppLike.getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceid = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        // Keeps the id only when it is exactly 14 or 15 digits. Fifteen 1s pass, while a 16-digit
        // id or one containing letters becomes "0".
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = "0";
        } else {
            String regex15 = "^\\d{15}$";
            String regex14 = "^\\d{14}$";
            Pattern pattern15 = Pattern.compile(regex15);
            Pattern pattern14 = Pattern.compile(regex14);
            if (!pattern15.matcher(deviceid).matches()) {
                if (!pattern14.matcher(deviceid).matches()) {
                    deviceid = "0";
                }
            }
        }
        return deviceid;
    }

    public boolean isRooted() {
        boolean bool = false;
        try {
            // Counts as rooted when a su file exists in /system/bin or /system/xbin; no other
            // locations are checked.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                bool = false;
            } else {
                bool = true;
            }
            Logger.json("bool = " + bool);
        } catch (Exception e) {

        }
        return bool;
    }

    /**
     * 网络类型：wifi、2g、3G/4G，未连接时为空串
     */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MerchantAppLike.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes CDMA, GPRS, 1xRTT and IDEN count as 2g, and every other mobile
                // subtype as 3G/4G. Connected types that are neither wifi nor mobile give an empty
                // string.
                return (info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
                        || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                        || info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT
                        || info.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN) ? "2g" : "3G/4G";
            }
            return "";
        }
        return "";
    }

    public boolean isXiaomi() {
        // Case-insensitive match on the manufacturer. An empty manufacturer becomes "" and fails
        // the match.
        if ("Xiaomi".equalsIgnoreCase(getManufacturer())) {
            return true;
        }
        return false;
    }

    public String getModel() {
        if (TextUtils.isEmpty(Build.MODEL)) {
            return "";
        }
        return Build.MODEL;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            return "";
        }
        return Build.VERSION.RELEASE;
    }

    public String getSimSerialNumber() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) MerchantAppLike.getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (TextUtils.isEmpty(telephonyManager.getSimSerialNumber())) {
                return "";
            }
            return telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * androidid
     */
    public String getAndroidId() {
        // Returns the platform value unchanged, with no empty-string fallback.
        return android.provider.Settings.Secure.getString(MerchantAppLike.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * An extra guard around getImei, which already catches its own exceptions. The result is "0"
     * on failure.
     */
    public String getImeiSafe() {
        try {
            return getImei();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) MerchantAppLike.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // The operator name is read twice: once for the empty check, which sits outside the try,
        // and again for the return.
        if (TextUtils.isEmpty(telephonyManager.getSimOperatorName())) {
            return "";
        }
        try {
            return telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getLongitude() {
        // Null or empty values are replaced by "" and stored back, so later calls log and return
        // the same empty string.
        if (TextUtils.isEmpty(longitude)) {
            longitude = "";
        }
        Logger.info("getLocationInfo# longitude=" + longitude);
        return longitude;
    }

    public boolean isOverlayAllowed() {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        boolean canOverlay = false;
        try {
            AppOpsManager opsManager = (AppOpsManager) MerchantAppLike.getContext().getSystemService(Context.APP_OPS_SERVICE);
            // Op code handed to checkOp through reflection, as in isMockLocationAllowed. Below API
            // 21 the method answers true without asking.
            int op = 24;
            int callingUid = Binder.getCallingUid();
            String callingPackage = MerchantAppLike.getContext().getPackageName();

            Method method = opsManager.getClass().getDeclaredMethod("checkOp", new Class<?>[]{int.class, int.class, String.class});
            Integer mode = (Integer) method.invoke(opsManager, new Object[]{op, callingUid, callingPackage});

            if (mode == AppOpsManager.MODE_ALLOWED) {
                canOverlay = true;
            } else {
                canOverlay = false;
            }
        } catch (Exception e) {

        }
        return canOverlay;
    }

    public String getLatitude() {
        if (TextUtils.isEmpty(latitude)) {
            latitude = "";
        }
        Logger.info("getLocationInfo# latitude=" + latitude);
        return latitude;
    }

    public boolean isHuawei() {
        if ("Huawei".equalsIgnoreCase(getManufacturer())) {
            return true;
        }
        return false;
    }

    private String readAll(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Reads in 4096-char chunks until read returns -1, appending only the ret characters each
        // read filled.
        char[] data = new char[4096];
        int ret = reader.read(data);
        while (ret >= 0) {
            sb.append(data, 0, ret);
            ret = reader.read(data);
        }
        return sb.toString();
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private boolean isThirdPartyApp(ApplicationInfo ai) {
        // True for apps without FLAG_SYSTEM and for system apps that carry
        // FLAG_UPDATED_SYSTEM_APP. Plain preinstalled apps are excluded.
        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 /** 非系统程序 */
                || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) /** 本身是系统程序，但是被用户升级了 */
        {
            return true;
        }
        return false;
    }

    public String getInstalledAppsJson() {
        List<PackageInfo> packages = null;

        try {
            // A failure here leaves packages null, and the method then returns the empty array
            // "[]".
            packages = MerchantAppLike.getContext().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jsonOfApps = new JSONArray();

        if (packages == null) {
            return jsonOfApps.toString();
        }
        for (PackageInfo pInfo : packages) {
            // 只收集第三方应用的packages
            if (isThirdPartyApp(pInfo.applicationInfo)) {
                try {
                    // Each entry holds packagename, firstinstall and lastupdate, the last two as
                    // millisecond timestamps. An entry that fails to build is dropped silently.
                    JSONObject jsonOfInterestedFields = new JSONObject();
                    jsonOfInterestedFields.put("packagename", pInfo.packageName);
                    jsonOfInterestedFields.put("firstinstall", pInfo.firstInstallTime);
                    jsonOfInterestedFields.put("lastupdate", pInfo.lastUpdateTime);
                    jsonOfApps.put(jsonOfInterestedFields);
                } catch (Exception e) {
                }
            }
        }
        Logger.info("appList：" + jsonOfApps.toString());
        return jsonOfApps.toString();
    }

    /**
     * 通过包名判断是否安装了APP
     *
     * @param packagename 应用的包名
     * @return true/false
     */
    public static boolean isAppInstalled(String packagename) {
        ApplicationInfo packageInfo;
        // Null or empty names return false without querying the package manager.
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            // A missing package throws NameNotFoundException, which is mapped to null and then to
            // false.
            packageInfo = MerchantAppLike.getContext().getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            //系统中不存在该包名
            return false;
        }
        return true;
    }

    /**
     * Plain setter. The value is normalised only when read through getLongitude.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
