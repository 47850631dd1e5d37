/*
 * Holds fixed build settings as public static final constants; being compile-time constants, their
 * values are copied into any class that reads them when that class is compiled.
 */
package app.buildconfig;

/** Build constants of the refresh layout module. */
public final class BuildInfo {

    public static final boolean DEBUG                = false;
    public static final String  APPLICATION_ID       = "com.scwang.smartrefresh.layout";
    public static final String  BUILD_TYPE           = "release";
    public static final String  FLAVOR               = "";
    public static final int     VERSION_CODE         = 1;
    public static final String  VERSION_NAME         = "1.0";
}
