/*
 * Parses a paged list of projects. parse stores the status via ResultEntity, and parseData reads
 * total and turns each element of bdcProjectVoList into a BdcProductEntity. An empty list replaces
 * null when the array is missing. Each item takes only an id, name and address from JSON; its
 * other fields hold local state or defaults.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdcProductListEntity extends BaseEntity {
    public static final long serialVersionUID = 1753983486013677517L;
    /**
     * Comes from the total key; "-1" when the key or the data object is absent.
     */
    public String totalPage = "-1";
    public ResultEntity resultEntity;
    /**
     * Null only when the response has no data object; otherwise parseData leaves a list, empty if
     * bdcProjectVoList is absent. For an array of two objects the list holds two items in array
     * order.
     */
    public List<BdcProductEntity> dataList = null;

    public static BdcProductListEntity parse(JSONObject json, Context ctx)
            throws JSONException {
        BdcProductListEntity entity = new BdcProductListEntity();
        entity.resultEntity = ResultEntity.parse(json);
        if (json.has("data")) {
            JSONObject dataobj;
            dataobj = json.getJSONObject("data");
            parseData(entity, dataobj, ctx);
        }
        return entity;
    }

    public static void parseData(BdcProductListEntity entity, JSONObject json,
                                 Context ctx) throws JSONException {
        if (json.has("total")) {
            entity.totalPage = json.getString("total");
        }
        if (json.has("bdcProjectVoList")) {
            JSONArray arrJson;
            arrJson = json.getJSONArray("bdcProjectVoList");
            entity.dataList = new ArrayList<BdcProductEntity>();
            for (int i = 0; i < arrJson.length(); i++) {
                BdcProductEntity itemEntity = BdcProductEntity.parse(
                        arrJson.getJSONObject(i), ctx);
                entity.dataList.add(itemEntity);
            }
        }
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<BdcProductEntity>();
        }
    }

    public static class BdcProductEntity extends BaseEntity {
        public static final long serialVersionUID = 1971018823449022817L;
        public String bdcProjectId = "";
        public String projectName = "";
        public String address = "";
        /**
         * channelType and auditStatus are not read by parse, so items keep 0 and -1 respectively
         * unless a caller assigns them.
         */
        public int channelType;
        /**
         * Never assigned by parse; stays null for list items.
         */
        public ResultEntity resultEntity;
        public int auditStatus = -1; //审核状态
        /**
         * Not part of the JSON; starts false on every parsed item.
         */
        public boolean isSelected = false;

        public static BdcProductEntity parse(JSONObject json, Context ctx)
                throws JSONException {
            BdcProductEntity entity = new BdcProductEntity();
            if (json.has("bdcProjectId")) {
                entity.bdcProjectId = json.getString("bdcProjectId");
            }
            if (json.has("projectName")) {
                entity.projectName = json.getString("projectName");
            }
            if (json.has("address")) {
                entity.address = json.getString("address");
            }
            return entity;
        }

        public String getAddress() {
            return this.address;
        }

        public String getBdcProjectId() {
            return this.bdcProjectId;
        }

        public String getProjectName() {
            return this.projectName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBdcProjectId(String bdcProjectId) {
            this.bdcProjectId = bdcProjectId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
