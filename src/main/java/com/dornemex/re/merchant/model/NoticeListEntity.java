/*
 * Parses a notice reply: the optional data object may hold a noticeList array, and each element
 * becomes a NoticeEntity carrying title text, imageUrl and id.
 */
package com.dornemex.re.merchant.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListEntity extends BaseEntity {
    public static final long serialVersionUID = 2078739994626129410L;
    public ResultEntity resultEntity;
    public List<NoticeEntity> noticeList = null;

    public static NoticeListEntity parse(JSONObject jsonObject) throws JSONException {
        NoticeListEntity result = new NoticeListEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        // Without data, parseData is skipped and noticeList stays null; with data, parseData
        // leaves a non-null list, empty when noticeList is absent.
        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.getJSONObject("data");
            parseData(result, data);
        }

        return result;
    }

    public static void parseData(NoticeListEntity result, JSONObject data) throws JSONException {
        if (data.has("noticeList")) {
            // Each element must be a JSON object; any other element makes getJSONObject throw and
            // aborts the whole parse.
            JSONArray jsonArray = data.getJSONArray("noticeList");
            result.noticeList = new ArrayList<NoticeEntity>();
            for (int i = 0; i < jsonArray.length(); i++) {
                NoticeEntity entity = NoticeEntity.parse(jsonArray
                        .getJSONObject(i));
                result.noticeList.add(entity);
            }
        }

        if (result.noticeList == null) {
            result.noticeList = new ArrayList<NoticeEntity>();
        }
    }

    public static class NoticeEntity extends BaseEntity {
        public static final long serialVersionUID = 1958753270599955232L;
        /**
         * Holds the notice's title key, not a key called context.
         */
        public String context = "";
        public String imageUrl = "";
        public String id = "";

        public static NoticeEntity parse(JSONObject jsonObject) throws JSONException {
            NoticeEntity result = new NoticeEntity();

            if (jsonObject.has("title")) {
                result.context = jsonObject.getString("title");
                // Removes every occurrence of a <p> followed by exactly five tab characters and
                // </p>, so that empty paragraph followed by Sale becomes just Sale; any other
                // markup in the title stays.
                result.context = result.context.replace("<p>\t\t\t\t\t</p>", "");
            }
            if (jsonObject.has("imageUrl")) {
                result.imageUrl = jsonObject.getString("imageUrl");
            }
            if (jsonObject.has("id")) {
                result.id = jsonObject.getString("id");
            }
            return result;
        }
    }
}
