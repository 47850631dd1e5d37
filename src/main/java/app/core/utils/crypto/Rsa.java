/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5
 * padding and splitting the plaintext into chunks that each fit one RSA block, then joining the
 * encrypted blocks. encrypt turns any failure into null, while generatePublicKey only builds a key
 * for the named algorithm and lets exceptions through.
 */
package app.core.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class Rsa {
    public static final String ALGORITHM = "RSA";

    public static byte[] encrypt(String data,String publicKey) {

        ByteArrayOutputStream bos = null;
        byte[] decryptedData = null;

        try {
            // A malformed key string makes decode return null, so building the key spec fails and
            // the catch returns null.
            byte[] keyBytes = Base642.decode(publicKey);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

            PublicKey key = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] dataByte = data.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            // When the cipher reports no block size, the limit comes from the modulus; a 2048-bit
            // key gives (2048+7)/8 - 11 = 245 plaintext bytes per chunk.
            if (blockSize <= 0) {
                // PKCS#1 v1.5 padding takes 11 bytes of each modulus-sized block
                blockSize = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - 11;
            }

            bos = new ByteArrayOutputStream();
            // Each chunk gets its own doFinal and one modulus-sized block, so 300 bytes under a
            // 2048-bit key split into 245 and 55 and give 512 bytes; empty data skips the loop and
            // yields an empty array.
            for (int offset = 0; offset < dataByte.length; offset += blockSize) {
                int inputLen = (dataByte.length - offset);
                if (inputLen > blockSize) {
                    inputLen = blockSize;
                }
                byte[] cache = cipher.doFinal(dataByte, offset, inputLen);
                bos.write(cache);
            }
            decryptedData = bos.toByteArray();
        } catch (Exception e) {
            decryptedData = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {

                }
            }
        }

        return decryptedData;
    }

    /**
     * 生成PublicKey
     */
    public static PublicKey generatePublicKey(String algorithm, String key) throws NoSuchAlgorithmException,
            Exception {
        byte[] keyBytes = Base642.decode(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }
}
