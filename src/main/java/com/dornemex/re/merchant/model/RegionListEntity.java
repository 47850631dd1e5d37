/*
 * Turns a region-list response into a RegionListEntity. parse reads the status envelope through
 * ResultEntity, then parseData reads "total" and the "data" array from the same top-level object
 * and builds one RegionEntity per element, in order. Absent fields keep their defaults, and
 * dataList is never null once parseData has run, so callers can iterate it without a check. If any
 * element is not a JSON object, getJSONObject throws and the whole parse fails with JSONException.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区列表
 */
public class RegionListEntity extends BaseEntity {
    public static final long serialVersionUID = 1753983486013677517L;
    public ResultEntity resultEntity;
    /**
     * Stays "-1" when the response has no "total" key; otherwise it holds the value as text.
     */
    public String totalPage = "-1";
    /**
     * Null only until parseData runs; after that it is an empty list when "data" is missing.
     */
    public List<RegionEntity> dataList = null;

    public static RegionListEntity parse(JSONObject jsonObject, Context context)
            throws JSONException {
        RegionListEntity result = new RegionListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        parseData(result, jsonObject, context);
        return result;
    }

    public static void parseData(RegionListEntity result,
                                 JSONObject jsonObject, Context context) throws JSONException {

        if (jsonObject.has("total")) {
            result.totalPage = jsonObject.getString("total");
        }
        if (jsonObject.has("data")) {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            // A new list is made on each call, so calling parseData again on the same result drops
            // the earlier entries.
            result.dataList = new ArrayList<RegionListEntity.RegionEntity>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);
                RegionEntity item = RegionEntity.parse(dataObj, context);
                result.dataList.add(item);
            }
        }
        // Reached with null only when "data" was absent, and gives callers an empty list instead
        // of null.
        if (result.dataList == null) {
            result.dataList = new ArrayList<RegionListEntity.RegionEntity>();
        }
    }

    /**
     * One region entry; each field keeps its empty-string default when its key is missing.
     */
    public static class RegionEntity extends BaseEntity {
        public static final long serialVersionUID = 1971018823449022817L;
        public ResultEntity resultEntity;
        public String id = "";
        public String code = "";
        public String parentCode = "";
        public String level = "";
        public String name = "";
        public String fullName = "";
        /**
         * A, B, C, D...
         */
        public String firstLetter = "";
        public String displayName = "";

        public static RegionEntity parse(JSONObject jsonObject, Context context)
                throws JSONException {
            RegionEntity result = new RegionEntity();
            if (jsonObject.has("id")) {
                result.id = jsonObject.getString("id");
            }
            if (jsonObject.has("code")) {
                result.code = jsonObject.getString("code");
            }
            if (jsonObject.has("parentCode")) {
                result.parentCode = jsonObject.getString("parentCode");
            }
            if (jsonObject.has("level")) {
                result.level = jsonObject.getString("level");
            }
            if (jsonObject.has("name")) {
                result.name = jsonObject.getString("name");
            }
            if (jsonObject.has("fullName")) {
                result.fullName = jsonObject.getString("fullName");
            }
            if (jsonObject.has("firstLetter")) {
                result.firstLetter = jsonObject.getString("firstLetter");
            }
            if (jsonObject.has("displayName")) {
                result.displayName = jsonObject.getString("displayName");
            }
            return result;
        }

        /**
         * Returns fullName, so any code that renders the entry through toString shows the full
         * name; it is "" when the key was absent.
         */
        @Override
        @NonNull
        public String toString() {
            return fullName;
        }
    }
}
