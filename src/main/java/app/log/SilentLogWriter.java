/*
 * A LogWriter that throws away every message, after running the same non-null check on the message
 * that the Android writer runs.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SilentLogWriter implements LogWriter {

    public static final String NO_TAG = "NO_TAG";

    public SilentLogWriter() {

    }

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        Utils.checkNotNull(message);
        // do nothing on purpose
    }
}
