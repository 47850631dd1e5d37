/*
 * Converts between strings, bytes and uppercase hex, and runs AES in CBC mode with PKCS5 padding
 * and an IV of zero bytes sized to the cipher block. encrypt turns text into bytes, encrypts them
 * under the key from getKey and hex-encodes the result. decrypt reverses this by hex-decoding
 * before decrypting. Both string-level methods catch every exception and return null instead, so
 * callers must check for null.
 */
package app.device.identity;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
	public static final String TAG = "AESUtils";
	public static byte[] KEY_BYTES = {};

	public static String decrypt(String key, String hex) {
		try {
			return new String(decryptBytes(getKey(key.getBytes()), hexToBytes(hex)));
		} catch (Exception e) {
			return null;
		}
	}

	public static String stringToHex(String str) {
		return bytesToHex(str.getBytes());
	}

	public static String encrypt(String key, String text) {
		byte[] cipherText = null;
		try {
			cipherText = encryptBytes(getKey(key.getBytes()), text.getBytes());
		} catch (Exception e) {
		}
		if (cipherText != null) {
			return bytesToHex(cipherText);
		}
		return null;
	}

	public static byte[] encryptBytes(byte[] key, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(clear);
	}

	/**
	 * The keys argument is never read: the key always comes from the first 32 bytes of KEY_BYTES,
	 * read as 32 hex digits, which decode to a 16-byte AES-128 key.
	 */
	public static byte[] getKey(byte[] keys) throws Exception {
		return hexToBytes(new String(KEY_BYTES, 0, 32));
	}

	public static byte[] decryptBytes(byte[] key, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(encrypted);
	}

	/**
	 * Each output byte takes two hex digits, so an odd trailing digit is dropped ("0A1" gives one
	 * byte, 0x0A). A non-hex pair throws NumberFormatException, and values above 127 wrap to
	 * negative bytes ("FF" gives -1).
	 */
	public static byte[] hexToBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = new Integer(Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16)).byteValue();
		}
		return bytes;
	}

	public static String hexToString(String text) {
		return new String(hexToBytes(text));
	}

	public static void appendHexByte(StringBuffer strBuilder, byte bits) {
		// Shifting a negative byte sign-extends it, but the 0xF mask keeps only the high nibble,
		// so -1 (0xFF) appends "FF".
		strBuilder.append("0123456789ABCDEF".charAt(bits >> 4 & 0xF));
		strBuilder.append("0123456789ABCDEF".charAt(bits & 0xF));
	}

	public static String bytesToHex(byte[] bytes) {
		// A null array gives an empty string rather than an exception.
		if (bytes == null) {
			return "";
		} else {
			StringBuffer strBuilder = new StringBuffer(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				appendHexByte(strBuilder, bytes[i]);
			}
			return strBuilder.toString();
		}
	}
}
