/*
 * Stateless static helpers used across the app: string conversion and parsing with zero or default
 * fallbacks, masking and random strings, color and unit conversion, screen and system queries
 * through the application context from AppState, keyboard and overscroll control, and intent
 * launches for the dialer and other apps. No state is shared between methods. A few call each
 * other: toHtmlSpanned uses newlineToBr, parseColorHex uses safeParseColor, md5 uses bytesToHex,
 * getScreenSizeString uses both screen-side methods, and buildJsonObject uses nullToEmpty. Methods
 * that read AppState.getApplication() need it to be set before they run.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ScrollView;

import app.log.Logger;
import app.common.util.AppState;
import app.common.ToastUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计无业务逻辑的通用工具。业务逻辑的工具类请独立创建
 */
public class CommonUtils {

	/** 半角字符转换 */
	public static String toHalfWidth(String src) {
		// Null and "" both give "", never null.
		if (TextUtils.isEmpty(src)) {
			return "";
		}

		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is U+3000, the ideographic space, and it is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			// U+FF01..U+FF5E are the full-width forms of ASCII 33..126 and sit exactly 65248 above
			// them, so full-width 'Ａ' (65313) becomes 'A' (65); other chars are left as they are.
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static int safeParseColor(String colorString) {
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names; any failure,
		// including null, returns opaque white.
		try {
			return Color.parseColor(colorString);
		} catch (Exception e) {
			return 0xffffffff;
		}
	}

	public static CharSequence toHtmlSpanned(String text) {
		// Null or "" is returned unchanged rather than as an empty Spanned.
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		// Newlines are turned into <br /> first because Html.fromHtml collapses raw line breaks
		// like other whitespace.
		return Html.fromHtml(newlineToBr(text));
	}

	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 将"\n"替换成html换行符"<br />"
	 */
	public static String newlineToBr(String source) {
		// source must be non-null; every "\n" is replaced, so "a\nb" gives "a<br />b".
		return source.replace("\n", "<br />");
	}

	public static long parseLongSafe(String number) {
		Long retValue = 0l;
		// Empty and unparseable input both yield 0, so a failed parse cannot be told apart from a
		// real "0".
		if (!TextUtils.isEmpty(number)) {
			try {
				retValue = Long.parseLong(number);
			} catch (NumberFormatException e) {
				// Only NumberFormatException is caught, and its stack trace goes to stderr.
				e.printStackTrace();
			}
		}
		return retValue;
	}

	/**
	 * 尝试将十六进制的颜色字符串转化成int值。支持1.以#ffffffff格式; 2.以0xffffff格式
	 */
	public static int parseColorHex(String color) {
		int parseInt;
		// color must be non-null. The "0x" form gets an opaque alpha, so "0x336699" becomes
		// "#ff336699"; any other form goes straight to safeParseColor, where a bad string gives
		// white.
		if (color.startsWith("0x")) {
			parseInt = safeParseColor(color.replace("0x", "#ff"));
		} else {
			parseInt = safeParseColor(color);
		}
		return parseInt;
	}

	public static String md5(String value) {
		String retValue = null;
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.reset();
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on it.
			instance.update(value.getBytes());
			// The 16-byte digest becomes 32 lowercase hex chars; any exception, including a null
			// value, leaves retValue null.
			retValue = bytesToHex(instance.digest());
		} catch (Exception e) {
		}
		return retValue;

	}

