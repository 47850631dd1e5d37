/*
 * Wraps text as UTF-8 Base64 and reads it back. extractToken accepts a decoded value only when it
 * has the form token, SEPARATOR, TIME_PATTERN. TIME_PATTERN is compared as literal text and is
 * never used to format a date.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 编码解码
 */

public class EncodeUtils {

    public static String SEPARATOR = "_acmeapp_";
    public static String TIME_PATTERN = "yyyy/MM-dd%HH:mm|ss|mmm";

    public static String encode(String content){
        byte[] encodedByte = null;
        try {
            encodedByte = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(encodedByte!=null){
            // Base64.DEFAULT breaks long output into lines and ends it with a newline.
            return Base64.encodeToString(encodedByte,Base64.DEFAULT);
        }
        return null;
    }

    public static String extractToken(String content){
        content = decode(content);
        String[] contTmp = content.split(SEPARATOR);
        // For the selfTest input the split yields "111111" and the pattern, so "111111" is
        // returned. Anything without an exact pattern match in the second piece gives null.
        if(contTmp.length>1 && contTmp[1].equals(TIME_PATTERN)){
            return contTmp[0];
        }
        return null;
    }

    public static String decode(String encodeString){
        if(encodeString!=null){
            try {
                byte[] bytes = Base64.decode(encodeString, Base64.DEFAULT);
                 return new String(bytes,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void selfTest(String[] args){
        String token = "111111_acmeapp_yyyy/MM-dd%HH:mm|ss|mmm";
        String encode = encode(token);
        System.out.println(encode);

        String header = extractToken(encode);
        System.out.println(header);

    }
}
