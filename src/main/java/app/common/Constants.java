/*
 * Shared constants: encryption key and IV strings, intent extra keys, activity request codes, an
 * app id, and month numbers grouped by length.
 */
package app.common;

import java.util.Arrays;
import java.util.List;

/**
 * 应用基础常量
 */
public class Constants {

    public final static String encryptionKey = "YOUR_ENCRYPTION_KEY";
    public final static String encryptionIv = "YOUR_ENCRYPTION_IV";

    public final static String loginResultKey = "key_login_result";
    public final static String netTypeKey = "KEY_NET_TYPE";
    public final static String phoneKey = "phone";

    public static final int authRequestCode = 1021;
    public static final int loginRequestCode = 1111;
    public static final int phoneRequestCode = 1112;
    public static final int resultRequestCode = 1112;

    public static final String appId = "YOUR_APP_ID";

    /**
     * 长月、短月集合
     */
    public static final String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    public static final String[] shortMonths = {"4", "6", "9", "11"};
    /**
     * Arrays.asList gives fixed-size views backed by the public arrays above, so writes to those
     * arrays show through the lists. Months are unpadded strings such as "4", and February is in
     * neither list.
     */
    public final static List<String> longMonthList = Arrays.asList(longMonths);
    public final static List<String> shortMonthList = Arrays.asList(shortMonths);
}
