/*
 * Parses the launch-screen configuration from a response. It reads launchImageList into
 * LaunchImageEntity objects, then copies the imageUrl of the first entry whose imageType is "5"
 * into the top-level imageUrl. If the list is missing or nothing matches, imageUrl stays empty
 * while dataList is still non-null.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingInfoEntity extends BaseEntity {
    public static final long serialVersionUID = -710404169361709516L;

    public ResultEntity resultEntity;

    public String imageUrl = ""; //启动页图片
    public String message = "";
    /**
     * Every launch image from the response in array order; parseData makes it an empty list when
     * launchImageList is absent.
     */
    public ArrayList<LaunchImageEntity> dataList;

    public static LoadingInfoEntity parse(JSONObject jsonObject) throws JSONException {
        LoadingInfoEntity entity = new LoadingInfoEntity();
        
        entity.resultEntity = ResultEntity.parse(jsonObject);
        
        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.getJSONObject("data");
            parseData(entity, data);
        }
        return entity;
    }

    /**
     * Fills the entity in place. The list must be built before the selection loop, because that
     * loop reads dataList.
     */
    public static void parseData(LoadingInfoEntity entity, JSONObject data) throws JSONException {
        if (data.has("launchImageList")) {
            JSONArray launchImageList = data.getJSONArray("launchImageList");
            entity.dataList = new ArrayList<>();
            for(int i = 0; i < launchImageList.length(); i++) {
                JSONObject object = launchImageList.getJSONObject(i);
                LaunchImageEntity launchImageEntity = LaunchImageEntity.parse(object);
                entity.dataList.add(launchImageEntity);
            }
        }

        if (entity.dataList == null) {
            entity.dataList = new ArrayList<>();
        }

        if (entity.dataList.size() > 0) {
            for (LaunchImageEntity launchImageEntity : entity.dataList) {
                // imageType defaults to "" rather than null, so equals is always safe here. The
                // break makes the first matching entry win when several share that type.
                if(launchImageEntity.imageType.equals("5")) {
                    entity.imageUrl = launchImageEntity.imageUrl;
                    break;
                }
            }
        }

    }

    /**
     * One launch image record; every value is copied as a string and absent keys stay empty.
     */
    public static class LaunchImageEntity extends BaseEntity {
        public String id = "";
        public String title = "";
        public String appType = "";
        public String equType = "";
        public String imageType = "";
        public String imageID = "";
        public String imageUrl = "";
        public String description = "";
        public String status = "";
        public String createTime = "";
        public String startTime = "";
        public String endTime = "";

        public static LaunchImageEntity parse(JSONObject jsonObject) throws JSONException {
            LaunchImageEntity entity = new LaunchImageEntity();

            if (jsonObject.has("id")) {
                entity.id = jsonObject.getString("id");
            }
            if (jsonObject.has("title")) {
                entity.title = jsonObject.getString("title");
            }
            if (jsonObject.has("appType")) {
                entity.appType = jsonObject.getString("appType");
            }
            if (jsonObject.has("equType")) {
                entity.equType = jsonObject.getString("equType");
            }
            if (jsonObject.has("imageType")) {
                entity.imageType = jsonObject.getString("imageType");
            }
            if (jsonObject.has("imageID")) {
                entity.imageID = jsonObject.getString("imageID");
            }
            if (jsonObject.has("imageUrl")) {
                entity.imageUrl = jsonObject.getString("imageUrl");
            }
            if (jsonObject.has("description")) {
                entity.description = jsonObject.getString("description");
            }
            if (jsonObject.has("status")) {
                entity.status = jsonObject.getString("status");
            }
            if (jsonObject.has("createTime")) {
                entity.createTime = jsonObject.getString("createTime");
            }
            if (jsonObject.has("startTime")) {
                entity.startTime = jsonObject.getString("startTime");
            }
            if (jsonObject.has("endTime")) {
                entity.endTime = jsonObject.getString("endTime");
            }

            return entity;
        }
    }
}
