/*
 * Encrypts UTF-8 text with a DES key built from the key string's default-charset bytes and returns
 * Base64, or decrypts such Base64 back to text; both go through crypt, which picks input
 * conversion and output form by opmode and returns null after printing any exception.
 */
package app.core.utils.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Des {
    public static String encrypt(String content,String key) {
        return crypt(Cipher.ENCRYPT_MODE, content, key);
    }

    public static String decrypt(String content,String key) {
        return crypt(Cipher.DECRYPT_MODE, content, key);
    }

    public static String crypt(int opmode, String content, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(opmode, secretKeySpec);
            // Malformed Base64 makes decode return null, which doFinal rejects, so decrypt then
            // returns null.
            byte[] result = cipher.doFinal(opmode == Cipher.DECRYPT_MODE ? Base642.decode(content) : content.getBytes("UTF-8"));
            if (opmode == Cipher.DECRYPT_MODE) {
                return new String(result, "UTF-8");
            } else {
                return Base642.encode(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
