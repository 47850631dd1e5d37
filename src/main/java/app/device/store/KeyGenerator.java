/*
 * Wraps AesUtils encryption with a key string that the constructor replaces by its Base64 NO_WRAP
 * encoding. encryptBytes Base64-encodes the data before encrypting it, so decrypt on its output
 * returns that Base64 text. randomString builds a 24-letter string from a shared Random.
 */
package app.device.store;

import app.device.identity.AesUtils;
import app.device.identity.Base64Utils;

import java.util.Random;

public class KeyGenerator {
	public String key = "";

	public KeyGenerator() {
		key = Base64Utils.encodeBase64(key.getBytes(), 2);
	}

	public String encryptBytes(byte[] data) {
		String dataBytes = Base64Utils.encodeBase64(data, 2);
		return AesUtils.encrypt(key, dataBytes);
	}

	public String decrypt(String text) {
		return AesUtils.decrypt(key, text);
	}

	public static Random random = new Random();

	public String encrypt(String text) {
		return AesUtils.encrypt(key, text);
	}

	public static String randomString() {
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < 24; i++) {
			// nextInt(25) yields 0 to 24, so the letters run from 'A' (65) to 'Y' (89) and 'Z'
			// never appears.
			stringbuffer.append((char) (random.nextInt(25) + 65));
		}
		return stringbuffer.toString();
	}

}
