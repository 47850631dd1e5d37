/*
 * Parses a paged voucher list. parse reads the envelope through ResultEntity; then, when a "data"
 * object exists, parseData reads its "total" and its "rows" array and builds one VoucherEntity per
 * row, in order. VoucherEntity also offers parseData for a single-voucher response wrapped in the
 * same envelope. Missing keys keep their defaults.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠卷列表
 */
public class VoucherListEntity extends BaseEntity {
    public static final long serialVersionUID = 1753983486013677517L;
    public ResultEntity resultEntity;
    /**
     * "-1" when data has no "total"; otherwise the total as text.
     */
    public String totalPage = "-1";
    /**
     * Stays null if the response has no "data" object, because parseData is then never called.
     */
    public List<VoucherEntity> dataList = null;

    public static VoucherListEntity parse(JSONObject jsonObject, Context context)
            throws JSONException {
        VoucherListEntity result = new VoucherListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            parseData(result, dataObj, context);
        }

        return result;
    }

    /**
     * jsonObject here is the inner "data" object, so "total" and "rows" are looked up one level
     * below the envelope.
     */
    public static void parseData(VoucherListEntity result,
                                 JSONObject jsonObject, Context context) throws JSONException {

        if (jsonObject.has("total")) {
            result.totalPage = jsonObject.getString("total");
        }
        if (jsonObject.has("rows")) {
            JSONArray dataArray = jsonObject.getJSONArray("rows");
            result.dataList = new ArrayList<VoucherListEntity.VoucherEntity>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);
                VoucherEntity item = VoucherEntity.parse(dataObj, context);
                result.dataList.add(item);
            }
        }
        // Fills in an empty list when "rows" was absent.
        if (result.dataList == null) {
            result.dataList = new ArrayList<VoucherListEntity.VoucherEntity>();
        }
    }

    /**
     * One voucher. Every value is kept as text, including amounts, counts and times, and fields
     * whose key is absent stay "".
     */
    public static class VoucherEntity extends BaseEntity {
        public static final long serialVersionUID = 1971018823449022817L;
        public ResultEntity resultEntity;
        public String id = "";
        public String merchantName = "";
        public String merchantId = "";
        public String remark = "";
        public String amount = "";
        public String activeTimeStr = "";
        public String expTimeStr = "";
        public String canRob = "";
        public String type = "";
        public String targetUrl = "";
        public String name = "";
        public String activeTime = "";
        public String username = "";
        public String usedTime = "";
        public String count = "";
        public String ticketCount = "";
        public String usedCount = "";
        public String remainCount = "";


        public String customerName = "";//用户名
        public String usedTimeStr = "";//使用时间
        public String used = "";//是否使用
        public String status = "";// 状态


        /**
         * Copies keys one by one with getString, which renders numbers as text; an amount of 10.5,
         * for example, becomes "10.5".
         */
        public static VoucherEntity parse(JSONObject jsonObject, Context context)
                throws JSONException {
            VoucherEntity result = new VoucherEntity();

            if (jsonObject.has("usedCount")) {
                result.usedCount = jsonObject.getString("usedCount");
            }
            if (jsonObject.has("ticketCount")) {
                result.ticketCount = jsonObject.getString("ticketCount");
            }



            if (jsonObject.has("customerName")) {
                result.customerName = jsonObject.getString("customerName");
            }
            if (jsonObject.has("usedTimeStr")) {
                result.usedTimeStr = jsonObject.getString("usedTimeStr");
            }
            if (jsonObject.has("used")) {
                result.used = jsonObject.getString("used");
            }
            if (jsonObject.has("status")) {
                result.status = jsonObject.getString("status");
            }


            if (jsonObject.has("id")) {
                result.id = jsonObject.getString("id");
            }
            if (jsonObject.has("merchantName")) {
                result.merchantName = jsonObject.getString("merchantName");
            }
            if (jsonObject.has("merchantId")) {
                result.merchantId = jsonObject.getString("merchantId");
            }
            if (jsonObject.has("remark")) {
                result.remark = jsonObject.getString("remark");
                // Removes only the escaped paragraph tags: "&lt;p&gt;Half price&lt;/p&gt;" becomes
                // "Half price", while other escaped markup such as "&lt;br&gt;" is left in place.
                result.remark = result.remark.replace("&lt;p&gt;", "");
                result.remark = result.remark.replace("&lt;/p&gt;", "");
            }
            if (jsonObject.has("amount")) {
                result.amount = jsonObject.getString("amount");
            }
            if (jsonObject.has("activeTimeStr")) {
                result.activeTimeStr = jsonObject.getString("activeTimeStr");
            }
            if (jsonObject.has("expTimeStr")) {
                result.expTimeStr = jsonObject.getString("expTimeStr");
            }
            if (jsonObject.has("canRob")) {
                result.canRob = jsonObject.getString("canRob");
            }

            if (jsonObject.has("name")) {
                result.name = jsonObject.getString("name");
            }
            if (jsonObject.has("activeTime")) {
                result.activeTime = jsonObject.getString("activeTime");
            }
            if (jsonObject.has("username")) {
                result.username = jsonObject.getString("username");
            }
            if (jsonObject.has("usedTime")) {
                result.usedTime = jsonObject.getString("usedTime");
            }
            if (jsonObject.has("count")) {
                result.count = jsonObject.getString("count");
            }


            if (jsonObject.has("remainCount")) {
                result.remainCount = jsonObject.getString("remainCount");
            }
            return result;

        }

        /**
         * Handles a single-voucher response. The envelope is parsed first, and when "data" is
         * present, the entity that parse builds from that object replaces the first one and is
         * returned. Without "data", the result holds only resultEntity.
         */
        public static VoucherEntity parseData(JSONObject jsonObject,
                                              Context context) throws JSONException {
            VoucherEntity result = new VoucherEntity();

            result.resultEntity = ResultEntity.parse(jsonObject);
            if (jsonObject.has("data")) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                result = parse(dataObj, context);
            }

            return result;
        }

    }
}
