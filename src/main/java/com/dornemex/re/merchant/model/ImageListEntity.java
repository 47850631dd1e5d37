/*
 * Turns a JSON array of image objects into a list of CheckImgUrlEntity values, in array order. The
 * merchant detail parser uses it for its image and license lists.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListEntity extends BaseEntity {

    public ArrayList<CheckImgUrlEntity> dataList = null;

    public static ImageListEntity parse(JSONArray array) throws JSONException {
        ImageListEntity entity = new ImageListEntity();

        parseData(entity, array);

        return entity;
    }

    public static void parseData(ImageListEntity entity, JSONArray array) throws JSONException {

        entity.dataList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // Each element must be a JSON object; any other element makes getJSONObject throw, so
            // no partial list is returned.
            CheckImgUrlEntity mImageUrlEntity = CheckImgUrlEntity.parse(jsonObject);
            entity.dataList.add(mImageUrlEntity);
        }

        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }

    }

}
