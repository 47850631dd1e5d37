package app.sdk.util.core.collection.params;

import java.util.Map;

public class ParamUtil {

    /** The value under key, or defaultValue when the map or the value is missing. */
    public static String getParam(Map<String, String> params, String key, String defaultValue) {
        String value = params == null ? null : params.get(key);
        return value == null ? defaultValue : value;
    }
}
