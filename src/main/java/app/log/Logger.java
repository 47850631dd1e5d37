/*
 * Static front end that forwards every logging call to one replaceable Printer, which starts out
 * as a LoggerPrinter. Adapters, tags, leveled messages, JSON and raw log calls all go through the
 * current value of the printer field. Because that field is read on each call, setPrinter or a
 * direct assignment changes where all later calls go.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Logger {

    /**
     * Each level takes the numeric priority of the matching android.util.Log constant, so these
     * values can be passed wherever Log priorities are expected.
     */
    public static final int DEBUG = Log.DEBUG, VERBOSE = Log.VERBOSE,
            INFO = Log.INFO, WARN = Log.WARN, ERROR = Log.ERROR,
            ASSERT = Log.ASSERT;

    @NonNull
    public static Printer printer = new LoggerPrinter();

    public static void addAdapter(@NonNull final FilteredLogPrinter adapter) {
        // The adapter is checked for null here, before the printer ever receives it.
        printer.addAdapter(Utils.checkNotNull(adapter));
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }

    /**
     * Returns the printer that tag gives back, so callers can chain a message call onto the tagged
     * printer.
     */
    public static Printer tag(@Nullable final String tag) {
        return printer.tag(tag);
    }

    public static void clearTag(@Nullable final String tag) {
        printer.clearTag(tag);
    }

    public static void verbose(@NonNull final String message, @Nullable final Object... args) {
        printer.verbose(message, args);
    }

    public static void debug(@NonNull final String message, @Nullable final Object... args) {
        // The short interface names map to readable ones here: debug calls d, warn calls w, and
        // the two error methods call e.
        printer.d(message, args);
    }

    public static void info(@NonNull final String message, @Nullable final Object... args) {
        printer.info(message, args);
    }

    public static void warn(@NonNull final String message, @Nullable final Object... args) {
        printer.w(message, args);
    }

    public static void error(@Nullable final Throwable throwable,
                             @NonNull final String message, @Nullable final Object... args) {
        printer.e(throwable, message, args);
    }

    public static void errorMessage(@NonNull final String message, @Nullable final Object... args) {
        // Logs an error that has no throwable, by passing null to the same e overload that error
        // uses.
        printer.e(null, message, args);
    }

    public static void wtf(@NonNull final String message, @Nullable final Object... args) {
        printer.wtf(message, args);
    }

    /**
     * json | object
     */
    public static void json(@Nullable final Object json) {
        printer.json(json);
    }

    public static String formatTag(@Nullable String tag, @Nullable final String msg) {
        return printer.formatTag(tag, msg);
    }

    public static void printTag(@Nullable final String msg) {
        // Formats with an empty tag and then discards the returned string, so this method only has
        // whatever side effects formatTag has.
        formatTag("", msg);
    }

    public static void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        printer.log(priority, tag, message, throwable);
    }

    public static void setPrinter(@NonNull final Printer printer) {
        // The previous printer is replaced, and every adapter and tag it held is no longer used by
        // Logger.
        Logger.printer = Utils.checkNotNull(printer);
    }
}
