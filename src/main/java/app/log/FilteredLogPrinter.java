package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FilteredLogPrinter {

    /**
     * Given priority and tag, determines if the log item is loggable or not.
     *
     * @return true if loggable, false otherwise
     */
    boolean isLoggable(int priority, @Nullable String tag);

    /**
     * Writes one message. tag may be null and message may not.
     */
    void print(int level, @Nullable String tag, @NonNull String message);
}
