/*
 * Hashes strings to lowercase hex MD5, and checks a string against an expected digest.
 */
package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {

	public static String md5(String string) {
		// Null or empty input gives null rather than a digest.
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			byte[] bytes = md5.digest(string.getBytes("UTF-8"));
			StringBuffer ret = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Masking turns the signed byte into 0..255. A value below 16 gets a leading zero,
				// so 0x0a becomes "0a" and the result is always 32 characters.
				int a = bytes[i] & 0x0ff;
				if (a < 0x10) {
					ret.append("0");
				}
				ret.append(Integer.toHexString(a));
			}
			return ret.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Empty input on either side fails. The comparison ignores case, so uppercase digests also
	 * match.
	 */
	public static boolean verifyMd5(String str, String md5){
		if(TextUtils.isEmpty(str) || TextUtils.isEmpty(md5)){
			return false;
		}
		String s = Md5Utils.md5(str);
		// Throws a NullPointerException if the hashing above failed and returned null.
		return s.equalsIgnoreCase(md5);
	}
}
