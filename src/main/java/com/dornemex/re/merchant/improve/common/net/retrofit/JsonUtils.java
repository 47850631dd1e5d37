/*
 * Keeps one shared Gson instance, created once when the class loads, and uses it to parse a JSON
 * string into a given class.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import com.google.gson.Gson;

/**
 * 描述：Json解析类，
 *
 */
public class JsonUtils {
    public static Gson mGson;

    static {
        mGson = new Gson();

    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }



}
