/*
 * Reads image-upload results into text fields: idList, urlList and imgUrl; storePic for a single
 * image; and storePicList, a JSON array of thumbUrl/url pairs. parse(String) takes a response
 * whose data maps to a list of SaveFileBean. parse(JSONObject) takes a response whose data is one
 * string of semicolon-separated groups, trims its commas and hands it to parseData. Fields the
 * chosen path does not reach keep "".
 */
package com.dornemex.re.merchant.model;

import com.dornemex.re.merchant.improve.common.bean.SaveFileBean;

import com.google.gson.reflect.TypeToken;
import app.util.ImageHelper;
import app.util.InputLengthWatcher;
import app.common.JsonUtils;
import app.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传
 */
public class SubmitImageResultEntity extends BaseEntity{
    public static final long serialVersionUID = -1131200789348233375L;
    public ResultEntity resultEntity;
    public String imgUrl = "";
    public String data = "";
    public String idList = "";
    public String urlList = "";
    public String storePic = "";
    public String storePicList = "";

    /**
     * Each SaveFileBean adds its id, url and thumbUrl to three lists in the same order, and
     * ImageHelper.joinStrings then joins each list. imgUrl therefore holds the thumbnail URLs, not
     * the full ones.
     */
    public static SubmitImageResultEntity parse(String content) throws Exception {
        SubmitImageResultEntity result = new SubmitImageResultEntity();
        JSONObject jsonObject;
        jsonObject = new JSONObject(content);
        result.resultEntity = ResultEntity.parse(jsonObject);
        List<SaveFileBean> saveFileBeanList = JsonUtils.fromJsonType(result.resultEntity.getData(), new TypeToken<List<SaveFileBean>>() {
        }.getType());
        List<String> id = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        List<String> thumbUrls = new ArrayList<>();
        if (!ListUtils.isEmpty(saveFileBeanList)) {
            JSONArray imageArray = new JSONArray();

            for (SaveFileBean saveFileBean : saveFileBeanList) {
                id.add(saveFileBean.id);
                urls.add(saveFileBean.url);
                thumbUrls.add(saveFileBean.thumbUrl);

                JSONObject image = new JSONObject();
                image.put("thumbUrl", saveFileBean.thumbUrl);
                image.put("url", saveFileBean.url);
                //单张商品图片
                if (saveFileBeanList.size() == 1) {
                    result.storePic = image.toString();
                }

                imageArray.put(image);
            }
            result.storePicList = imageArray.toString();
        }
        result.idList = ImageHelper.joinStrings(id);
        result.urlList = ImageHelper.joinStrings(urls);
        result.imgUrl = ImageHelper.joinStrings(thumbUrls);
        return result;
    }

    /**
     * content is expected as "ids;thumbUrls;urls", each part a comma list. For example,
     * "7,8;t7,t8;u7,u8" gives idList "7,8", urlList "u7,u8", imgUrl "u7", storePic
     * {"thumbUrl":"t7,t8","url":"u7,u8"} and storePicList
     * [{"thumbUrl":"t7","url":"u7"},{"thumbUrl":"t8","url":"u8"}]. With only two groups, urlList
     * takes the second one.
     */
    public static void parseData(SubmitImageResultEntity result, String content) throws JSONException {

        String[] groups = null;
        groups = content.split(";");
        if (groups != null && groups.length > 0) {
            result.idList = groups[0];
            if ( groups.length > 2) {
                result.urlList = groups[2];
            } else if (groups.length > 1) {
                result.urlList = groups[1];
            }
            // When isEmptyValue reports the URL group as empty, the method returns here, so
            // storePic and storePicList are not built.
            if (InputLengthWatcher.isEmptyValue(result.urlList)) {
                return;
            }
            String[] urls = result.urlList.split(",");
            if (urls != null && urls.length > 0 && !urls[0].equals("")) {
                result.imgUrl = urls[0];
            }
        }

            // With fewer than three groups, indexing groups[2] throws, and the catch leaves
            // storePic unchanged.
            try{
                JSONObject image = new JSONObject();
                image.put("thumbUrl", groups[1]);
                image.put("url", groups[2]);
                result.storePic = image.toString();
            }catch (Exception exception){

            }

             try{
                 JSONArray imageArray = new JSONArray();
                 String data = content;
                 String[]  datas = data.split(";");
                 String[]  ids = datas[0].split(",");
                 String[]  thumbUrls = datas[1].split(",");
                 String[]  urls = datas[2].split(",");
                 // Pairs are matched by index against ids. If the thumbnail or URL list is shorter
                 // than ids, the index throws and storePicList stays unchanged rather than partly
                 // filled.
                 for (int i = 0; i < ids.length; i++) {
                    JSONObject image = new JSONObject();
                    image.put("thumbUrl", thumbUrls[i]);
                    image.put("url", urls[i]);
                    imageArray.put(image);
                }
                result.storePicList = imageArray.toString();
            }catch (Exception exception){

             }
    }

    public static SubmitImageResultEntity parse(JSONObject jsonObject) throws JSONException {
        SubmitImageResultEntity result = new SubmitImageResultEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            result.data = jsonObject.getString("data");
            // Only one trailing comma is removed; then ",;" becomes ";". So "7,8,;t7,t8,;u7,u8,"
            // reaches parseData as "7,8;t7,t8;u7,u8".
            if (result.data.endsWith(",")) {
                //删除末尾逗号
                result.data = result.data.substring(0, result.data.length() - 1);
            }
            //替换;前的逗号
            parseData(result, result.data.replace(",;", ";"));
        }

        return result;
    }

}
