/*
 * Keeps one set of preferences in two places, the app's SharedPreferences and a FilePrefs store in
 * a directory on external storage, and reconciles them by timestamp when constructed. The
 * constructor copies the whole of one store over the other, and afterwards each put or remove is
 * staged in both stores' lazily created editors until commit() writes them. commit() stamps
 * TIME_KEY, writes both editors, opens the external store late if it was not available at
 * construction, and reopens the handles, which refresh() also does without writing. Reads go to
 * the internal store and fall back to the external one only when no internal store exists, or for
 * getString when the internal value is empty.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import app.util.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Preferences kept both in the app's SharedPreferences and in a file store on
 * external storage, synchronised by timestamps.
 */
public class HybridPrefs {

    public boolean preferFile = false;

    /**
     * Set once in the constructor from the external storage state; later changes in mount state
     * are not reflected here, although commit() and refresh() query the state again themselves.
     */
    public boolean externalReadable = false;
    public boolean externalWritable = false;

    /**
     * Kept so that commit() and refresh() can reopen both stores by the same name and directory
     * later.
     */
    public String prefsName = "";
    public String dirName = "";


    public SharedPreferences internalPrefs = null;
    public FilePrefs externalPrefs = null;
    public SharedPreferences.Editor internalEditor = null;
    public FilePrefs.Editor externalEditor = null;

    public Context context = null;
    public DirectoryPrefs externalStore = null;

    /**
     * Written with the current time on both stores at construction when their timestamps disagree
     * or both are zero; compared instead of TIME_KEY when preferSecondary is set; put methods do
     * not block it.
     */
    public final static String SECOND_TIME_KEY = "t2";

    /**
     * Holds the time in milliseconds of the last commit() when preferSecondary is false, and of
     * the last clear(); put and remove methods refuse this key so callers cannot overwrite it.
     */
    public final static String TIME_KEY = "t";


    public boolean preferSecondary = false;

