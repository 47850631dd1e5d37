/*
 * Parses a list of linked third-party accounts. parse reads the envelope through ResultEntity, and
 * parseData turns each element of the top-level "data" array into a ThirdAccountEntity, keeping
 * server order. When "data" is missing, dataList becomes an empty list. If an element is not an
 * object, parsing fails with JSONException.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号列表
 *
 */
public class ThirdAccountListEntity extends BaseEntity {
    public static final long serialVersionUID = -6063680932644445515L;
    public ResultEntity resultEntity;
    /**
     * Null only before parseData runs.
     */
    public List<ThirdAccountEntity> dataList = null;

    public static ThirdAccountListEntity parse(JSONObject jsonObject)
            throws JSONException {
        ThirdAccountListEntity result = new ThirdAccountListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        parseData(result, jsonObject);
        return result;
    }

    public static void parseData(ThirdAccountListEntity result,
                                 JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("data")) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            // The list is replaced, not appended to, so a second parseData call on the same result
            // drops the earlier entries.
            result.dataList = new ArrayList<ThirdAccountListEntity.ThirdAccountEntity>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);
                ThirdAccountEntity item = ThirdAccountEntity.parse(dataObj);
                result.dataList.add(item);
            }
        }
        // Reached with null only when "data" was absent.
        if (result.dataList == null) {
            result.dataList = new ArrayList<ThirdAccountListEntity.ThirdAccountEntity>();
        }
    }

    /**
     * One linked account as sent by the server. Every field is text, including sex, status and
     * both dates, so any numeric or date handling is left to the code that reads these fields.
     */
    public static class ThirdAccountEntity extends BaseEntity {
        public static final long serialVersionUID = -1207302270840263448L;
        public String id = "";
        public String openID = "";
        public String unionID = "";
        public String nickname = "";
        public String sex = "";
        public String city = "";
        public String country = "";
        public String province = "";
        public String headimgurl = "";
        public String phone = "";
        public String type = "";
        public String status = "";
        public String bind_date = "";
        public String valid_date = "";
        public String userID = "";

        /**
         * Copies each key into the field of the same name with getString, which turns numbers and
         * booleans into text; a numeric sex of 1, for example, becomes "1". Missing keys leave "".
         * Key matching is case-sensitive, so "openId" would not fill openID.
         */
        public static ThirdAccountEntity parse(JSONObject jsonObject)
                throws JSONException {
            ThirdAccountEntity result = new ThirdAccountEntity();
            if (jsonObject.has("id")) {
                result.id = jsonObject.getString("id");
            }
            if (jsonObject.has("openID")) {
                result.openID = jsonObject.getString("openID");
            }
            if (jsonObject.has("unionID")) {
                result.unionID = jsonObject.getString("unionID");
            }
            if (jsonObject.has("nickname")) {
                result.nickname = jsonObject.getString("nickname");
            }
            if (jsonObject.has("sex")) {
                result.sex = jsonObject.getString("sex");
            }
            if (jsonObject.has("city")) {
                result.city = jsonObject.getString("city");
            }
            if (jsonObject.has("country")) {
                result.country = jsonObject.getString("country");
            }
            if (jsonObject.has("province")) {
                result.province = jsonObject.getString("province");
            }
            if (jsonObject.has("headimgurl")) {
                result.headimgurl = jsonObject.getString("headimgurl");
            }
            if (jsonObject.has("phone")) {
                result.phone = jsonObject.getString("phone");
            }
            if (jsonObject.has("type")) {
                result.type = jsonObject.getString("type");
            }
            if (jsonObject.has("status")) {
                result.status = jsonObject.getString("status");
            }
            if (jsonObject.has("bind_date")) {
                result.bind_date = jsonObject.getString("bind_date");
            }
            if (jsonObject.has("valid_date")) {
                result.valid_date = jsonObject.getString("valid_date");
            }
            if (jsonObject.has("userID")) {
                result.userID = jsonObject.getString("userID");
            }
            return result;
        }
    }

}
