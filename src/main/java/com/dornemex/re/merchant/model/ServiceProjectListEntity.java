/*
 * Parses a bare JSON array of service projects, with no status envelope, into dataList, one
 * ServiceProjectEntity per element in order. Each element must be a JSON object, or getJSONObject
 * throws and parsing stops with JSONException. An empty array yields an empty list.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事项列表
 */
public class ServiceProjectListEntity extends BaseEntity {
    public static final long serialVersionUID = -6272607285071872730L;
    public ArrayList<ServiceProjectEntity> dataList = null;

    public static ServiceProjectListEntity parse(JSONArray jsonArray)
            throws JSONException {
        ServiceProjectListEntity result = new ServiceProjectListEntity();
        parseData(result, jsonArray);
        return result;
    }

    public static void parseData(ServiceProjectListEntity result, JSONArray jsonArray) throws JSONException {
        {
            // A fresh list is made on every call, so calling parseData again discards earlier
            // entries.
            result.dataList = new ArrayList<ServiceProjectEntity>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.getJSONObject(i);
                ServiceProjectEntity item = ServiceProjectEntity.parse(dataObj);
                result.dataList.add(item);
            }
        }
        if (result.dataList == null) {
            result.dataList = new ArrayList<ServiceProjectEntity>();
        }

    }

    /**
     * One project; its string fields keep "" when their key is absent.
     */
    public static class ServiceProjectEntity extends BaseEntity {

        public String projectId = "";
        public String projectName = "";
        public String projectAddress = "";
        public int auditStatus = -1;

        public static ServiceProjectEntity parse(JSONObject jsonObject) throws JSONException {
            ServiceProjectEntity result = new ServiceProjectEntity();
            if (jsonObject.has("projectId")) {
                result.projectId = jsonObject.getString("projectId");
            }
            if (jsonObject.has("projectName")) {
                result.projectName = jsonObject.getString("projectName");
            }
            if (jsonObject.has("projectAddress")) {
                result.projectAddress = jsonObject.getString("projectAddress");
            }
            // optInt returns 0 when the key is missing or not numeric, so the -1 initializer is
            // replaced on every parse and an absent status reads as 0. A numeric string such as
            // "2" gives 2.
            result.auditStatus = jsonObject.optInt("auditStatus");
            return result;
        }
    }

}
