/*
 * Parses a list of user keys. parse reads the envelope through ResultEntity, then parseData
 * requires a "data" array in the same object and builds one UserKeyEntity per element. Unlike the
 * other list parsers here, a missing or non-array "data" makes getJSONArray throw, so the whole
 * parse fails with JSONException instead of giving an empty list.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserKeyListEntity extends BaseEntity {
    public static final long serialVersionUID = -1364363354391218807L;
    public ResultEntity resultEntity;
    public ArrayList<UserKeyEntity> dataList = null;

    public static UserKeyListEntity parse(JSONObject jsonObject) throws JSONException {
        UserKeyListEntity result = new UserKeyListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        parseData(result, jsonObject);
        return result;
    }

    public static void parseData(UserKeyListEntity result, JSONObject jsonObject) throws JSONException {
        JSONArray dataArray = jsonObject.getJSONArray("data");
        // A new list is made on each call, so an empty array yields an empty, non-null list.
        result.dataList = new ArrayList<UserKeyEntity>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.getJSONObject(i);
            UserKeyEntity item = UserKeyEntity.parse(dataObj);
            result.dataList.add(item);
        }

        if (result.dataList == null) {
            result.dataList = new ArrayList<UserKeyEntity>();
        }
    }

    public static class UserKeyEntity extends BaseEntity {
        public static final long serialVersionUID = 411724088674413416L;

        public String userId = "";
        public String community = "";
        public String id = "";
        public String keyName = "";
        public String keyId = "";
        public String type = "";

        /**
         * Server keys are renamed on the way in: phone fills userId, description fills community,
         * title fills keyName and key fills keyId, while id and type keep their names. Missing
         * keys leave "".
         */
        public static UserKeyEntity parse(JSONObject jsonObject) throws JSONException {
            UserKeyEntity result = new UserKeyEntity();

            if (jsonObject.has("phone")) {
                result.userId = jsonObject.getString("phone");
            }
            if (jsonObject.has("description")) {
                result.community = jsonObject.getString("description");
            }
            if (jsonObject.has("id")) {
                result.id = jsonObject.getString("id");
            }
            if (jsonObject.has("title")) {
                result.keyName = jsonObject.getString("title");
            }
            if (jsonObject.has("key")) {
                result.keyId = jsonObject.getString("key");
            }
            if (jsonObject.has("type")) {
                result.type = jsonObject.getString("type");
            }
            return result;
        }



    }
}
