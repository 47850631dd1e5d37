package app.util;

import android.content.Context;
import android.util.Base64;

import app.log.Logger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA 加密工具类
 * <p>
 * 从 AppPrefs 读取公钥的模数和指数，构造 RSA 公钥对数据进行加密，
 * 并将密文经 TokenCodec 编码后返回。
 * </p>
 */
public class RsaEncryptor {
  public static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

  /**
   * 判断 RSA 公钥组件（modulus 与 exponent）是否已配置
   * @param context 上下文
   * @return true 表示已配置完整，false 表示配置缺失或为空
   */
  public static boolean isKeyConfigured(Context context) {
    String modulus = app.util.ConfigStore.getPswPublicKeyM(context);
    String exponent = app.util.ConfigStore.getPswPublicKeyE(context);
    return !InputLengthWatcher.isEmptyValue(modulus) && !InputLengthWatcher.isEmptyValue(exponent);
  }

  /**
   * 使用应用中保存的公钥（模数与指数）对明文执行 RSA 加密，并将密文经 TokenCodec 编码后返回
   * @param context 上下文环境，用于读取与 RSA 公钥相关的配置项
   * @param plainText 待加密的明文文本
   * @return 经过加密并编码后的密文
   */
  public static String encryptWithStoredKey(Context context, String plainText) throws Exception {
    PublicKey key = getPublicKey(context);
    String cipher = encryptRsa(key, plainText);
    return EncodeUtils.encode(cipher);
  }

  /**
   * 从 AppPrefs 读取 RSA 公钥组件（十六进制模数与指数），构造 RSA 公钥
   * @param context 上下文
   * @return 构造得到的 RSA 公钥
   * @throws Exception 当生成密钥工厂、解析参数或构造公钥失败时抛出
   */
  public static PublicKey getPublicKey(Context context) throws Exception {
    String modulusHex = app.util.ConfigStore.getPswPublicKeyM(context);
    String exponentHex = app.util.ConfigStore.getPswPublicKeyE(context);
    // The hex string is turned into decimal text and then parsed again, e.g. "ff" becomes "255"
    // and then 255. Empty or non-hex values throw, so check isKeyConfigured first.
    BigInteger modulus = new BigInteger(parseHexKey(modulusHex));
    BigInteger exponent = new BigInteger(parseHexToDecimal(exponentHex));
    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    return keyFactory.generatePublic(keySpec);
  }

  /**
   * 将十六进制组件转换为十进制字符串
   * @param hex 十六进制字符串
   * @return 转换后的十进制数字符串
   */
  public static String parseHexToDecimal(String hex) {
    BigInteger value = new BigInteger(hex, 16);
    return value.toString();
  }

  /**
   * 使用 RSA 公钥对数据进行加密并返回以 ISO-8859-1 解码的字符串，以便在文本形式中保留原始字节
   * @param publicKey RSA 公钥
   * @param plainText 明文文本
   * @return 加密后的密文字符串（以 ISO-8859-1 解码）
   * @throws Exception 当加密或编码转换失败时抛出
   */
  public static String encryptRsa(PublicKey publicKey, String plainText) throws Exception {
    // ISO-8859-1 maps each byte to one char and back, so the ciphertext bytes survive as a String.
    // Plain-text characters above U+00FF become '?'.
    byte[] encrypted = rsaEncryptBytes(publicKey, plainText.getBytes("ISO-8859-1"));
    return new String(encrypted, "ISO-8859-1");
  }

  /**
   * 使用 Base64 编码的 X.509 公钥，以 RSA/OAEP（SHA-256）加密明文，返回 Base64 编码的密文
   * @param publicKeyBase64 Base64 编码的公钥
   * @param plainText 明文文本
   * @return Base64 编码的密文
   */
  public static String encryptWithKey(String publicKeyBase64, String plainText) throws Exception {
    byte[] keyBytes = Base64.decode(publicKeyBase64.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
    String publicBase64 = new String(Base64.encode(keyBytes, Base64.NO_WRAP), StandardCharsets.ISO_8859_1);
    Logger.json("公钥:"+publicBase64);
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PublicKey publicKey = keyFactory.generatePublic(keySpec);
    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
    // SHA-256 is used for both the digest and MGF1. The receiver must decrypt with the same pair.
    // With a 2048-bit key, plain text can be at most 256 - 2*32 - 2 = 190 bytes.
    OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-256"), PSource.PSpecified.DEFAULT);
    cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpec);
    // Uses the platform default charset, which is UTF-8 on Android.
    byte[] cipherBytes = cipher.doFinal(plainText.getBytes());
    String encrypted = new String(Base64.encode(cipherBytes, Base64.NO_WRAP), StandardCharsets.ISO_8859_1);
    Logger.json("加密:"+encrypted);
    return encrypted;
  }
  /**
   * 将十六进制组件转换为十进制字符串
   * @param hex 十六进制字符串
   * @return 转换后的十进制数字符串
   */
  public static String parseHexKey(String hex) {
    BigInteger value = new BigInteger(hex, 16);
    return value.toString();
  }

  /**
   * 使用 RSA 公钥对明文字节进行 RSA 加密
   * @param publicKey RSA 公钥
   * @param plainBytes 明文字节数组
   * @return 加密后的字节数组
   * @throws Exception 当获取 Cipher 或执行加密操作失败时抛出
   */
  public static byte[] rsaEncryptBytes(PublicKey publicKey, byte[] plainBytes) throws Exception {
    // The input must fit in one RSA block for this key or doFinal throws.
    Cipher cipher = Cipher.getInstance("RSA");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    return cipher.doFinal(plainBytes);
  }

}
