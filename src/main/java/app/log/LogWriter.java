/*
 * Output target that takes a priority, an optional tag and a message.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogWriter {

    void print(int priority, @Nullable String tag, @NonNull String message);
}
