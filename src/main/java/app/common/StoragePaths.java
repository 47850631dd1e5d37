/*
 * Resolves directories under the app's external cache and files areas, and creates named
 * subdirectories there on demand. When external storage is unavailable, both roots fall back to
 * the internal cache directory. The subdirectory getters return the path string even if mkdirs
 * fails.
 */
package app.common;

import android.content.Context;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;

import java.io.File;

/**
 * SD卡路径管理类
 */
public class StoragePaths {

    public static String getCacheSubDir(String name){
        String root = getExternalCacheDirPath();
        String path = root + File.separatorChar +name;
        File file = new File(path);
        // mkdirs also creates any missing parent directories; its result is not checked.
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    public static String getFilesSubDir(String name){
        String root = getExternalFilesDirPath();
        String path = root + File.separatorChar +name;
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    public static String getExternalCacheDirPath() {
        Context context = MerchantAppLike.getContext();
        File file = context.getExternalCacheDir();
        if (file == null) {
            file =context.getCacheDir();
            return file.getPath();
        } else {
            return file.getAbsolutePath();
        }
    }
    public static String getExternalFilesDirPath() {
        Context context = MerchantAppLike.getContext();
        File file = context.getExternalFilesDir(null);
        // The fallback here is the internal cache directory, not the internal files directory.
        if (file == null) {
            file =context.getCacheDir();
            return file.getPath();
        } else {
            return file.getAbsolutePath();
        }
    }

}
