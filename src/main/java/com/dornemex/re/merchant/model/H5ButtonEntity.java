/*
 * Reads the type, name and cb strings of an H5 button from a JSON object, leaving any absent key
 * as an empty string.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ButtonEntity extends BaseEntity {
    public static final long serialVersionUID = 1799956926276634567L;

    public String type = "";
    public String name = ""; //标题
    public String cb = "";

    public static H5ButtonEntity parse(JSONObject jsonObject) throws JSONException {
        H5ButtonEntity entity = new H5ButtonEntity();

        if (jsonObject.has("type")) {
            entity.type = jsonObject.getString("type");
        }
        if (jsonObject.has("name")) {
            entity.name = jsonObject.getString("name");
        }
        if (jsonObject.has("cb")) {
            entity.cb = jsonObject.getString("cb");
        }

        return entity;
    }
}
