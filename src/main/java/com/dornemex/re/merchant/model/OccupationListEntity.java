/*
 * Turns an occupation-list response into objects. parse reads the result status from the top-level
 * object, then passes the nested "data" object to parseData. parseData copies "total" and builds
 * one OccupationEntity for each element of "occupationList". Each item keeps only its "orderBy"
 * and "name" strings. After parseData runs, dataList is never null, but it stays null when the
 * response has no "data" key.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业类别列表
 */
public class OccupationListEntity extends BaseEntity
{
    public static class OccupationEntity extends BaseEntity
    {
        public static final long serialVersionUID = 1971018823449022817L;

        /**
         * A missing key leaves the empty-string default, and an item's resultEntity is never set
         * here, so it stays null.
         */
        public static OccupationEntity parse(JSONObject jsonObject, Context context) throws JSONException
        {
            OccupationEntity entity = new OccupationEntity();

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

    public static OccupationListEntity parse(JSONObject jsonObject, Context context) throws JSONException
    {
        OccupationListEntity list = new OccupationListEntity();
        // The status is read from the top level, outside "data", so it is filled even when "data"
        // is absent.
        list.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        if (jsonObject.has("data"))
        {
            // getJSONObject throws JSONException when "data" is not an object, and that exception
            // ends the whole parse.
            parseData(list, jsonObject.getJSONObject("data"), context);
        }

        return list;
    }

    public static void parseData(OccupationListEntity list, JSONObject jsonObject, Context context) throws JSONException
    {
        if (jsonObject.has("total"))
        {
            list.totalPage = jsonObject.getString("total");
        }

        if (jsonObject.has("occupationList"))
        {
            JSONArray cardArray = jsonObject.getJSONArray("occupationList");
            list.dataList = new ArrayList<OccupationEntity>();
            for (int i = 0; i < cardArray.length(); i++)
            {
                OccupationEntity entity = OccupationEntity.parse(cardArray.getJSONObject(i), context);
                list.dataList.add(entity);
            }
        }

        // If "occupationList" is absent, parseData still yields an empty list, so code that reads
        // dataList after it can iterate without a null check.
        if (list.dataList == null)
        {
            list.dataList = new ArrayList<OccupationEntity>();
        }
    }

    /**
	 * 列表数据总页数
	 */
	public String totalPage = "-1";

	/**
	 * 列表数据
	 */
	public List<OccupationEntity> dataList = null;
}
