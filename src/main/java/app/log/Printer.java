/*
 * Contract for the object that Logger delegates to. It covers tagging, a message call for each
 * level, JSON output, the adapter list, and raw priority-based logging.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Printer {

    /**
     * Returns a Printer, so a caller can set a tag and then log through the returned object in one
     * chain.
     */
    Printer tag(@Nullable String t);

    void d(@NonNull String message, @Nullable Object... args);

    /**
     * Of the two e overloads, this one takes an optional throwable to log with the message.
     */
    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void info(@NonNull String message, @Nullable Object... args);

    void verbose(@NonNull String message, @Nullable Object... args);

    void wtf(@NonNull String message, @Nullable Object... args);

    void json(@Nullable Object json);

    /**
     * Adapters collect here until clearLogAdapters empties the list.
     */
    void addAdapter(@NonNull FilteredLogPrinter adapter);

    void clearLogAdapters();

    void clearTag(@Nullable String t);

    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    /**
     * Unlike the other methods, this one returns the formatted text instead of printing it.
     */
    String formatTag(@Nullable String tag, @Nullable String msg);
}
