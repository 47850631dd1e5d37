/*
 * Gathers device, network, SIM and installed-package details from Android system services, mostly
 * through the application object from AppState.getApplication(), and returns them as strings or
 * booleans. Most getters fall back to an empty string or "0" when a value is missing or a call
 * throws. One lazily created instance also holds latitude and longitude strings that callers set.
 * getDeviceUniqueId combines three other lookups in this class into a UUID string: the MAC from
 * getMacAddress2, which caches its first result in preferences, the IMEI check in getImei, and the
 * SIM serial.
 */
package app.common;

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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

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

import app.common.util.AppState;
import app.log.Logger;
import app.prefs.PrefsHelper;

public class DeviceInfo {

    /**
     * Holds the shared instance; getInstance creates it on the first call and reuses it
     * afterwards.
     */
    public static DeviceInfo getDeviceInfo;
    /**
     * Coordinates are kept as plain strings exactly as callers set them; the getters turn a null
     * or empty value into "".
     */
    public String longitude;
    public String latitude;

    public static DeviceInfo getInstance() {
        if (getDeviceInfo == null) {
            getDeviceInfo = new DeviceInfo();
        }
        return getDeviceInfo;
    }

    /**
     * Stores "" back into the field when the latitude is null or empty, so both the log line and
     * later reads never show null.
     */
    public String getLatitude() {
        if (TextUtils.isEmpty(latitude)) {
            latitude = "";
        }
        Logger.info("getLocationInfo# latitude=" + latitude);
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        if (TextUtils.isEmpty(longitude)) {
            longitude = "";
        }
        Logger.info("getLocationInfo# longitude=" + longitude);
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 判断是否安装了指定包的app
     */
    public static boolean isPackageInstalled(String packageName){
        // A null or empty name counts as not installed, and PackageManager is not asked.
        if(packageName == null || "".equals(packageName))
            return false;
        try {
            PackageManager pm = AppState.getApplication().getPackageManager();
            // Only whether the lookup succeeds matters. The flag also finds packages that were
            // uninstalled but kept their data. A missing package throws NameNotFoundException,
            // which is mapped to false.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取手机当前所连接的网络方式，wifi，3g，2g..
     */
    public String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppState.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only a connected active network yields a value. No network, a disconnected one, or a
        // type other than Wi-Fi or mobile (for example ethernet) falls through to "".
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are split into the four listed 2G technologies and everything
                // else, so LTE, UMTS and even an unknown subtype all report "3G/4G".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:   //2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    default:
                        return "3G/4G";
                }
            }
        }
        return "";
    }

    /**
     * 获取Imei
     */
    public String getImei() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing phone permission or any other failure in this lookup returns "0" at once.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        if (TextUtils.isEmpty(imei)) {
            return "0";
        }
        //15位是imei    14位是meid
        Pattern p15 = Pattern.compile("^\\d{15}$");
        Pattern p14 = Pattern.compile("^\\d{14}$");
        boolean isMatch = p15.matcher(imei).matches();
        boolean isMatch2 = p14.matcher(imei).matches();
        if (isMatch || isMatch2) {
            return imei;
        }
        return "0";
    }

    /**
     * 获取wifi mac
     */
    public String getWifiMacAddress() {
        // Returns "" when the service, the connection info or its MAC is missing, or when any call
        // throws; the exception is swallowed.
        WifiManager wm = (WifiManager) AppState.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = "";
        if (wm != null) {
            try {
                if (wm.getConnectionInfo() != null) {
                    if (wm.getConnectionInfo().getMacAddress() != null) {
                        macAddress = wm.getConnectionInfo().getMacAddress();
                    }
                }
            } catch (Exception e) {
            }
        }
        return macAddress;
    }

    //如果大于android 6.0，利用扫描出android系统中是否存在wlan0（6.0系统以上是wlan0），不存在就利用eth0
    private String readWifiMacFromSys(){
        // Runs cat on the wlan0 sysfs address in a child process and keeps the first output line,
        // trimmed. If that yields nothing, it reads the eth0 sysfs file directly, lower-cases it
        // and keeps the first 17 characters, the length of a colon-separated MAC. Returns null
        // when both attempts fail.
        String str = "";
        String macSerial = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            //利用扫描出android系统中是否存在wlan0（6.0系统以上是wlan0）
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // The loop ends after the first non-null line, or when readLine returns null at the
            // end of the output; later lines are ignored.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if(null != macSerial && !"".equals(macSerial)){
            return macSerial;
        }
        try{
            //利用nodes获取eth0的mac地址，作为设备唯一标识
            String macSerial2 = readFile("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
            return macSerial2;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads 4096-char chunks until read returns -1, and appends only the count actually read each
     * time.
     */
    private String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        int cp;
        char [] temp = new char[4096];
        while ((cp = rd.read(temp)) >= 0) {
            sb.append(temp, 0, cp);
        }
        return sb.toString();
    }

    /**
     * Returns the whole file as one string; exceptions from opening or reading pass to the caller,
     * which in this class is readWifiMacFromSys.
     */
    private String readFile (String file) throws Exception {
        FileReader fr = new FileReader(file);
        String txt = readAll(fr);
        fr.close();
        return txt;
    }

    public String getMacAddress2() {
        // The first lookup result is stored under "macAddress", so later calls return it without
        // touching Wi-Fi or sysfs. An empty stored value makes the lookup run again.
        String macAddress = PrefsHelper.getString("macAddress", "");
        if (TextUtils.isEmpty(macAddress)){
            // From API 23 (Android 6.0) the sysfs reader is used instead of WifiManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                macAddress = readWifiMacFromSys();
            }else{
                macAddress = getWifiMacAddress();
            }
            PrefsHelper.putString("macAddress",macAddress);
        }
        Logger.info("getMacAddress# macAddress=" + macAddress);

        // A null or empty result becomes the placeholder "0:0:0:0:0:0", which getDeviceUniqueId
        // treats as having no MAC.
        return TextUtils.isEmpty(macAddress)?"0:0:0:0:0:0":macAddress;
    }

    /**
     * 获取手机型号
     */
    public String getModel() {
        // Build.MODEL may be null or empty; both cases give "", so callers always get a non-null
        // string.
        if (TextUtils.isEmpty(android.os.Build.MODEL)) {
            return "";
        }
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机品牌
     */
    private String getManufacturer() {
        if (TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return "";
        }
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Compares the manufacturer with a fixed name, ignoring case; getManufacturer never returns
     * null, so a missing value simply gives false.
     */
    public boolean isHuawei() {
        if (getManufacturer().equalsIgnoreCase("Huawei")) {
            return true;
        }
        return false;
    }

    public boolean isXiaomi() {
        if (getManufacturer().equalsIgnoreCase("Xiaomi")) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机Version
     */
    public String getOsVersion() {
        if (TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)) {
            return "";
        }
        return android.os.Build.VERSION.RELEASE;
    }

    public String getAndroidId() {
        // Returns whatever Settings.Secure holds, which may be null; no fallback is applied here.
        String android_id = Settings.Secure.getString(AppState.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public String getSimSerial() {
        // Any failure, including a permission error, falls through to the final "" return. The
        // serial is read twice: once for the emptiness test and once for the returned value.
        try{
            TelephonyManager telephonyManager = (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            if (TextUtils.isEmpty(telephonyManager.getSimSerialNumber())) {
                return "";
            }
            return telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSimOperatorName() {
        // Only the second read is inside the try block; a null or empty name from the first read
        // returns "".
        TelephonyManager telephonyManager = (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (TextUtils.isEmpty(telephonyManager.getSimOperatorName())) {
            return "";
        }
        try{
            return telephonyManager.getSimOperatorName();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Builds a JSON array string with one object per package that isThirdPartyApp accepts, holding
     * packagename, firstinstall and lastupdate (epoch milliseconds from PackageInfo). If the
     * package query fails, the result is "[]".
     */
    public String getInstalledAppsJson(){
        List<PackageInfo> packages = null;
        PackageManager pm = null;
        try {
            pm = AppState.getApplication().getPackageManager();
            packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        }catch (Exception e){
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        if (packages == null){
            return jsonArray.toString();
        }
        for(int i=0;i<packages.size();i++){
            PackageInfo packageInfo = packages.get(i);
            if(!isThirdPartyApp(packageInfo.applicationInfo)){
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("packagename",packageInfo.packageName);
                jsonObject.put("firstinstall",packageInfo.firstInstallTime);
                jsonObject.put("lastupdate",packageInfo.lastUpdateTime);
                jsonArray.put(jsonObject);
            }catch (Exception e){
                continue;
            }
        }
        Logger.info("appList："+jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * 判断应用是否是第三方应用（含已更新的系统应用）
     */
    private boolean isThirdPartyApp(ApplicationInfo applicationInfo) {
        //未更新过的系统应用不计入
        if( ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) ) {
            return false;
        }
        //非系统应用
        if( (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
            // Once the first check has passed, every remaining case returns true. The result is
            // therefore false only for a system app that was never updated: FLAG_SYSTEM alone
            // gives false, while FLAG_SYSTEM with FLAG_UPDATED_SYSTEM_APP gives true.
            return true;
        }

        //已更新的系统应用
        if( (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ) {
            return true;
        }


        return false;
    }

    /**
     * 检测手机是否已经root
     */
    public boolean isDeviceRooted() {
        boolean bool = false;
        try {
            // Only checks whether an su binary exists in the two listed system directories; if
            // neither file exists, or an exception occurs, the result stays false.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                bool = true;
            }
            Logger.json("bool = " + bool);
        } catch (Exception localException) {
        }
        return bool;
    }

    /**
     * 判断是否已开启悬浮窗权限
     */
    public boolean hasOverlayPermission(){
        // Below API 21 the check is skipped and the permission is reported as granted.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            return true;
        }
        boolean result = false;
        try {
            //AppOpsManager类是 Android 4.4(API 19)中才加入的。
            AppOpsManager localObject = (AppOpsManager) AppState.getApplication().getSystemService("appops");
            // Looks up checkOp(int, int, String) by reflection and calls it with op code 24, the
            // calling uid and this package. Any failure, such as the method not being found,
            // leaves result false.
            Method method = localObject.getClass().getDeclaredMethod("checkOp", new Class[] { int.class, int.class, String.class });
            int ver = ((Integer)method.invoke(localObject, new Object[]{ 24, Binder.getCallingUid(), AppState.getApplication().getPackageName()})).intValue();
            // Only MODE_ALLOWED counts as granted; every other mode gives false.
            result = ver == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 判断版本大于19且是否已开启权限
     */
    public boolean isAppOpAllowed (){
        // Below API 19 the method returns true without checking. From API 19 it calls checkOp by
        // reflection with op code 11 and returns true only for MODE_ALLOWED; any exception gives
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean ok = false;
            try {
                AppOpsManager lm = (AppOpsManager) AppState.getApplication().getSystemService(Context.APP_OPS_SERVICE);
                Method method = lm.getClass().getDeclaredMethod("checkOp",new Class[] {int.class, int.class, String.class});
                ok = ((Integer)method.invoke(lm, new Object[]{11, Binder.getCallingUid(), AppState.getApplication().getPackageName()})).intValue() == AppOpsManager.MODE_ALLOWED;
                return ok;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }
    public String getDeviceUniqueId() {
        // Each of the three inputs is normalized to "0" when missing, so the case with no usable
        // input can be detected: an empty MAC or the "0:0:0:0:0:0" placeholder, an empty or
        // all-zero IMEI, and an empty serial.
        String macAddress = getMacAddress2();
        if (TextUtils.isEmpty(macAddress) || "0:0:0:0:0:0".equals(macAddress)){
            macAddress = "0";
        }
        String mImei = getImeiOrDefault();
        if (TextUtils.isEmpty(mImei) || "000000000000000".equals(mImei)){
            mImei = "0";
        }
        String serial = getSimSerial();
        if (TextUtils.isEmpty(serial)) serial = "0";
        if ("0".equals(macAddress)&& "0".equals(mImei) && "0".equals(serial)){
            // With no usable identifier, a fresh random id is returned, so in that case every call
            // gives a different value.
            return generateRandomId();
        }else{
            try {
                // The most significant 64 bits come from the MAC's hash. The IMEI hash is shifted
                // into the high half of the least significant 64 bits, and the serial hash, taken
                // unsigned, is OR'd into the low half. For example, a serial of "0" hashes to 48.
                UUID deviceUuid = new UUID(macAddress.hashCode(), ((long) mImei.hashCode() << 32) | (serial.hashCode() & 0xffffffffL));
                return deviceUuid.toString();
            }catch (Exception e){
                // If building the UUID throws, a random id is returned as well.
                return generateRandomId();
            }
        }
    }

    private String generateRandomId(){
        // Only the random path adds the "self_" prefix, which tells these ids apart from the
        // hash-based UUID form.
        return "self_"+UUID.randomUUID().toString();
    }

    public String getImeiOrDefault(){
        // Starts at "0" so that any exception escaping getImei still yields "0".
        String deviceId = "0";
        try{
            deviceId = getImei();
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceId;
    }
}
