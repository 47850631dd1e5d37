/*
 * Parses a reply whose data is a JSON array of module types into a list of ModuleTypeEntity items,
 * each holding only the module and name keys as text.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleTypeListEntity extends BaseEntity {
    public ResultEntity resultEntity;
    public ArrayList<ModuleTypeEntity> dataList = null;

    public static ModuleTypeListEntity parse(JSONObject jsonObject) throws JSONException {
        ModuleTypeListEntity result = new ModuleTypeListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        parseData(result, jsonObject);
        return result;
    }

    /**
     * data is read without a has check, so a missing or non-array data throws JSONException; an
     * empty array gives an empty list.
     */
    public static void parseData(ModuleTypeListEntity result, JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        result.dataList = new ArrayList<ModuleTypeEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ModuleTypeEntity entity = ModuleTypeEntity.parse(jsonArray.getJSONObject(i));
            result.dataList.add(entity);
        }
        if (result.dataList == null) {
            result.dataList = new ArrayList<ModuleTypeEntity>();
        }
    }

    public static class ModuleTypeEntity extends BaseEntity {
        public String module = "";
        public String name = "";

        /**
         * Keys other than module and name are ignored, and absent ones stay empty strings.
         */
        public static ModuleTypeEntity parse(JSONObject jsonObject) throws JSONException {
            ModuleTypeEntity result = new ModuleTypeEntity();

            if (jsonObject.has("module")) {
                result.module = jsonObject.getString("module");
            }
            if (jsonObject.has("name")) {
                result.name = jsonObject.getString("name");
            }
            return result;
        }
    }
}
