/*
 * Parses a page of merchant orders from a response. The outer entity holds the total count and a
 * list, and each list item is built by the nested order parser. Every order field is kept as the
 * raw string from the JSON. Each order that has a delivery order id also gets a detail-page URL,
 * assembled from AppConfig paths and an auth query derived from the Context.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import app.util.AppConfig;
import app.util.TargetDetailLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMerchantOrderListEntity extends BaseEntity {
    public static final long serialVersionUID = 1753983486013677517L;

    public ResultEntity resultEntity;

    /**
     * Stays "-1" when the response carries no total; otherwise it holds the total value as a
     * string.
     */
    public String totalPage = "-1";
    public List<EcMerchantOrderEntity> dataList = null;



    /**
     * resultEntity is parsed from the top level. If data is absent, parseData is never called and
     * dataList stays null.
     */
    public static EcMerchantOrderListEntity parse(JSONObject jsonObject,Context mContext) throws JSONException {
        EcMerchantOrderListEntity entity = new EcMerchantOrderListEntity();

        entity.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            parseData(entity, dataObject,mContext);
        }

        return entity;
    }

    /**
     * Once this returns, dataList is never null: it is empty when ecMerchantOrderList is missing
     * or has no elements.
     */
    public static void parseData(EcMerchantOrderListEntity entity, JSONObject data, Context mContext) throws JSONException {

        if (data.has("total")) {
            entity.totalPage = data.getString("total");
        }

        if (data.has("ecMerchantOrderList")) {
            JSONArray array = data.getJSONArray("ecMerchantOrderList");
            entity.dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // Every array element must be a JSON object, otherwise getJSONObject throws and no
                // list is returned.
                EcMerchantOrderEntity mEcMerchantOrderListEntity = EcMerchantOrderEntity.parse(jsonObject,mContext);
                entity.dataList.add(mEcMerchantOrderListEntity);
            }
        }

        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }

    }

    /**
     * One order row; each string field defaults to empty and takes the JSON value unchanged.
     */
    public static class EcMerchantOrderEntity extends BaseEntity {
        public static final long serialVersionUID = 1971018823449022817L;

        public ResultEntity resultEntity;

        public String deliverAddr = ""; 
        public String deliverMoney = ""; 
        public String deliveryOrderId = ""; 
        public String orderId = ""; 
        public String orderNo = ""; 
        public String payTime = ""; 
        public String phone = ""; 
        public String prodsPrice = "";
        public String receivePeople = "";
        public String quantity = ""; 
        public String status = ""; 
        public String totalAmount = ""; 
        public String totalQty = "";
        public String userDeliveryType = ""; 
        public String userId = ""; 
        public String productMiniPic = ""; 
        public String targetUrl = ""; 


        public static EcMerchantOrderEntity parse(JSONObject data,Context mContext) throws JSONException {
            EcMerchantOrderEntity entity = new EcMerchantOrderEntity();

            if (data.has("deliverAddr")) {
                entity.deliverAddr = data.getString("deliverAddr");
            }
            if (data.has("deliverMoney")) {
                entity.deliverMoney = data.getString("deliverMoney");
            }
            if (data.has("deliveryOrderId")) {
                entity.deliveryOrderId= data.getString("deliveryOrderId");
                // The URL is built only when deliveryOrderId is present. It joins base URL, index
                // path, "?", the auth query, the order-detail path and the id. For id 42 it ends
                // with getOrderDetailPath() + "42". Without the key, targetUrl stays empty.
                entity.targetUrl = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?"
                            + TargetDetailLauncher.buildAuthQuery(mContext) + AppConfig.getOrderDetailPath() + entity.deliveryOrderId;
            }
            if (data.has("orderId")) {
                entity.orderId= data.getString("orderId");
            }
            if (data.has("orderNo")) {
                entity.orderNo = data.getString("orderNo");
            }
            if (data.has("status")) {
                entity.status= data.getString("status");
            }
            if (data.has("payTime")) {
                entity.payTime= data.getString("payTime");
            }
            if (data.has("phone")) {
                entity.phone= data.getString("phone");
            }
            if (data.has("prodsPrice")) {
                entity.prodsPrice = data.getString("prodsPrice");
            }
            if (data.has("receivePeople")) {
                entity.receivePeople= data.getString("receivePeople");
            }
            if (data.has("totalAmount")) {
                entity.totalAmount= data.getString("totalAmount");
            }
            if (data.has("totalQty")) {
                entity.totalQty= data.getString("totalQty");
            }
            if (data.has("userDeliveryType")) {
                entity.userDeliveryType= data.getString("userDeliveryType");
            }
            if (data.has("userId")) {
                entity.userId= data.getString("userId");
            }
            if (data.has("quantity")) {
                entity.quantity= data.getString("quantity");
            }
            if (data.has("productMiniPic")) {
                entity.productMiniPic= data.getString("productMiniPic");
            }

            return entity;
        }


    }

}
