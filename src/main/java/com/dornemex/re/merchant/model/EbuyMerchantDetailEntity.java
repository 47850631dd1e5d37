/*
 * Builds a merchant detail object from a server JSON response. It copies each known key into a
 * string field with an empty default, and it accepts alternate key names for the id, name and
 * introduction. Some values arrive as JSON text inside a string: the store picture, the image list
 * and the license list. Those are parsed a second time before use. The store picture's thumbnail
 * is also saved to ConfigStore. Service projects are mirrored into a second list of product
 * entities that share the same id, name, address and audit status.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import app.util.ConfigStore;
import app.util.InputLengthWatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbuyMerchantDetailEntity extends BaseEntity {
    public static final long serialVersionUID = 6328218019894114995L;

    public ResultEntity resultEntity;

    public String ecMerchantId = ""; //编码
    public String merchantName = ""; //名称
    public String merchantStorePic = ""; //封面
    public String ownerName = ""; //法人
    public String address = ""; //详细地址
    public ArrayList<CheckImgUrlEntity> imageUrlList;
    public ArrayList<CheckImgUrlEntity> licenseUrlList; //营业执照
    public String ownerIdPhotoes = ""; //法人证件照
    public String merchantIntroduce = ""; //商家介绍
    public String startTime = ""; //营业开始时间
    public String endTime = ""; //营业结束时间
    public String deliveryMethodVoList = ""; //到店方式
    public String ownerPhone = ""; //法人电话
    public ArrayList<ServiceProjectListEntity.ServiceProjectEntity> serviceProjectList;
    public String mobile = "";
    public String provinceCode = "";
    public String cityCode = "";
    public String areaCode = "";
    public String province = "";
    public String city = "";
    public String area = "";
    public String merchantType = "";
    public String companyName = "";
    public String ecId = "";
    public String ecName = "";

    public ArrayList<BdcProductListEntity.BdcProductEntity> bdcProductEntities;
    public int active = -1;

    /**
     * Expects the merchant under data.ebuyMerchantDetail. resultEntity comes from the top-level
     * object even when data or that key is missing, in which case every field keeps its default.
     */
    public static EbuyMerchantDetailEntity parse(JSONObject jsonObject, Context mContext) throws JSONException {
        EbuyMerchantDetailEntity entity = new EbuyMerchantDetailEntity();
        
        entity.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data.has("ebuyMerchantDetail")) {
                parseData(entity, data.getJSONObject("ebuyMerchantDetail"), mContext);
            }
        }
        return entity;
    }

    /**
     * Variant for responses whose merchant fields sit directly under data, with no
     * ebuyMerchantDetail wrapper.
     */
    public static EbuyMerchantDetailEntity parseData(JSONObject jsonObject, Context mContext) throws JSONException {
        EbuyMerchantDetailEntity entity = new EbuyMerchantDetailEntity();

        entity.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            parseData(entity, jsonObject.getJSONObject("data"), mContext);
        }
        return entity;
    }

    /**
     * Fills the given entity in place, and keys that are absent leave fields untouched. When two
     * keys feed one field, the one checked later wins.
     */
    public static void parseData(EbuyMerchantDetailEntity entity,
                                 JSONObject data,
                                 Context mContext) throws JSONException {
        if (data.has("ecMerchantId")) {
            entity.ecMerchantId = data.getString("ecMerchantId");
        }
        // Because merchantId is checked after ecMerchantId, a payload with
        // {"ecMerchantId":"A","merchantId":"B"} ends with ecMerchantId = "B". The same ordering
        // makes name override merchantName and introduce override merchantIntroduce.
        if (data.has("merchantId")) {
            entity.ecMerchantId = data.getString("merchantId");
        }
        if (data.has("merchantName")) {
            entity.merchantName = data.getString("merchantName");
        }
        if (data.has("name")) {
            entity.merchantName = data.getString("name");
        }
        if (data.has("merchantStorePic")) {
            // The value is a JSON object encoded as a string. Malformed text makes new JSONObject
            // throw JSONException, which aborts the whole parse.
            String merchantStorePic = data.getString("merchantStorePic");
            if (!InputLengthWatcher.isEmptyValue(merchantStorePic)) {
                JSONObject json = new JSONObject(merchantStorePic);
                if (json.has("thumbUrl"))
                    entity.merchantStorePic = json.getString("thumbUrl"); //取缩略图
                // Runs whenever the string is non-empty, even if thumbUrl is missing. In that case
                // the field's earlier value is what gets stored.
                ConfigStore.setPic(mContext, entity.merchantStorePic);
            }
        }
        if (data.has("ownerName")) {
            entity.ownerName = data.getString("ownerName");
        }
        if (data.has("address")) {
            entity.address = data.getString("address");
        }
        if (data.has("imageUrl")) {
            // Also a string holding a JSON array. If the key is absent or empty, imageUrlList
            // stays null instead of becoming an empty list, and licenseUrlList follows the same
            // rule.
            String imageUrls = data.getString("imageUrl");
            if (!InputLengthWatcher.isEmptyValue(imageUrls)) {
                entity.imageUrlList = ImageListEntity.parse(new JSONArray(imageUrls)).dataList;
            }
        }
        if (data.has("licenseUrl")) {
            String licenseUrl = data.getString("licenseUrl");
            if (!InputLengthWatcher.isEmptyValue(licenseUrl)) {
                entity.licenseUrlList = ImageListEntity.parse(new JSONArray(licenseUrl)).dataList;
            }
        }
        if (data.has("ownerIdPhotoes")) {
            entity.ownerIdPhotoes = data.getString("ownerIdPhotoes");
        }
        if (data.has("merchantIntroduce")) {
            entity.merchantIntroduce = data.getString("merchantIntroduce");
        }
        if (data.has("introduce")) {
            entity.merchantIntroduce = data.getString("introduce");
        }
        if (data.has("startTime")) {
            entity.startTime = data.getString("startTime");
        }
        if (data.has("endTime")) {
            entity.endTime = data.getString("endTime");
        }
        if (data.has("deliveryMethodVoList")) {
            entity.deliveryMethodVoList = data.getString("deliveryMethodVoList");
        }
        if (data.has("ownerPhone")) {
            entity.ownerPhone = data.getString("ownerPhone");
        }
        // Created before the check, so bdcProductEntities is always a list, empty when
        // serviceProjects is absent. serviceProjectList stays null in that case.
        entity.bdcProductEntities = new ArrayList<>();
        if (data.has("serviceProjects")) {
            entity.serviceProjectList = ServiceProjectListEntity.parse(data.getJSONArray("serviceProjects")).dataList;
            // Maps each service project to exactly one product entity in the same order, copying
            // only id, name, address and audit status.
            for (ServiceProjectListEntity.ServiceProjectEntity mbuyMerchantEntity : entity.serviceProjectList) {
                BdcProductListEntity.BdcProductEntity bdcProductEntity = new BdcProductListEntity.BdcProductEntity();
                bdcProductEntity.bdcProjectId = mbuyMerchantEntity.projectId;
                bdcProductEntity.projectName = mbuyMerchantEntity.projectName;
                bdcProductEntity.address = mbuyMerchantEntity.projectAddress;
                bdcProductEntity.auditStatus = mbuyMerchantEntity.auditStatus;
                entity.bdcProductEntities.add(bdcProductEntity);
            }
        }

        if (data.has("mobile")) {
            entity.mobile = data.getString("mobile");
        }
        if (data.has("provinceCode")) {
            entity.provinceCode = data.getString("provinceCode");
        }
        if (data.has("cityCode")) {
            entity.cityCode = data.getString("cityCode");
        }
        if (data.has("areaCode")) {
            entity.areaCode = data.getString("areaCode");
        }
        if (data.has("province")) {
            entity.province = data.getString("province");
        }
        if (data.has("city")) {
            entity.city = data.getString("city");
        }
        if (data.has("area")) {
            entity.area = data.getString("area");
        }
        if (data.has("merchantType")) {
            entity.merchantType = data.getString("merchantType");
        }
        if (data.has("companyName")) {
            entity.companyName = data.getString("companyName");
        }
        if (data.has("ecId")) {
            entity.ecId = data.getString("ecId");
        }
        if (data.has("ecName")) {
            entity.ecName = data.getString("ecName");
        }
        // optInt returns 0 when the key is missing or not numeric, so the default of -1 never
        // survives this method.
        entity.active = data.optInt("active");

    }

}
