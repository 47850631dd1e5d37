/*
 * Holds the application context and a weak reference to the most recently resumed activity. The
 * singleton registers itself for activity lifecycle callbacks once, inside its first
 * getInstance(), so activities resumed before that call are never seen. Only two callbacks do
 * work: resume replaces the reference, and destroy clears it when the destroyed activity is the
 * one held.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.common.util.AppState;

/**
 * The application context, and the activity last resumed since the first getInstance().
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {

    private static volatile AppContext instance;
    /**
     * Weak so that a finished activity is not kept in memory; it starts empty, so
     * getCurrentActivity() returns null until some activity resumes.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static Context getContext() {
        return AppState.getApplication();
    }

    public static AppContext getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the inner check stops two threads from each registering callbacks.
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                    AppState.getApplication().registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity so that destroying an older activity does not clear a newer one
        // that has already resumed.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
