/*
 * Reads the IMEI and IMSI through TelephonyManager and builds a random Base64 token to use in
 * their place. Both getters swallow any exception and fall back to a new token whenever the value
 * is empty. An unreadable identifier therefore yields a different string on every call.
 */
package app.device.identity;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

import app.util.StringUtils;

public class DeviceInfo {

	/**
	 * 随机生成一个hash
	 */
	public static final String generateRandomToken() {
		// The 16 bytes are the epoch seconds, the low 32 bits of nanoTime and two Random ints,
		// each written big-endian.
		int time1 = (int) (System.currentTimeMillis() / 1000L);
		int time2 = (int) System.nanoTime();
		int random1 = new Random().nextInt();
		int random2 = new Random().nextInt();
		byte[] timeStr_utf8 = ByteUtils.intToBytes(time1);
		byte[] timeStr2_utf8 = ByteUtils.intToBytes(time2);
		byte[] randomStr_utf8 = ByteUtils.intToBytes(random1);
		byte[] randomStr2_utf8 = ByteUtils.intToBytes(random2);
		byte[] total = new byte[16];
		System.arraycopy(timeStr_utf8, 0, total, 0, 4);
		System.arraycopy(timeStr2_utf8, 0, total, 4, 4);
		System.arraycopy(randomStr_utf8, 0, total, 8, 4);
		System.arraycopy(randomStr2_utf8, 0, total, 12, 4);
		// Flag 2 is Base64.NO_WRAP, so 16 bytes become one line of 24 characters that ends in "=="
		// padding.
		String tokenStr = Base64Utils.encodeBase64(total, 2);
		return tokenStr;
	}

	public static String getImsi(Context context) {
		String value = "";
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					value = tm.getSubscriberId();
				}
			}
		} catch (Exception e) {
		}
		// This fallback also covers a missing context or service and a failed lookup, since value
		// is still empty in those cases.
		if (StringUtils.isEmpty(value)) {
			value = generateRandomToken();
		}
		return value;
	}

	public static String getImei(Context context) {
		String value = "";
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					value = tm.getDeviceId();
				}
			}
		} catch (Exception e) {
		}
		if (StringUtils.isEmpty(value)) {
			value = generateRandomToken();
		}
		return value;
	}
}
