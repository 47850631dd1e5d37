/*
 * Turns a JSON response into update information. parse records the top-level status through
 * ResultEntity. Then, only when a data object is present, parseData copies the version, minimum
 * version, description and download link onto the new entity. Fields whose keys are absent keep
 * their defaults.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionEntity extends BaseEntity {
	public static final long serialVersionUID = -4656971066433860716L;
	/**
	 * Both version fields start as "-1", which is what a caller sees when the response has no data
	 * object or omits the key.
	 */
	public String version = "-1";
	public String minVersion = "-1";
	public String description = "";
	public String downloadUrl = "";
	public ResultEntity resultEntity;

	public static AppVersionEntity parse(JSONObject json, Context ctx)
			throws JSONException {
		AppVersionEntity entity = new AppVersionEntity();
		entity.resultEntity = ResultEntity.parse(json);
		if (json.has("data")) {
			JSONObject dataobj;
			dataobj = json.getJSONObject("data");
			parseData(entity, dataobj, ctx);
		}

		return entity;
	}

	public static void parseData(AppVersionEntity entity, JSONObject json,
			Context ctx) throws JSONException {
		if (json.has("version")) {
			entity.version = json.getString("version");
		}

		if (json.has("minVersion")) {
			entity.minVersion = json.getString("minVersion");
		}

		if (json.has("description")) {
			// the server sends line breaks as literal "\n" sequences
			entity.description = json.getString("description").replace("\\n",
					"\n");
		}

		if (json.has("downloadUrl")) {
			entity.downloadUrl = json.getString("downloadUrl");
		}

	}
}
