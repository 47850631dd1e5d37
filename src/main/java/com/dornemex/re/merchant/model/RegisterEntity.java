/*
 * Parses a registration response. ResultEntity reads the envelope, and when a "data" object is
 * present, parseData copies userId and token from it; either one stays "" when its key is missing.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterEntity extends BaseEntity {
    public static final long serialVersionUID = -3662666913274603749L;
    public ResultEntity resultEntity;
    public String userId = "";
    public String token = "";

    public String mobile = "";

    public static RegisterEntity parse(JSONObject jsonObject) throws JSONException {
        RegisterEntity result = new RegisterEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            parseData(result, dataObj);
        }
        return result;
    }

    /**
     * Expects the inner "data" object, not the whole response.
     */
    public static void parseData(RegisterEntity result, JSONObject dataObj) throws JSONException {
        if (dataObj.has("userId")) {
            result.userId = dataObj.getString("userId");
        }
        if (dataObj.has("token")) {
            result.token = dataObj.getString("token");
        }
    }

}
