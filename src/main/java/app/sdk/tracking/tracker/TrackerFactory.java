package app.sdk.tracking.tracker;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TrackerFactory {

    private static Tracker tracker;

    public static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            tracker = new Tracker(context.getPackageName());
        }
        return tracker;
    }

    /** Writes each event with its properties to the log under the app's package name. */
    public static class Tracker {
        private final String tag;

        Tracker(String tag) {
            this.tag = tag;
        }

        public void send(int eventId, Map<String, String> properties, String label) {
            Log.i(tag, "event " + eventId + (label == null ? "" : " " + label) + " " + properties);
        }
    }
}
