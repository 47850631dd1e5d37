package app.utdid;

import android.content.Context;

import app.sdk.tracking.tracker.TrackerFactory;
import app.device.store.UtdidProvider;
import app.sdk.util.core.collection.params.ParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a small map with the supplied utdid, tid and userId, forwards it to the tracker,
 * then returns the value resolved by {@link UtdidProvider}.
 */
public class UtdidReporter {

    /**
     * The method is synchronized on the class, so concurrent callers send and resolve one at a
     * time.
     */
    public static synchronized String getUtdid(Context context, Map<String, String> params) {
        Map<String, String> m = new HashMap<>();
        m.put("utdid",  ParamUtil.getParam(params, "utdid",  ""));
        m.put("tid",    ParamUtil.getParam(params, "tid",    ""));
        m.put("userId", ParamUtil.getParam(params, "userId", ""));
        TrackerFactory.getTracker(context).send(0, m, null);
        // The result comes from UtdidProvider, not from the utdid read out of params.
        return UtdidProvider.getStoredUtdid(context);
    }
}
