/*
 * Parses a weather response. ResultEntity reads the envelope and, when a "data" object exists,
 * parseData copies temperature, code and text from it as strings. latitude and longitude are not
 * filled by these methods.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherEntity extends BaseEntity {

    public static final long serialVersionUID = -2840205734674427276L;
    public ResultEntity resultEntity;
    public String temperature = "";
    public String code = "";
    public String text = "";
    public String latitude = "";
    public String longitude = "";


    public static WeatherEntity parse(JSONObject jsonObject, Context context)
            throws JSONException {
        WeatherEntity result = new WeatherEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            parseData(result, dataObj, context);
        }

        return result;
    }

    /**
     * jsonObject is the inner "data" object; absent keys leave their fields "".
     */
    public static void parseData(WeatherEntity result,
                                 JSONObject jsonObject, Context context) throws JSONException {
        if (jsonObject.has("temperature")) {
            result.temperature = jsonObject.getString("temperature");
        }
        if (jsonObject.has("code")) {
            result.code = jsonObject.getString("code");
        }
        if (jsonObject.has("text")) {
            result.text = jsonObject.getString("text");
        }
    }

}
