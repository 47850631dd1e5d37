/*
 * Immutable logger output settings created through Builder, whose defaults are the tag
 * "PRETTY_LOGGER" and an AndroidLogWriter. The settings object is also the LogPrinter itself:
 * print() joins the global tag with an optional per-call tag and passes the line to the writer.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Output settings of the logger: the global tag, and the writer the lines go to.
 */
public final class AppConfig implements LogPrinter {

    /**
     * Shared instance built from the builder defaults.
     */
    private static final AppConfig INSTANCE = builder().build();

    @NonNull
    public final String tag;
    @NonNull
    public final LogWriter writer;

    private AppConfig(@NonNull Builder builder) {
        tag = builder.tag;
        writer = builder.writer;
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public LogPrinter getLogPrinter() {
        return this;
    }

    @Override
    public void print(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        // Example: tag "PRETTY_LOGGER" with onceOnlyTag "Net" gives "PRETTY_LOGGER-Net"; a null or
        // empty onceOnlyTag gives the global tag alone.
        String fullTag = onceOnlyTag == null || onceOnlyTag.isEmpty() ? tag : tag + "-" + onceOnlyTag;
        // A null message throws NullPointerException here, before the writer is reached.
        writer.print(priority, fullTag, Utils.checkNotNull(message));
    }

    public static final class Builder {
        String tag = "PRETTY_LOGGER";
        LogWriter writer = new AndroidLogWriter();

        private Builder() {
        }

        @NonNull
        public Builder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
