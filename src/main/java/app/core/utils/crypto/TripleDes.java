/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, using the key string's
 * default-charset bytes and a fixed IV of eight zero bytes, and wraps the results in Base64 for
 * the string methods. Every failure is swallowed and reported as null.
 */
package app.core.utils.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDes {

	public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	public static byte[] encrypt(String key, byte[] data) {
		byte[] encryptedData = null;
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(),
					"DESede");
			// Decryption only works with the same IV, so both directions build the same eight
			// bytes, one DES block.
			IvParameterSpec iv = new IvParameterSpec(new byte[8]);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			encryptedData = cipher.doFinal(data);
		} catch (Exception e) {

		}

		return encryptedData;
	}

	public static byte[] decrypt(String key, byte[] data) {
		byte[] decryptedData = null;
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(),
					"DESede");
			IvParameterSpec iv = new IvParameterSpec(new byte[8]);
			Cipher decipher = Cipher.getInstance(TRANSFORMATION);
			decipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			decryptedData = decipher.doFinal(data);
		} catch (Exception e) {
			
		}

		return decryptedData;
	}

	public static String encryptString(String key, String data) {
		String s = null;

		try {
			// If encrypt fails it returns null, and Base642.encode(null) also returns null.
			s = Base642.encode(encrypt(key, data.getBytes()));
		} catch (Exception e) {

		}
		return s;
	}

	public static String decryptString(String key, String data) {
		String s = null;
		try {
			// If decryption fails, decrypt returns null and new String(null) throws, which the
			// catch turns into null; the bytes are read with the platform default charset.
			s = new String(decrypt(key, Base642.decode(data)));
		} catch (Exception e) {

		}

		return s;
	}

}