    /**
     * When ctx is null neither store is opened, because the external branch also requires a
     * context, and every getter then returns its zero default.
     */
    public HybridPrefs(Context ctx, String dir,
                       String storeName, boolean isFile, boolean preferSecondary) {
        this.preferFile = isFile;
        this.preferSecondary = preferSecondary;
        prefsName = storeName;
        dirName = dir;
        context = ctx;

        // Both timestamps stay 0 for a store that could not be opened, so a missing store is
        // compared as if it had never been written.
        long t_i = 0;
        long t_e = 0;

        if (ctx != null) {
            internalPrefs = ctx.getSharedPreferences(storeName, 0);
            t_i = internalPrefs.getLong(TIME_KEY, 0);
        }

        String sStatus = null;

        try {
            sStatus = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty state, including one left null by the caught exception, is treated as storage
        // unavailable.
        if (StringUtils.isEmpty(sStatus)) {
            externalWritable = false;
            externalReadable = false;
        } else {

            if (sStatus.equals(Environment.MEDIA_MOUNTED)) {
                externalWritable = true;
                externalReadable = true;
            } else if (sStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                externalReadable = true;
                externalWritable = false;
            } else {
                externalWritable = false;
                externalReadable = false;
            }
        }
        if ((externalReadable || externalWritable) && (ctx != null)) {
            if (!StringUtils.isEmpty(dir)) {
                // openFileStore also assigns the externalStore field, which later reopens in
                // commit() and refresh() depend on.
                externalStore = openFileStore(dir);
                if (externalStore != null) {
                    // Any exception while opening or copying ends the sync here and is ignored,
                    // leaving whichever handles were already assigned.
                    try {
                        externalPrefs = externalStore.openPrefs(storeName, 0);
                        t_e = externalPrefs.getLong(TIME_KEY, 0);
                        // Example: internal TIME_KEY 5000 and external 3000 copies internal over
                        // external; external 5000 and internal 3000 copies the other way.
                        if (!preferSecondary) {
                            // The store with the newer timestamp wins; on a tie
                            // internal is copied to external
                            if (t_i > t_e) {
                                copyToExternal(internalPrefs, externalPrefs);
                                // The handle is reopened after the copy so the field holds a
                                // freshly opened view of the written file.
                                externalPrefs = externalStore.openPrefs(
                                        storeName, 0);
                            } else if (t_i < t_e) {
                                copyToInternal(externalPrefs, internalPrefs);
                                internalPrefs = ctx.getSharedPreferences(
                                        storeName, 0);
                            } else if (t_i == t_e) {
                                copyToExternal(internalPrefs, externalPrefs);
                                externalPrefs = externalStore.openPrefs(
                                        storeName, 0);
                            }
                        } else {

                            // In this mode SECOND_TIME_KEY decides, and a nonzero smaller value
                            // wins; example: internal 100 and external 200 copies internal over
                            // external, while internal 0 and external 700 copies external into
                            // internal.
                            t_i = internalPrefs.getLong(SECOND_TIME_KEY, 0);
                            t_e = externalPrefs.getLong(SECOND_TIME_KEY, 0);

                            if (t_i < t_e && (t_i > 0)) {
                                copyToExternal(internalPrefs, externalPrefs);
                                externalPrefs = externalStore.openPrefs(
                                        storeName, 0);
                            } else if (t_i > t_e && (t_e > 0)) {
                                copyToInternal(externalPrefs, internalPrefs);
                                internalPrefs = ctx.getSharedPreferences(
                                        storeName, 0);
                            } else if (t_i == 0 && (t_e > 0)) {
                                copyToInternal(externalPrefs, internalPrefs);
                                internalPrefs = ctx.getSharedPreferences(
                                        storeName, 0);
                            } else if ((t_e == 0) && (t_i > 0)) {
                                copyToExternal(internalPrefs, externalPrefs);
                                externalPrefs = externalStore.openPrefs(
                                        storeName, 0);
                            } else if (t_i == t_e) {
                                copyToExternal(internalPrefs, externalPrefs);
                                externalPrefs = externalStore.openPrefs(
                                        storeName, 0);
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // t_i and t_e still hold whatever was compared above: TIME_KEY values normally,
        // SECOND_TIME_KEY values when preferSecondary is set.
        if ((t_i != t_e) || ((t_i == 0) && (t_e == 0))) {
            long t_now = System.currentTimeMillis();

            // With preferSecondary set, both stores are stamped only when neither had a
            // SECOND_TIME_KEY, so existing second timestamps keep their order.
            if (!preferSecondary
                    || (preferSecondary && (t_i == 0) && (t_e == 0))) {

                if (internalPrefs != null) {
                    SharedPreferences.Editor e_i = internalPrefs.edit();
                    e_i.putLong(SECOND_TIME_KEY, t_now);
                    e_i.commit();
                }

                try {
                    if (externalPrefs != null) {
                        FilePrefs.Editor e_e = externalPrefs.edit();
                        e_e.putLong(SECOND_TIME_KEY, t_now);
                        e_e.commit();
                    }
                } catch (Exception e) {
                }

            }

        }
    }

    /**
     * Builds the path as the external storage root, a separator and dirName; the File is returned
     * even if mkdirs fails, and null only when the root is unavailable.
     */
    private File getOrCreateDir(String dirName) {

        File sdCard = Environment.getExternalStorageDirectory();
        if (sdCard != null) {

            String sPath = sdCard.getAbsolutePath();

            String sFullPath = String.format("%s%s%s", sPath, File.separator,
                    dirName);

            File dir = new File(sFullPath);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        return null;
    }

    private DirectoryPrefs openFileStore(String dirName) {

        File dir = getOrCreateDir(dirName);
        if (dir != null) {
            externalStore = new DirectoryPrefs(dir.getAbsolutePath());
            return externalStore;
        }
        return null;
    }

    /**
     * Clears the target first, so afterwards it holds exactly the source's String, Integer, Long,
     * Float and Boolean entries, timestamp keys included; values of any other type are not carried
     * over.
     */
    private void copyToExternal(SharedPreferences source, FilePrefs target) {

        if ((source == null) || (target == null)) {
            return;
        }

        // The copy is written by a single commit at the end, so nothing reaches the target if an
        // exception is thrown during the loop.
        FilePrefs.Editor editor = target.edit();

        if (editor != null) {
            editor.clear();

            Map<String, ?> srcMap = source.getAll();
            Iterator<String> keys = srcMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = srcMap.get(key);
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                }
            }
            editor.commit();
        }// if editor

    }// end copy

    /**
     * Mirror of copyToExternal in the other direction, with the same clear-then-copy result and
     * the same five value types.
     */
    private void copyToInternal(FilePrefs source, SharedPreferences target) {

        if ((source == null) || (target == null)) {
            return;
        }

        SharedPreferences.Editor editor = target.edit();

        if (editor != null) {
            editor.clear();

            Map<String, ?> srcMap = source.getAll();
            Iterator<String> keys = srcMap.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = srcMap.get(key);
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                }
            }
            editor.commit();
        }// if editor

    }// end copy

    /**
     * Returns whether the external handle reports itself open; when it does not, commit() runs to
     * reopen or create the external store, but this call still returns false.
     */
    private boolean checkExternalReady() {

        boolean bReady = false;

        if (externalPrefs != null) {
            bReady = externalPrefs.isOpen();
            if (!bReady) {
                // try writing something
                commit();
            }
        }
        return bReady;
    }

    /**
     * Editors are created once and then reused across commits; the external one is only created
     * when storage was writable at construction.
     */
    private void openEditors() {

        if (internalEditor == null) {
            if (internalPrefs != null) {
                internalEditor = internalPrefs.edit();
            }
        }

        if (externalWritable) {
            if (externalEditor == null) {
                if (externalPrefs != null) {
                    externalEditor = externalPrefs.edit();
                }
            }
        }

        // May trigger a full commit(), which also writes any changes already staged in the
        // editors.
        checkExternalReady();
    }

    public int getInt(String property) {

        int result = 0;

        checkExternalReady();

        // The internal store takes priority whenever it exists, so the external store is read only
        // when no context was given.
        if (internalPrefs != null) {
            result = internalPrefs.getInt(property, 0);
        } else if (externalPrefs != null) {
            result = externalPrefs.getInt(property, 0);
        }

        return result;
    }

    /**
     * Returns the internal editor's commit result, turned false if the external editor's commit
     * fails, and true when no editor has been opened.
     */
    public boolean commit() {

        long t_current = System.currentTimeMillis();

        boolean result = true;
        if (internalEditor != null) {
            // With preferSecondary set TIME_KEY is never refreshed here, leaving SECOND_TIME_KEY
            // as the only timestamp that ordering depends on.
            if (!preferSecondary) {
                if (internalPrefs != null) {
                    internalEditor.putLong(TIME_KEY, t_current);
                }
            }
            result = internalEditor.commit();
        }

        // Re-fetched so the handle reflects the values just committed.
        if (internalPrefs != null) {
            if (context != null) {
                // Retrieve
                internalPrefs = context.getSharedPreferences(prefsName, 0);
            }
        }

        String sStatus = null;

        try {
            sStatus = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(sStatus)) {

            if (sStatus.equals(Environment.MEDIA_MOUNTED)) {
                if (externalPrefs != null) {
                    if (externalEditor != null) {
                        if (!externalEditor.commit()) {
                            result = false;
                        }
                    }
                } else {
                    DirectoryPrefs extdir = openFileStore(dirName);
                    if (extdir != null) {
                        externalPrefs = extdir.openPrefs(prefsName, 0);
                        if (!preferSecondary) {
                            // Copy internal to external
                            copyToExternal(internalPrefs, externalPrefs);
                        } else if (externalPrefs.getLong(SECOND_TIME_KEY, 0) > 0) {
                            copyToInternal(externalPrefs, internalPrefs);
                        } else {
                            copyToExternal(internalPrefs, externalPrefs);
                        }
                        externalEditor = externalPrefs.edit();

                    }
                }
            }

            // Reopens the external handle after writing; a read-only mount reopens only a store
            // that was already open.
            if (sStatus.equals(Environment.MEDIA_MOUNTED)
                    || (sStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && (externalPrefs != null))) {
                try {
                    if (externalStore != null) {
                        externalPrefs = externalStore.openPrefs(prefsName, 0);
                    }
                } catch (Exception e) {
                }

            }
        }

        return result;
    }

    /**
     * Does the same reopening as the end of commit() without writing anything.
     */
    public void refresh() {
        if (internalPrefs != null) {
            if (context != null) {
                internalPrefs = context.getSharedPreferences(prefsName, 0);
            }
        }

        String sStatus = null;

        try {
            sStatus = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(sStatus)) {

            if (sStatus.equals(Environment.MEDIA_MOUNTED)
                    || (sStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && (externalPrefs != null))) {
                try {
                    if (externalStore != null) {
                        externalPrefs = externalStore.openPrefs(prefsName, 0);
                    }
                } catch (Exception e) {
                }

            }
        }

    }

    public String getString(String property) {

        String result = "";

        checkExternalReady();

        if (internalPrefs != null) {
            result = internalPrefs.getString(property, "");
            // An empty internal value counts as missing, so the external store is consulted; the
            // result is "" when neither has a non-empty value.
            if (!StringUtils.isEmpty(result)) {
                return result;
            }
        }
        if (externalPrefs != null) {
            result = externalPrefs.getString(property, "");
        }

        return result;
    }

    /**
     * Returns null when neither store was opened.
     */
    public Map<String, ?> getAll() {

        Map<String, ?> result = null;

        checkExternalReady();

        if (internalPrefs != null) {
            result = internalPrefs.getAll();
        } else if (externalPrefs != null) {
            result = externalPrefs.getAll();
        }

        return result;
    }

    /**
     * Removal is only staged in the editors and takes effect in each store on the next commit().
     */
    public void remove(String property) {
        // Empty keys and TIME_KEY are ignored, the same check every put method applies.
        if (!StringUtils.isEmpty(property) && !property.equals(TIME_KEY)) {

            openEditors();

            if (internalEditor != null) {
                internalEditor.remove(property);
            }

            if (externalEditor != null) {
                externalEditor.remove(property);
            }
        }
    }

    public long getLong(String property) {

        long result = 0;

        checkExternalReady();

        if (internalPrefs != null) {
            result = internalPrefs.getLong(property, 0);
        } else if (externalPrefs != null) {
            result = externalPrefs.getLong(property, 0);
        }

        return result;
    }

    public float getFloat(String property) {

        float result = 0;

        checkExternalReady();

        if (internalPrefs != null) {
            result = internalPrefs.getFloat(property, (float) 0);
        } else if (externalPrefs != null) {
            result = externalPrefs.getFloat(property, (float) 0);
        }

        return result;
    }

    /**
     * Writes the value to both editors so the stores stay identical; nothing is persisted until
     * commit().
     */
    public void putInt(String property, int value) {
        if (!StringUtils.isEmpty(property) && !property.equals(TIME_KEY)) {

            openEditors();

            if (internalEditor != null) {
                internalEditor.putInt(property, value);
            }

            if (externalEditor != null) {
                externalEditor.putInt(property, value);
            }

        }
    }

    public void putLong(String property, long value) {
        if (!StringUtils.isEmpty(property) && !property.equals(TIME_KEY)) {
            openEditors();

            if (internalEditor != null) {
                internalEditor.putLong(property, value);
            }

            if (externalEditor != null) {
                externalEditor.putLong(property, value);
            }

        }
    }

    public void putBoolean(String property, boolean value) {
        if (!StringUtils.isEmpty(property) && !property.equals(TIME_KEY)) {
            openEditors();

            if (internalEditor != null) {
                internalEditor.putBoolean(property, value);
            }

            if (externalEditor != null) {
                externalEditor.putBoolean(property, value);
            }

        }
    }

    public void putFloat(String property, float value) {
        if (!StringUtils.isEmpty(property) && !property.equals(TIME_KEY)) {
            openEditors();

            if (internalEditor != null) {
                internalEditor.putFloat(property, value);
            }

            if (externalEditor != null) {
                externalEditor.putFloat(property, value);
            }

        }
    }

    public void putString(String property, String value) {
        if (!StringUtils.isEmpty(property) && !property.equals(TIME_KEY)) {
            openEditors();

            if (internalEditor != null) {
                internalEditor.putString(property, value);
            }

            if (externalEditor != null) {
                externalEditor.putString(property, value);
            }

        }
    }

    /**
     * Both stores are emptied and given the same TIME_KEY, regardless of preferSecondary; a
     * following commit() then overwrites the internal TIME_KEY with a later time when
     * preferSecondary is false.
     */
    public void clear() {

        openEditors();
        long t_current = System.currentTimeMillis();

        if (internalEditor != null) {
            internalEditor.clear();
            internalEditor.putLong(TIME_KEY, t_current);
        }

        if (externalEditor != null) {
            externalEditor.clear();
            externalEditor.putLong(TIME_KEY, t_current);
        }

    }

    /**
     * Missing keys and unopened stores both yield false, so absence cannot be told apart from a
     * stored false.
     */
    public boolean getBoolean(String property) {

        boolean result = false;

        checkExternalReady();

        if (internalPrefs != null) {
            result = internalPrefs.getBoolean(property, false);
        } else if (externalPrefs != null) {
            result = externalPrefs.getBoolean(property, false);
        }

        return result;
    }

}
