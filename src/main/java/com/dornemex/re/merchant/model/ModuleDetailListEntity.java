/*
 * Parses replies made of module detail records. ModuleDetailListEntity.parse expects data to be a
 * JSON array and builds one ModuleDetailEntity per element, while ModuleDetailEntity.parse handles
 * a reply whose data is a single object. Both routes share ModuleDetailEntity.parseData, which
 * copies each present key into the field of the same name and leaves absent ones as empty strings.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleDetailListEntity extends BaseEntity {
    public ResultEntity resultEntity;
    public ArrayList<ModuleDetailEntity> dataList = null;

    /**
     * parseData runs without any check for data, so a reply missing data, or with data that is not
     * an array, throws JSONException instead of returning an empty list.
     */
    public static ModuleDetailListEntity parse(JSONObject jsonObject) throws JSONException {
        ModuleDetailListEntity result = new ModuleDetailListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        parseData(result, jsonObject);
        return result;
    }

    public static void parseData(ModuleDetailListEntity result, JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        result.dataList = new ArrayList<ModuleDetailEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Passing null makes parseData build a fresh entity for each element; these list items
            // keep a null resultEntity, because only ModuleDetailEntity.parse sets it.
            ModuleDetailEntity entity = ModuleDetailEntity.parseData(null, jsonArray.getJSONObject(i));
            result.dataList.add(entity);
        }
        if (result.dataList == null) {
            result.dataList = new ArrayList<ModuleDetailEntity>();
        }
    }

    public static class ModuleDetailEntity extends BaseEntity {
        /**
         * Set only when a single record is read through parse; records built for the list leave it
         * null.
         */
        public ResultEntity resultEntity;

        public String id = "";
        public String number = "";
        public String type = "";
        public String module = "";
        public String title = "";
        public String content = "";
        public String imageUrl = ""; //图片地址
        public String mediaUrl = ""; //视频地址
        public String groupName = "";
        public String groupSeq = "";
        public String description = "";
        public String status = "";

        public static ModuleDetailEntity parse(JSONObject jsonObject) throws JSONException {
            ModuleDetailEntity result = new ModuleDetailEntity();
            result.resultEntity = ResultEntity.parse(jsonObject);

            // data is optional here; without it the entity holds only resultEntity and empty
            // fields.
            if (jsonObject.has("data")) {
                parseData(result, jsonObject.getJSONObject("data"));
            }
            return result;
        }

        /**
         * Fills the given entity, or a new one when result is null, and returns it. Keys absent
         * from jsonObject leave the existing field values untouched, so reusing an already filled
         * entity keeps its old values for those keys.
         */
        public static ModuleDetailEntity parseData(ModuleDetailEntity result, JSONObject jsonObject) throws JSONException {
            if (result == null) {
                result = new ModuleDetailEntity();
            }

            if (jsonObject.has("id")) {
                result.id = jsonObject.getString("id");
            }
            if (jsonObject.has("number")) {
                result.number = jsonObject.getString("number");
            }
            if (jsonObject.has("type")) {
                result.type = jsonObject.getString("type");
            }
            if (jsonObject.has("module")) {
                result.module = jsonObject.getString("module");
            }
            if (jsonObject.has("title")) {
                result.title = jsonObject.getString("title");
            }
            if (jsonObject.has("content")) {
                result.content = jsonObject.getString("content");
            }
            if (jsonObject.has("imageUrl")) {
                result.imageUrl = jsonObject.getString("imageUrl");
            }
            if (jsonObject.has("mediaUrl")) {
                result.mediaUrl = jsonObject.getString("mediaUrl");
            }
            if (jsonObject.has("groupName")) {
                result.groupName = jsonObject.getString("groupName");
            }
            if (jsonObject.has("groupSeq")) {
                result.groupSeq = jsonObject.getString("groupSeq");
            }
            if (jsonObject.has("description")) {
                result.description = jsonObject.getString("description");
            }
            if (jsonObject.has("status")) {
                result.status = jsonObject.getString("status");
            }
            return result;
        }
    }
}
