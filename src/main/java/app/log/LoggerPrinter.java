/*
 * Formats log calls and fans each line out to the registered FilteredLogPrinter adapters. Every
 * level method goes through the private log(), which takes and clears the calling thread's
 * one-shot tag and applies String.format only when arguments are given. It then calls the public
 * log(), which appends any stack trace, puts a placeholder in place of empty text and prints to
 * each adapter whose isLoggable accepts the priority and tag. The adapter list is guarded by the
 * instance lock; with no adapters added, nothing is printed.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The default Printer: formats the message and hands it to every adapter that takes its priority.
 */
class LoggerPrinter implements Printer {

    private static final int JSON_INDENT = 2;

    /**
     * Tag for the next line only, set per thread by tag().
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    private final List<FilteredLogPrinter> logAdapters = new ArrayList<>();

    @Override
    public Printer tag(@Nullable String tag) {
        // A null tag leaves any tag already set for this thread in place.
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(@NonNull String message, @Nullable Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void verbose(@NonNull String message, @Nullable Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(@Nullable Object json) {
        if (json == null) {
            d("Empty/Null json content");
            return;
        }
        // Text starting with { or [ is parsed and re-printed with two-space indentation; any other
        // text is logged at debug level as it is.
        String text = json.toString().trim();
        try {
            if (text.startsWith("{")) {
                d(new JSONObject(text).toString(JSON_INDENT));
            } else if (text.startsWith("[")) {
                d(new JSONArray(text).toString(JSON_INDENT));
            } else {
                d(text);
            }
        } catch (JSONException e) {
            // Passed with no arguments, so a % in the broken JSON is not read as a format
            // specifier.
            e(e.getCause() + " " + e.getMessage() + "\n" + text);
        }
    }

    @Override
    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        if (throwable != null) {
            // Example: message "load" with an exception gives "load : " followed by the stack
            // trace; a null message gives the stack trace alone.
            message = (message == null ? "" : message + " : ") + Log.getStackTraceString(throwable);
        }
        if (message == null || message.isEmpty()) {
            message = "Empty/NULL log message";
        }
        for (FilteredLogPrinter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.print(priority, tag, message);
            }
        }
    }

    @Override
    public String formatTag(@Nullable String tag, @Nullable String msg) {
        // Null parts become empty strings, so (null, null) gives "" and ("A", null) gives "A".
        return (tag == null ? "" : tag) + (msg == null ? "" : msg);
    }

    @Override
    public synchronized void clearLogAdapters() {
        logAdapters.clear();
    }

    @Override
    public synchronized void addAdapter(@NonNull FilteredLogPrinter adapter) {
        logAdapters.add(Utils.checkNotNull(adapter));
    }

    @Override
    public void clearTag(@Nullable String tag) {
        // The argument is ignored; whatever tag the current thread has is removed.
        localTag.remove();
    }

    private synchronized void log(int priority, @Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
        String tag = localTag.get();
        // Removed straight after reading so that a tag set by tag() applies to exactly one line on
        // that thread.
        localTag.remove();
        // Without arguments the message goes through unformatted, so a literal % needs no
        // escaping; with arguments, a bad format string throws from String.format.
        log(priority, tag, args == null || args.length == 0 ? msg : String.format(msg, args), throwable);
    }
}
