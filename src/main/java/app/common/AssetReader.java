/*
 * Reads a text file from the app's assets into one string using the platform default charset; read
 * failures are printed rather than thrown, so the caller still gets a string.
 */
package app.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    /**
     * 读取assets文件
     *
     * @param context  上下文
     * @param fileName 文件名
     */
    public String readAsset(Context context, String fileName) {
        StringBuilder buf = new StringBuilder();
        AssetManager assets = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assets.open(fileName)));
            String line = "";

            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so lines "a" and "b"
                // become "ab".
                buf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bf stays null when assets.open throws, for example on a missing file, and the result
            // is then empty.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }
}
