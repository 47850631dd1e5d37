/*
 * Static, process-wide holder for the Application and a ready flag, both plain unsynchronized
 * fields; application stays null and ready false until the setters run.
 */
package app.common.util;

import android.app.Application;

public class AppState {

    public static Application application;

    public static boolean ready;

    public static Application getApplication() {
        return application;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setApplication(Application application) {
        AppState.application = application;
    }

    public static void setReady(boolean ready) {
        AppState.ready = ready;
    }
}
