/*
 * Passes every log call straight through to a wrapped LogPrinter with no filtering, because
 * isLoggable answers true for every priority and tag. The printer comes either from the shared
 * AppConfig instance or from the caller.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A simple implementation of FilteredLogPrinter which makes everything loggable.
 */
public class DefaultFilteredPrinter implements FilteredLogPrinter {

    @NonNull
    public final LogPrinter printer;

    public DefaultFilteredPrinter() {
        // The shared printer is read once, when this object is built, and kept in a final field,
        // so a printer swapped in AppConfig later is not seen here.
        this.printer = AppConfig.getInstance().getLogPrinter();
    }

    public DefaultFilteredPrinter(@NonNull LogPrinter printer) {
        this.printer = Utils.checkNotNull(printer);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        printer.print(priority, tag, message);
    }
}
