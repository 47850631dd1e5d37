/*
 * Parses a staff list response. parse stores the status through ResultEntity and, if data is an
 * object, parseData builds empList by running ButlerEntity.parse over each element of its empList
 * array. Each item keeps id, name, job and phone, with empty strings for missing keys.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButlerListEntity extends BaseEntity {

	public static final long serialVersionUID = 3815827716309532111L;
	public ResultEntity resultEntity;	
	/**
	 * Null if the response lacks data; an empty list if data lacks empList, because the check
	 * after the loop replaces null.
	 */
	public List<ButlerEntity> empList = null;

	public static ButlerListEntity parse(JSONObject json, Context ctx)throws JSONException {
		ButlerListEntity entity = new ButlerListEntity();
		entity.resultEntity = ResultEntity.parse(json);
		if (json.has("data")) {
			JSONObject dataobj;
			dataobj = json.getJSONObject("data");
			parseData(entity, dataobj, ctx);
		}
		return entity;
	}

	public static void  parseData(ButlerListEntity entity,JSONObject json, Context ctx) throws JSONException {
		if (json.has("empList")) {
			JSONArray arrJson;
			arrJson = json.getJSONArray("empList");
			entity.empList = new ArrayList<ButlerEntity>();
			for (int i = 0; i < arrJson.length(); i++) {
				// A non-object element makes getJSONObject throw, ending the parse with no partial
				// list returned.
				ButlerEntity itemEntity = ButlerEntity.parse(arrJson.getJSONObject(i), ctx);
				entity.empList.add(itemEntity);
			}
		}
		if(entity.empList==null){
			entity.empList = new ArrayList<ButlerEntity>();
		}
	}

	/**
	 * Has no status member of its own; only list elements are parsed into it.
	 */
	public static class ButlerEntity extends BaseEntity {
		public static final long serialVersionUID = 2431133579397570522L;
		public String name = "";
		public String id = "";
		public String job = "";	//职务
		public String phone = "";
		public static ButlerEntity  parse(JSONObject json, Context ctx)throws JSONException {
		    ButlerEntity entity = new ButlerEntity();
		    if (json.has("id")) {
		      entity.id = json.getString("id");
		    }
		    if (json.has("name")) {
		      entity.name = json.getString("name");
		    }
		    if (json.has("job")) {
		      entity.job = json.getString("job");
		    }
		    if (json.has("phone")) {
		      entity.phone = json.getString("phone");
		    }
		    return entity;
		}
	}
}
