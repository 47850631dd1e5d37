/*
 * Thin wrappers over android.util.Base64 whose flags pass straight through, so callers pick
 * padding and wrapping.
 */
package app.device.identity;

import android.annotation.TargetApi;
import android.util.Base64;

public class Base64Utils {

	@TargetApi(8)
	public static String encodeBase64(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public static byte[] decodeBase64(String input, int flags) {
		return Base64.decode(input, flags);
	}

}
