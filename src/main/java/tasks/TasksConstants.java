/*
 * Holds fixed constants: a package name, a build type, two empty strings, a version number and a
 * debug flag.
 */
package tasks;

public final class TasksConstants {


    public static final String PACKAGE_NAME = "com.huawei.hmf.tasks";
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_SUFFIX = "";
    public static final String EMPTY_TAG="";
    public static final int VERSION = 1;

    public static final boolean DEBUG = false;
}