	public static <T> boolean isListEmpty(List<T> list) {
		if (list == null || list.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取得手机的屏幕，长边。
	 * 
	 */
	public static int getScreenLongSide() {
		DisplayMetrics dm = AppState.getApplication().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Taking the larger side makes the result the same in portrait and landscape.
		return screenWidth > screenHeight ? screenWidth : screenHeight;
	}

	/**
	 * Convert the string to int. If the string is a valid int, the int is
	 * returned; otherwise a default value(zero) will be returned.
	 */
	public static int parseIntOrZero(String num) {
		int retValue = 0;
		try {
			// Unlike parseLongSafe, every exception is swallowed, so null, "", "12a" and
			// out-of-range values such as "3000000000" all yield 0.
			if (!TextUtils.isEmpty(num)) {
				retValue = Integer.parseInt(num);
			}
		} catch (Exception e) {
		}
		return retValue;
	}

	/**
	 * Convert the string to long. If the string is a valid long, the long is
	 * returned; otherwise a default value(ZERO) will be returned.
	 */
	public static long parseLongOrZero(String num) {
		long retValue = 0;
		try {
			if (!TextUtils.isEmpty(num)) {
				retValue = Long.parseLong(num);
			}
		} catch (Exception e) {
		}
		return retValue;
	}

	public static boolean isEmptyOrNullString(String text) {

		// The literal text "null" also counts as empty.
		return TextUtils.isEmpty(text) || "null".equals(text);
	}

	public static boolean isMapEmpty(Map<String, Object> map) {
		return (map == null || map.isEmpty());
	}

	public static boolean isJsonArrayEmpty(JSONArray jsArr) {
		if (jsArr == null || jsArr.length() == 0) {
			return true;
		}
		return false;
	}

	public static boolean isJsonObjectNull(JSONObject json) {

		return json == null;
	}

	/**
	 * 像素转换为dp
	 */
	public static int pxToDp(float px) {
		// Divides by the density ratio and rounds up: 100 px at 480 dpi gives 100*160/480 = 33.3,
		// returned as 34.
		return (int) Math.ceil(px * DisplayMetrics.DENSITY_DEFAULT / AppState.getApplication().getResources().getDisplayMetrics().densityDpi);
	}

	/**
	 * 把字节数组转成16进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF turns a negative byte into 0..255, so (byte)-1 becomes 255,
			// written as "ff".
			int i = (int) (b & 0xFF);
			// Values below 16 would give one hex digit, so a leading '0' keeps each byte two chars
			// wide: 10 becomes "0a".
			if (i < 0x10)
				sb.append('0');
			sb.append(Integer.toHexString(i));
		}
		return sb.toString();
	}

	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Only digits match, so "-1", " 1" and "1.5" give false; "" is ruled out above because
		// "[0-9]*" alone would accept it.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	public static java.lang.String getAppPackageName() {

		try {
			return AppState.getApplication().getPackageName();

		} catch (Exception e) {

		}
		// Returns null when the package name cannot be read.
		return null;
	}

	/**
	 * 返回的时间例如：14:52
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimeHHmm(long timstamp) {
		String tag = "user.timezone";
		String value = "Asia/Shanghai";
		// Each call sets the process-wide default time zone and the user.timezone property to
		// Asia/Shanghai, which affects all later date handling in the process, not only this
		// format.
		System.setProperty(tag, value);
		TimeZone.setDefault(TimeZone.getTimeZone(value));
		// A new SimpleDateFormat per call means no instance is shared between threads.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

		// The timestamp is in milliseconds since the epoch; 0 formats as "08:00" in that zone.
		Date date = new Date(timstamp);
		return simpleDateFormat.format(date);
	}

	/**
	 * 键盘弹起
	 */
	public static void showKeyboardDelayed(final View view) {
		if (view == null) {
			return;
		}

		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the main thread.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Runs 200 ms after the call; SHOW_FORCED keeps the keyboard up until it is hidden
				// explicitly.
				m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			}
		}, 200);
	}

	/**
	 * 键盘隐藏
	 */
	public static void hideKeyboard(View view) {

		if (view == null) {
			return;
		}
		InputMethodManager inputmanger = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the token of the window the view is attached to.
		inputmanger.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

	}

	public static boolean isPackageInstalled(java.lang.String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Any failure, including a missing package or a null name, counts as not installed.
			packageInfo = AppState.getApplication().getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 返回随机生成的小写数字字符串
	 */
	public static java.lang.String randomAlphanumeric(int length) {
		Random rand = new Random();
		java.lang.StringBuffer sb = new StringBuffer();
		// 36 symbols, lowercase letters then digits; a length of 0 or less gives "".
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < length; i++) {
			int number = rand.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * 返回随机生成的数字字符串
	 */
	public static java.lang.String randomDigits(int length) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < length; i++) {
			// Each char is a digit 0..9, so the result may start with '0', e.g. "0472" for length
			// 4.
			sb.append(String.valueOf(new Random().nextInt(10)));
		}
		return sb.toString();
	}

	/**
	 * 返回两个字符串 + 当前时间戳
	 */
	public static java.lang.String joinWithTimestamp(java.lang.String op, java.lang.String a) {
		// Produces "op,a,millis", so joinWithTimestamp("x", "y") at 1000 ms gives "x,y,1000".
		return op + "," + a + "," + System.currentTimeMillis();
	}

	/**
	 * 打开拨号界面。Uri 的 Scheme 为 "mailto:" or "geo:" 时 截取 ":" 之后的部分
	 */
	public static void dialPhone(Context context, String number) {
		if (TextUtils.isEmpty(number)) {
			// With no number, the dialer opens with this fixed number.
			number = "4000000000";
		}
		if (number.startsWith("mailto:") || number.startsWith("geo:")) {

			// Only the part between the first and second colon is kept: "geo:1,2" gives "1,2",
			// while "mailto:a:b" gives "a".
			number = number.split(":")[1];
		}
		Uri uri;
		// A "tel:" prefix is added unless one is already present, so "123" and "tel:123" give the
		// same Uri.
		uri = number.startsWith("tel:") ? Uri.parse(number) : Uri.parse("tel:" + number);
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			// NEW_TASK lets a non-Activity context start the dialer; a device with no dialer is
			// ignored silently.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex2) {
		}
	}

	public static int dpToPx(float dp) {
		// The cast truncates toward zero: 10.5 dp at density 2.0 gives 21, and 0.3 dp at 1.5 gives
		// 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppState.getApplication().getResources().getDisplayMetrics());
	}

	/**
	 * 取得屏幕分辨率。返回格式为：长边x短边
	 */
	public static String getScreenSizeString() {
		// The long side comes first in any orientation, e.g. "1920x1080".
		return getScreenLongSide() + "x" + getScreenShortSide();
	}

	/**
	 * 取得手机的屏幕，短边
	 */
	public static int getScreenShortSide() {
		DisplayMetrics dm = AppState.getApplication().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return screenWidth < screenHeight ? screenWidth : screenHeight;
	}

	/**
	 * 判断网络是否可用。
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) AppState.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// No active network, an unavailable one, or any exception while reading it all count
			// as offline.
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 隐藏手机号中间4位数
	 */
	public static java.lang.String maskPhoneNumber(java.lang.String orignMobile) {
		java.lang.String maskedMobile = orignMobile;
		if (orignMobile != null && orignMobile.toCharArray().length == 11) {
			// Only 11-char input is masked, keeping the first 3 and last 4 chars: "13812345678"
			// becomes "138****5678"; any other input, including null, is returned as is.
			maskedMobile = orignMobile.substring(0, 3) + "****" + orignMobile.substring(7);
		}
		return maskedMobile;

	}

	/**
	 * 隐藏身份证中间8位
	 */
	public static java.lang.String maskIdCard(java.lang.String origin) {
		java.lang.String masked = origin;
		if (origin != null && origin.toCharArray().length == 18) {
			// Only 18-char input is masked: its 8 middle chars become 4 stars, so the result is 14
			// chars, the first 6 plus "****" plus the last 4.
			masked = origin.substring(0, 6) + "****" + origin.substring(14);
		}
		return masked;

	}

	public static void enableStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// Thread violations show a dialog, while VM violations such as leaked closeables kill
			// the process.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyDialog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyDeath().build());
		}
	}

	/**
	 * 禁止ListView的OverScroll效果
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void disableListOverScroll(AbsListView list) {
		// setOverScrollMode exists from API 9 (GINGERBREAD), so older versions and null lists are
		// skipped.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			if (list != null) {
				list.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * 禁止ScrollView的OverScroll效果
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void disableScrollViewOverScroll(ScrollView scroll) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			if (scroll != null) {
				scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * 拉起第三方应用
	 **/
	public static boolean launchApp(Context context, String packageName) {

		PackageInfo packageinfo = null;
		try {
			// NameNotFoundException is logged and leads to the not-installed path below.
			packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageinfo == null) {
			ToastUtils.showShortToast("未检测到应用，请先下载安装");
			return false;

		}

		// Queries the package's launcher activity so its class name need not be known.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageinfo.packageName);
		List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

		// A package without a launcher activity yields no entry, and false is returned.
		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
		if (resolveinfo != null) {
			String className = resolveinfo.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// NEW_TASK lets a non-Activity context start the other app, which opens in its own
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName, className);
			intent.setComponent(cn);
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * 按照{"key1","value1","key2","value2"}的结构生成JSONObject。如果不是偶数的key和value对，则返回空的jsonObject。<br />
	 * key和value严格对应。如果key是偶数，则value是偶数+1. 例如：key:value,key1:value1, 则"key","value", "key1","value1"。
	 */
	public static String buildJsonObject(String... keysValues) {
		JSONObject jsonObject = new JSONObject();
		// Odd or null arguments give "{}". Keys sit at even indexes with the value right after:
		// ("a","1","b","2") gives {"a":"1","b":"2"}. A repeated key keeps its last value, and null
		// keys or values become "".
		if (keysValues != null && keysValues.length % 2 == 0) {
			int i = 0;
			while (i < keysValues.length) {
				try {
					jsonObject.put(nullToEmpty(keysValues[i]), nullToEmpty(keysValues[i + 1]));
				} catch (JSONException e) {
				}
				i += 2;
			}

		}
		return jsonObject.toString();
	}

	public static String nullToEmpty(String value) {
		return value != null ? value : "";
	}

	/***
	 * 向上遍历parent路径，寻找指定类型的parent view
	 * 
	 * @param clazz
	 *            类型。非null
	 */
	public static ViewParent findParentOfType(ViewParent parentView, Class<?> clazz) {
		// Reaching the top of the hierarchy without a match returns null.
		if (parentView == null) {
			return null;
		}
		// The starting parent is tested first, so parentView itself may be returned; clazz must be
		// non-null.
		if (clazz.isInstance(parentView)) {
			return parentView;
		} else {
			ViewParent ret = findParentOfType(parentView.getParent(), clazz);
			return ret;
		}

	}

	/**
	 * start and end are indexes into the text after the "|||" marker and all asterisks are
	 * removed; valid is false only for the prefix range before "|||".
	 */
	public static class Range {
		public int start;
		public int end;
		public boolean valid = true;

		public Range(int start, int end) {
			super();
			this.start = start;
			this.end = end;
		}

		public void setValid(boolean valid) {
			this.valid = valid;
		}
	}

	/**
	 * 给定一段文本，从中提取被星号包围的文字的位置范围。
	 */
	public static List<Range> parseHighlightRanges(String text) {
		List<Range> ranges = new ArrayList<Range>();
		int startIndex = 0;
		int starIndex = -1;

		// text must be non-null. Text before the first "|||" becomes an invalid range from 0;
		// every "|||" is then removed, so later indexes count in the stripped text.
		if (text.contains("|||")) {
			int indexOf = text.indexOf("|||");

			Range range = new Range(0, indexOf);
			range.setValid(false);
			ranges.add(range);
			text = text.replaceAll("\\|\\|\\|", "");
		}
		int i = 0;
		// Each pass finds the next asterisk from the last position and removes it; even passes
		// open a range and odd passes close it. For "a*bc*d" the first '*' at 1 opens, the text
		// becomes "abc*d", and the next '*' at 3 closes, giving Range(1,3) over "bc". An unpaired
		// last asterisk opens a range that is never added.
		while (text.contains("*")) {
			startIndex = text.indexOf("*", startIndex);
			if (i % 2 == 0) {
				// start
				starIndex = startIndex;
			} else {
				// end
				if (starIndex != -1 && startIndex != -1) {
					ranges.add(new Range(starIndex, startIndex));
				}
			}
			text = text.replaceFirst("\\*", "");
			i++;
		}

		return ranges;
	}

	/**
	 * 取得手机的 状态栏高度。
	 * 
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimen by name; if it is not found, the result
		// stays 0.
		int resourceId = AppState.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = AppState.getApplication().getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static String checksumDigit(String str) {
		int sum = 0;
		if (!TextUtils.isEmpty(str)) {
			char[] chars = str.toCharArray();
			char result = chars[chars.length - 1];
			// Integer.valueOf receives the char widened to its UTF-16 code, not its digit value:
			// for "123" the last char '3' is 51, so "1" is returned. Null or "" gives "0".
			sum = Integer.valueOf(result);
			Logger.json("AbAttr [" + str + "]" + result + ">>" + sum);
		}
		return String.valueOf(sum % 10);
	}

	public static String extractInParentheses(String str) {
		if (!TextUtils.isEmpty(str)) {
			// The lookbehind and lookahead keep the parentheses out of the match, and the lazy .+?
			// stops at the first ")", so "a(b)c(d)" gives "b". No match, null or "" gives "".
			Pattern pattern = Pattern.compile("(?<=\\()(.+?)(?=\\))");
			Matcher matcher = pattern.matcher(str);
			if (matcher.find()) {
				return matcher.group();
			}
		}
		return "";
	}

}
