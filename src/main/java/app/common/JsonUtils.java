/*
 * Thin wrappers over one shared Gson instance, which is thread-safe; fromJsonType takes a Type so
 * that generic targets, such as a list of some class, can be parsed.
 */
package app.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtils {

    public static final Gson converter = new Gson();

    /**
     * Json转换成对象
     */
    public static <T> T fromJson(String json, Class<T> cls) throws Exception {
        return converter.fromJson(json, cls);
    }

    /**
     * Json转换成对象
     */
    public static <T> T fromJsonType(String json, Type type) throws Exception {
        return converter.fromJson(json, type);
    }

    /**
     * 对象转json字符串
     */
    public static String toJson(Object o) {
        return converter.toJson(o);
    }
}
