/*
 * Parses a product-list response and works out, for each product, the web addresses of its detail
 * and promotion pages. parse reads the result status, then parseData reads "total" and turns each
 * element of "productList" into a ProductEntity. ProductEntity.parse copies thirty-two optional
 * string keys. When "id" or "limitBuyId" is present, it builds targetUrl or targetlimitUrl from
 * AppConfig path pieces and the query from TargetDetailLauncher.buildAuthQuery(context). Both URLs
 * use fields read earlier in the same method, so the order of the key checks matters.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;
import android.text.TextUtils;

import app.util.TargetDetailLauncher;
import app.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProductListEntity extends BaseEntity
{
    public static class ProductEntity extends BaseEntity
    {
        public static final long serialVersionUID = 1971018823449022817L;

        public static ProductEntity parse(JSONObject jsonObject, Context context) throws JSONException
        {
            ProductEntity entity = new ProductEntity();
            // This is read first because the "id" branch below checks it; if it were read later,
            // the branch would always build the type=0 URL.
            if (jsonObject.has("ebuyProductShelfId"))
            {
                entity.ebuyProductShelfId = jsonObject.getString("ebuyProductShelfId");
            }
            if (jsonObject.has("isHotSale"))
            {
                entity.isHotSale = jsonObject.getString("isHotSale");
            }
            if (jsonObject.has("isRecommend"))
            {
                entity.isRecommend = jsonObject.getString("isRecommend");
            }
            if (jsonObject.has("isTop"))
            {
                entity.isTop = jsonObject.getString("isTop");
            }
            if (jsonObject.has("leftCount"))
            {
                entity.leftCount = jsonObject.getString("leftCount");
            }
            if (jsonObject.has("picBase"))
            {
                entity.picBase = jsonObject.getString("picBase");
            }
            if (jsonObject.has("picBaseMini"))
            {
                entity.picBaseMini = jsonObject.getString("picBaseMini");
            }
            if (jsonObject.has("price"))
            {
                entity.price = jsonObject.getString("price");
            }
            if (jsonObject.has("prodName"))
            {
                entity.prodName = jsonObject.getString("prodName");
            }
            if (jsonObject.has("selNum"))
            {
                entity.selNum = jsonObject.getString("selNum");
            }
            if (jsonObject.has("status"))
            {
                entity.status = jsonObject.getString("status");
            }
            if (jsonObject.has("statusAudit"))
            {
                entity.statusAudit = jsonObject.getString("statusAudit");
            }
            if (jsonObject.has("updTime"))
            {
                entity.updTime = jsonObject.getString("updTime");
            }
            if (jsonObject.has("activityEndTime"))
            {
                entity.activityEndTime = jsonObject.getString("activityEndTime");
            }

            if (jsonObject.has("activityStartTime"))
            {
                entity.activityStartTime = jsonObject.getString("activityStartTime");
            }

            if (jsonObject.has("inAnniversary"))
            {
                entity.inAnniversary = jsonObject.getString("inAnniversary");
            }

            if (jsonObject.has("limitBuyPic"))
            {
                entity.limitBuyPic = jsonObject.getString("limitBuyPic");
            }

            if (jsonObject.has("limitBuyPicMini"))
            {
                entity.limitBuyPicMini = jsonObject.getString("limitBuyPicMini");
            }

            if (jsonObject.has("limitBuyPrice"))
            {
                entity.limitBuyPrice = jsonObject.getString("limitBuyPrice");
            }

            if (jsonObject.has("limitBuyTitle"))
            {
                entity.limitBuyTitle = jsonObject.getString("limitBuyTitle");
            }

            if (jsonObject.has("linkUrl"))
            {
                entity.linkUrl = jsonObject.getString("linkUrl");
            }

            if (jsonObject.has("maxCanBuy"))
            {
                entity.maxCanBuy = jsonObject.getString("maxCanBuy");
            }

            if (jsonObject.has("merchantId"))
            {
                entity.merchantId = jsonObject.getString("merchantId");
            }

            if (jsonObject.has("merchantName"))
            {
                entity.merchantName = jsonObject.getString("merchantName");
            }

            if (jsonObject.has("productDesc"))
            {
                entity.productDesc = jsonObject.getString("productDesc");
            }

            if (jsonObject.has("productId"))
            {
                entity.productId = jsonObject.getString("productId");
            }

            if (jsonObject.has("productName"))
            {
                entity.productName = jsonObject.getString("productName");
            }

            if (jsonObject.has("shelfId"))
            {
                entity.shelfId = jsonObject.getString("shelfId");
            }

            if (jsonObject.has("shelfPrice"))
            {
                entity.shelfPrice = jsonObject.getString("shelfPrice");
            }

            if (jsonObject.has("shelfPriceDiscount"))
            {
                entity.shelfPriceDiscount = jsonObject.getString("shelfPriceDiscount");
            }

            if (jsonObject.has("id"))
            {
                entity.id = jsonObject.getString("id");
                
                // By default the detail page is keyed by id with type=0. A non-empty
                // ebuyProductShelfId switches the key to itself and the type to 1.
                // TextUtils.isEmpty treats the default empty string as absent.
                String curId = entity.id;
                boolean isRedeem = false;
                if (!TextUtils.isEmpty(entity.ebuyProductShelfId))
                {
                    isRedeem = true;
                    curId = entity.ebuyProductShelfId;
                }

                // Worked example: id "42" with no ebuyProductShelfId gives base + index path + "?"
                // + auth query + "&type=0" + detail path + "42". With ebuyProductShelfId "7", the
                // tail becomes "&type=1" + detail path + "7". The only separator added between the
                // pieces is "?", so any other slash or delimiter has to come from the AppConfig
                // values themselves.
                entity.targetUrl = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?"
                        + TargetDetailLauncher.buildAuthQuery(context) + (isRedeem ? "&type=1" : "&type=0") 
                        + AppConfig.getMerchandiseDetailPath() + curId;
            }

            // Without "limitBuyId", targetlimitUrl stays empty, and without "id", targetUrl stays
            // empty, so an empty string here means no link was built.
            if (jsonObject.has("limitBuyId"))
            {
                entity.limitBuyId = jsonObject.getString("limitBuyId");

                // productId is read above, so it is already set at this point. For example,
                // productId "15" and limitBuyId "3" end the URL with the promotion path + "15/3",
                // while a missing productId leaves only "/3".
                entity.targetlimitUrl = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?"
                        + TargetDetailLauncher.buildAuthQuery(context) + AppConfig.getPromotionPath()
                        + entity.productId + "/" + entity.limitBuyId;
            }

            return entity;
        }

        /**
         * parse never assigns this, so each product's own status stays null.
         */
        public ResultEntity resultEntity;
        
        /**
         * Every field defaults to the empty string and changes only when a key of the same name is
         * present. Flags such as isTop and numbers such as price and leftCount stay as text.
         */
        public String activityEndTime = "";
        public String activityStartTime = "";
        public String inAnniversary = "";
        public String limitBuyId = "";
        public String limitBuyPic = "";
        public String limitBuyPicMini = "";
        public String limitBuyPrice = "";
        public String limitBuyTitle = "";
        public String linkUrl = "";
        public String maxCanBuy = "";
        public String merchantId = "";
        public String merchantName = "";
        public String productDesc = "";
        public String productId = "";
        public String productName = "";
        public String shelfId = "";
        public String shelfPrice = "";
        public String shelfPriceDiscount = "";
        public String ebuyProductShelfId = "";
        public String id = "";

        public String isHotSale = "";
        public String isRecommend = "";
        public String isTop = "";
        public String leftCount = "";
        public String picBase = "";
        public String picBaseMini = "";
        public String price = "";
        public String prodName = "";
        public String selNum = "";
        public String status = "";
        public String statusAudit = "";
        public String updTime = "";
        
        /**
         * These two values are not read from JSON; parse derives them in the id and limitBuyId
         * branches.
         */
        public String targetUrl = "";
        public String targetlimitUrl = "";
    }

    public BaseEntity.ResultEntity resultEntity;

    public static final long serialVersionUID = 1753983486013677517L;

    public static ProductListEntity parse(JSONObject jsonObject, Context context) throws JSONException
    {
        ProductListEntity list = new ProductListEntity();
        // The status comes from the top level and is read before "data" is checked.
        list.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        if (jsonObject.has("data"))
        {
            // Without "data", parseData never runs, so totalPage stays "-1" and dataList stays
            // null.
            parseData(list, jsonObject.getJSONObject("data"), context);
        }

        return list;
    }

    public static void parseData(ProductListEntity list, JSONObject jsonObject, Context context) throws JSONException
    {
        // totalPage keeps "-1" when "total" is absent, so "-1" marks a response that sent no
        // count.
        if (jsonObject.has("total"))
        {
            list.totalPage = jsonObject.getString("total");
        }

        if (jsonObject.has("productList"))
        {
            JSONArray cardArray = jsonObject.getJSONArray("productList");
            // A new list replaces any earlier one, so calling parseData twice on the same object
            // does not add to the old list.
            list.dataList = new ArrayList<ProductEntity>();
            for (int i = 0; i < cardArray.length(); i++)
            {
                // Every product builds its URLs with the same context. An element that is not a
                // JSON object makes getJSONObject throw, and that ends the whole parse.
                ProductEntity entity = ProductEntity.parse(cardArray.getJSONObject(i), context);
                list.dataList.add(entity);
            }
        }

        // After parseData has run, dataList is never null, though it may be empty.
        if (list.dataList == null)
        {
            list.dataList = new ArrayList<ProductEntity>();
        }
    }

    /**
	 * 列表数据总页数
	 */
	public String totalPage = "-1";

	/**
	 * 列表数据
	 */
	public List<ProductEntity> dataList = null;
}
