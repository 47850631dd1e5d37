/*
 * Deletes everything inside the app's internal and external cache directories, leaving the
 * directories themselves in place.
 */
package app.lib.base.common.module.core.prefs;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directories (internal and external), e.g. before switching server.
 */
public class CacheManager {

    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // The external cache directory can be null when that storage is unavailable, and
        // listFiles() returns null for an unreadable path; both end the call early.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete() fails on a non-empty directory; the
                // result of each delete is ignored.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
