/*
 * Parses a response that lists sort choices. parse takes the result status from the top level and,
 * when "data" exists, hands it to parseData. parseData reads "total" and builds one
 * OrderByTypeEntity for each element of "orderByTypeList". Each choice holds an "orderBy" value
 * and a "name", and both are empty by default.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排序类别列表
 */
public class OrderByTypeListEntity extends BaseEntity
{
    public static class OrderByTypeEntity extends BaseEntity
    {
        public static final long serialVersionUID = 1971018823449022817L;

        /**
         * An absent key leaves the empty default, and the item's own resultEntity stays null.
         */
        public static OrderByTypeEntity parse(JSONObject jsonObject, Context context) throws JSONException
        {
            OrderByTypeEntity entity = new OrderByTypeEntity();

            if(jsonObject.has("orderBy"))
            {
                entity.orderBy = jsonObject.getString("orderBy");
            }
            
            if(jsonObject.has("name"))
            {
                entity.name = jsonObject.getString("name");
            }

            return entity;
        }

        public ResultEntity resultEntity;
        
        public String orderBy = "";
        public String name = "";
    }

    public BaseEntity.ResultEntity resultEntity;

    public static final long serialVersionUID = 1753983486013677517L;

    public static OrderByTypeListEntity parse(JSONObject jsonObject, Context context) throws JSONException
    {
        OrderByTypeListEntity list = new OrderByTypeListEntity();
        list.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        if (jsonObject.has("data"))
        {
            // This step is skipped entirely when "data" is absent, so dataList is then null rather
            // than empty.
            parseData(list, jsonObject.getJSONObject("data"), context);
        }

        return list;
    }

    public static void parseData(OrderByTypeListEntity list, JSONObject jsonObject, Context context) throws JSONException
    {
        if (jsonObject.has("total"))
        {
            // The value is kept as text, and "-1" remains when no "total" key is sent.
            list.totalPage = jsonObject.getString("total");
        }

        if (jsonObject.has("orderByTypeList"))
        {
            JSONArray cardArray = jsonObject.getJSONArray("orderByTypeList");
            // A new list is allocated only when the array key exists, and it replaces any earlier
            // list on this object.
            list.dataList = new ArrayList<OrderByTypeEntity>();
            for (int i = 0; i < cardArray.length(); i++)
            {
                OrderByTypeEntity entity = OrderByTypeEntity.parse(cardArray.getJSONObject(i), context);
                list.dataList.add(entity);
            }
        }

        // Gives an empty list instead of null when "orderByTypeList" is missing, but only on the
        // parseData path.
        if (list.dataList == null)
        {
            list.dataList = new ArrayList<OrderByTypeEntity>();
        }

    }

    /**
	 * 列表数据总页数
	 */
	public String totalPage = "-1";

	/**
	 * 列表数据
	 */
	public List<OrderByTypeEntity> dataList = null;
}
