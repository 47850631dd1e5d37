/*
 * Pulls province, city and district names out of a reverse-geocoding style JSON reply found under
 * result.addressComponent. Any missing level leaves the matching field empty.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GeocoderEntity extends BaseEntity {

    public String province = "";
    public String city = "";
    public String area = "";



    public static GeocoderEntity parseDetail(JSONObject jsonObject, Context mContext) throws JSONException {
        GeocoderEntity entity = new GeocoderEntity();

        if (jsonObject.has("result")) {
            JSONObject dataObject = jsonObject.getJSONObject("result");
            if(dataObject.has("addressComponent")) {
                JSONObject detailObject = dataObject.getJSONObject("addressComponent");
                parseDetailData(entity, detailObject, mContext);
            }
        }
        return entity;
    }

    /**
     * The JSON key district is stored in the area field. Keys that are absent keep their empty
     * default.
     */
    public static void parseDetailData(GeocoderEntity entity, JSONObject data, Context mContext) throws JSONException {
        if (data.has("province")) {
            entity.province = data.getString("province");
        }
        if (data.has("city")) {
            entity.city = data.getString("city");
        }
        if (data.has("district")) {
            entity.area = data.getString("district");
        }
    }

}
