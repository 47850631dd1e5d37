package app.prefs;

import java.io.File;

/**
 * A directory of FilePrefs stores, one file per store name.
 */
public class DirectoryPrefs {

    private final File dir;

    public DirectoryPrefs(String dirPath) {
        dir = new File(dirPath);
    }

    /**
     * Opens (and reads afresh) the store of this name; mode is the SharedPreferences mode the
     * callers pass, kept for the same signature.
     */
    public FilePrefs openPrefs(String name, int mode) {
        return new FilePrefs(new File(dir, name + ".json"));
    }
}
