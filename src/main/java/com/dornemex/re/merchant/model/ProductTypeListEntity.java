/*
 * Parses a product-category response into a list that starts with a synthetic "全部" (all) entry,
 * followed by the server's categories. parse reads the result status and passes "data" to
 * parseData, which copies "total" and walks through "productTypeList". Each ProductTypeEntity
 * keeps its type id, name and point type as strings.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品类别列表
 */
public class ProductTypeListEntity extends BaseEntity
{
    public static class ProductTypeEntity extends BaseEntity
    {
        public static final long serialVersionUID = 1971018823449022817L;

        /**
         * A missing key leaves the empty default, and the item's resultEntity is not set here.
         */
        public static ProductTypeEntity parse(JSONObject jsonObject, Context context) throws JSONException
        {
            ProductTypeEntity entity = new ProductTypeEntity();

            if(jsonObject.has("ebuyProductTypeId"))
            {
                entity.ebuyProductTypeId = jsonObject.getString("ebuyProductTypeId");
            }
            
            if(jsonObject.has("ebuyProductName"))
            {
                entity.ebuyProductName = jsonObject.getString("ebuyProductName");
            }
            
            if(jsonObject.has("ebuyProductPointType"))
            {
                entity.ebuyProductPointType = jsonObject.getString("ebuyProductPointType");
            }

            return entity;
        }

        public ResultEntity resultEntity;
        
        public String ebuyProductTypeId = "";
        public String ebuyProductName = "";
        public String ebuyProductPointType = "";
    }

    public BaseEntity.ResultEntity resultEntity;

    public static final long serialVersionUID = 1753983486013677517L;

    public static ProductTypeListEntity parse(JSONObject jsonObject, Context context) throws JSONException
    {
        ProductTypeListEntity list = new ProductTypeListEntity();
        list.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        // Without "data", dataList stays null and totalPage stays "-1".
        if (jsonObject.has("data"))
        {
            parseData(list, jsonObject.getJSONObject("data"), context);
        }

        return list;
    }

    public static void parseData(ProductTypeListEntity list, JSONObject jsonObject, Context context) throws JSONException
    {
        if (jsonObject.has("total"))
        {
            list.totalPage = jsonObject.getString("total");
        }

        if (jsonObject.has("productTypeList"))
        {
            JSONArray cardArray = jsonObject.getJSONArray("productTypeList");
            list.dataList = new ArrayList<ProductTypeEntity>();
            // The leading entry has an empty type id and an empty point type. Because it is added
            // first, server item i sits at index i + 1, so a three-element array yields four
            // entries.
            ProductTypeEntity entity0 = new ProductTypeEntity();
            entity0.ebuyProductTypeId = "";
            entity0.ebuyProductName = "全部";
            list.dataList.add(entity0);
            for (int i = 0; i < cardArray.length(); i++)
            {
                ProductTypeEntity entity = ProductTypeEntity.parse(cardArray.getJSONObject(i), context);
                list.dataList.add(entity);
            }
        }

        // When "productTypeList" is absent, the list is empty and has no "全部" entry, so index 0
        // holds the synthetic entry only when that key was present.
        if (list.dataList == null)
        {
            list.dataList = new ArrayList<ProductTypeEntity>();
        }

    }

    /**
	 * 列表数据总页数
	 */
	public String totalPage = "-1";

	/**
	 * 列表数据
	 */
	public List<ProductTypeEntity> dataList = null;
}
