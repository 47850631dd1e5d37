/*
 * Holds fixed logger settings: a package name that two constants share, empty placeholders for the
 * method name and the tag, a -1 value meaning no method count, thread info turned off, and a
 * release build type.
 */
package app.log;

public final class LoggerConfig {

    public static final String LIBRARY_PACKAGE = "com.orhanobut.logger";
    @Deprecated
    public static final String LEGACY_PACKAGE = "com.orhanobut.logger";

    public static final String EMPTY_METHOD_NAME = "";
    public static final int NO_METHOD_COUNT = -1;

    public static final String EMPTY_TAG = "";

    public static final boolean SHOW_THREAD_INFO = false;

    public static final String BUILD_TYPE = "release";


}
