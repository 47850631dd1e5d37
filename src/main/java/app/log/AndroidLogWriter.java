/*
 * Writes each message to the Android system log at the given priority, putting NO_TAG in place of
 * a null tag and checking the message for null first.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AndroidLogWriter implements LogWriter {

    public static final String NO_TAG = "NO_TAG";

    public AndroidLogWriter() {
    }

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        // message must not be null
        Utils.checkNotNull(message);
        Log.println(priority, tag == null ? NO_TAG : tag, message);
    }
}
