/*
 * Parses a bank list response into a page total and a list of BankEntity items. parse records the
 * status through ResultEntity, then hands the data object to parseData, which reads total and
 * builds dataList by calling BankEntity.parse on each element of bankList in order. BankEntity has
 * a second entry point, parseDetail, for a single-bank response nested under
 * data.ebuyMerchantBank; its parseDetailData fills a wider set of fields than the list parser.
 * Each key is copied only when present, so absent keys leave the defaults in place.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListEntity extends BaseEntity {

    public static final long serialVersionUID = 1753983486013677517L;
    /**
     * Filled from the total key, not a key named totalPage; "-1" remains when the response has no
     * data object or no total.
     */
    public String totalPage = "-1";
    public ResultEntity resultEntity;
    /**
     * Stays null if parse finds no data member, because parseData is then never called; whenever
     * parseData runs it ends non-null. Callers that may see a data-less response need to handle
     * null.
     */
    public List<BankEntity> dataList = null;

    public static BankListEntity parse(JSONObject json, Context ctx)
            throws JSONException {
        BankListEntity entity = new BankListEntity();
        entity.resultEntity = ResultEntity.parse(json);
        // If data exists but is not a JSON object, getJSONObject throws JSONException and the
        // partly built entity never reaches the caller.
        if (json.has("data")) {
            JSONObject dataobj;
            dataobj = json.getJSONObject("data");
            parseData(entity, dataobj, ctx);
        }
        return entity;
    }

    public static void parseData(BankListEntity entity, JSONObject json,
                                 Context ctx) throws JSONException {
        if (json.has("total")) {
            entity.totalPage = json.getString("total");
        }
        // The list is created fresh here, so calling parseData twice on one entity replaces
        // earlier items rather than appending. Example: a bankList of three objects yields a
        // dataList of size three in the same order.
        if (json.has("bankList")) {
            JSONArray arrJson;
            arrJson = json.getJSONArray("bankList");
            entity.dataList = new ArrayList<BankEntity>();
            for (int i = 0; i < arrJson.length(); i++) {
                // getJSONObject(i) throws if an element is not an object, which aborts the whole
                // parse.
                BankEntity itemEntity = BankEntity.parse(
                        arrJson.getJSONObject(i), ctx);
                entity.dataList.add(itemEntity);
            }
        }
        // Guarantees an empty list rather than null when data lacks bankList; for example, data of
        // {"total":"0"} gives totalPage "0" and an empty dataList.
        if (entity.dataList == null) {
            entity.dataList = new ArrayList<BankEntity>();
        }
    }

    /**
     * One bank entry. Its fields are strings copied verbatim from JSON, empty when absent.
     */
    public static class BankEntity extends BaseEntity {
        public static final long serialVersionUID = 1971018823449022817L;
        public String id = "";
        public String number = "";
        public String name = "";
        public String isSys = "";
        public String level = "";
        public String isEnabled = "";
        public String description = "";
        public String projectID = "";
        public String ecID = "";
        public String parentID = "";
        public String parentName = "";
        public String bankNo = "";
        public String remark = "";
        public String bankColor = "";
        public String bankLogo = "";
        public String bankName = "";
        /**
         * bankName through accountName are read only by parseDetailData; parse leaves them empty.
         */
        public String isBindSuccess = "";
        public String phone = "";
        public String isEnterpriseAccount = "";
        public String accountName = "";
        /**
         * Neither parser reads this from JSON; it starts false and changes only when a caller sets
         * it.
         */
        public boolean isSelected = false;
        /**
         * Set only by parseDetail; entities created by parse, including list items, have it null.
         */
        public ResultEntity resultEntity;

        /**
         * Reads the fifteen keys from id to bankLogo directly off a list element, with no status
         * or data unwrapping.
         */
        public static BankEntity parse(JSONObject json, Context ctx)
                throws JSONException {
            BankEntity entity = new BankEntity();
            if (json.has("id")) {
                entity.id = json.getString("id");
            }
            if (json.has("number")) {
                entity.number = json.getString("number");
            }
            if (json.has("name")) {
                entity.name = json.getString("name");
            }
            if (json.has("isSys")) {
                entity.isSys = json.getString("isSys");
            }
            if (json.has("level")) {
                entity.level = json.getString("level");
            }
            if (json.has("isEnabled")) {
                entity.isEnabled = json.getString("isEnabled");
            }
            if (json.has("description")) {
                entity.description = json.getString("description");
            }
            if (json.has("projectID")) {
                entity.projectID = json.getString("projectID");
            }
            if (json.has("ecID")) {
                entity.ecID = json.getString("ecID");
            }
            if (json.has("parentID")) {
                entity.parentID = json.getString("parentID");
            }
            if (json.has("parentName")) {
                entity.parentName = json.getString("parentName");
            }
            if (json.has("bankNo")) {
                entity.bankNo = json.getString("bankNo");
            }
            if (json.has("remark")) {
                entity.remark = json.getString("remark");
            }
            if (json.has("bankColor")) {
                entity.bankColor = json.getString("bankColor");
            }
            if (json.has("bankLogo")) {
                entity.bankLogo = json.getString("bankLogo");
            }
            return entity;
        }

        /**
         * Expects the shape {"data": {"ebuyMerchantBank": {...}}} alongside the status members; if
         * either level is missing, only resultEntity is filled and the other fields keep their
         * empty defaults.
         */
        public static BankEntity parseDetail(JSONObject json, Context ctx)
                throws JSONException {
            BankEntity entity = new BankEntity();
            entity.resultEntity = ResultEntity.parse(json);
            if (json.has("data")) {
                JSONObject dataobj;
                dataobj = json.getJSONObject("data");
                if (dataobj.has("ebuyMerchantBank")) {
                    JSONObject bankObj;
                    bankObj = dataobj.getJSONObject("ebuyMerchantBank");
                    parseDetailData(entity, bankObj, ctx);
                }
            }
            return entity;
        }

        /**
         * Copies the five detail-only keys, then the same fifteen keys that parse reads, so a
         * detail entity carries every field a list entity does plus those five.
         */
        public static void parseDetailData(BankEntity entity, JSONObject json,
                                           Context ctx) throws JSONException {
            if (json.has("bankName")) {
                entity.bankName = json.getString("bankName");
            }

            if (json.has("isBindSuccess")) {
                entity.isBindSuccess = json.getString("isBindSuccess");
            }

            if (json.has("phone")) {
                entity.phone = json.getString("phone");
            }

            if (json.has("isEnterpriseAccount")) {
                entity.isEnterpriseAccount = json
                        .getString("isEnterpriseAccount");
            }

            if (json.has("accountName")) {
                entity.accountName = json.getString("accountName");
            }
            if (json.has("id")) {
                entity.id = json.getString("id");
            }
            if (json.has("number")) {
                entity.number = json.getString("number");
            }
            if (json.has("name")) {
                entity.name = json.getString("name");
            }
            if (json.has("isSys")) {
                entity.isSys = json.getString("isSys");
            }
            if (json.has("level")) {
                entity.level = json.getString("level");
            }
            if (json.has("isEnabled")) {
                entity.isEnabled = json.getString("isEnabled");
            }
            if (json.has("description")) {
                entity.description = json.getString("description");
            }
            if (json.has("projectID")) {
                entity.projectID = json.getString("projectID");
            }
            if (json.has("ecID")) {
                entity.ecID = json.getString("ecID");
            }
            if (json.has("parentID")) {
                entity.parentID = json.getString("parentID");
            }
            if (json.has("parentName")) {
                entity.parentName = json.getString("parentName");
            }
            if (json.has("bankNo")) {
                entity.bankNo = json.getString("bankNo");
            }
            if (json.has("remark")) {
                entity.remark = json.getString("remark");
            }
            if (json.has("bankColor")) {
                entity.bankColor = json.getString("bankColor");
            }
            if (json.has("bankLogo")) {
                entity.bankLogo = json.getString("bankLogo");
            }
        }
    }
}
