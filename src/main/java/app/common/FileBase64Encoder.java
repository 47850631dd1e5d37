/*
 * Reads a file's bytes and returns them as standard Base64 text with no line breaks (NO_WRAP).
 */
package app.common;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 对文件进行base64编码
 * </p>
 */
public class FileBase64Encoder {

    /**
     * 将文件转换为Base64码
     *
     * @param filePath 文件路径
     */
    public static String fileToBase64(String filePath) {
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by a single read call.
            int length = is.available();
            buffer = new byte[length];
            is.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file surfaces as an unchecked exception carrying the path;
            // errors on close are only printed.
            throw new RuntimeException("Failed to read file: " + filePath, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
