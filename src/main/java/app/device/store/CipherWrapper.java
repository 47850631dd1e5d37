/*
 * Decrypts text with AesUtils, using a key string that the constructor replaces with its Base64
 * encoding (flag 0, default). encrypt also runs AesUtils.decrypt, then Base64-decodes the
 * plaintext. It returns null when either step fails or the plaintext is empty.
 */
package app.device.store;

import app.device.identity.AesUtils;
import app.device.identity.Base64Utils;
import app.util.StringUtils;

public class CipherWrapper {
	public String key = "";

	public CipherWrapper() {
		key = Base64Utils.encodeBase64(key.getBytes(), 0);
	}

	public String decrypt(String text) {
		return AesUtils.decrypt(key, text);
	}

	public String encrypt(String text) {
		String ep = AesUtils.decrypt(key, text);
		if (!StringUtils.isEmpty(ep)) {
			try {
				// Base64.decode throws IllegalArgumentException on malformed input; that case
				// falls through to null.
				byte[] returnValue = Base64Utils.decodeBase64(ep, 0);
				return new String(returnValue);
			} catch (IllegalArgumentException e) {
			}
		}
		return null;
	}

}
