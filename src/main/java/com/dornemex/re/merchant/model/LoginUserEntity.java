/*
 * Turns server JSON replies into LoginUserEntity objects. parse reads a login reply whose data
 * object may hold a curUser block and an ecMerchantBase block, parseProjectData reads a project
 * list under data.projectList, and parseUseData reads a bare array under data. Each entry point
 * first hands the whole reply to ResultEntity.parse, then fills public string fields that start as
 * empty strings and change only when their key is present. The curUser and merchant readers also
 * pass selected values, with the Context, to ConfigStore setters, so parsing has side effects
 * beyond the returned object. House or project rows are built by the nested HouseEntity.parse.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import app.util.ConfigStore;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserEntity extends BaseEntity {
    public static final long serialVersionUID = 1544567927534334477L;
    /**
     * Status part of the reply, filled by ResultEntity.parse in every entry point before any data
     * is read.
     */
    public ResultEntity resultEntity;
    /**
     * Filled from the curUser id key; customerId gets the same value, and the merchant block's
     * userID key goes to the separate userID field instead.
     */
    public String userId = "";
    /**
     * Filled from the curUser name key, unlike the merchant field name below, which takes the
     * merchant block's name.
     */
    public String userName = "";
    public String certificateType = "";//证件类型
    public String projectId = "";
    public String projectName = "";
    public String customerId = "";
    public String ecId = "";
    public String cerNumber = "";//证件号
    public String auditStatus = "";//实名认证审批状态
    public String sex = "";
    public String userImageUrl = "";//用户图像地址
    public String phone = "";
    public String isOpenMerchant = "";//是否已开通商户
    /**
     * Holds HouseEntity rows from curUser houses, data.projectList or the data array, depending on
     * the entry point. parseCurUser, parseProjectData and parseUseData leave it as an empty list
     * when no rows arrive, but parse leaves it null when the reply has no curUser block.
     */
    public List<HouseEntity> dataList = null;

    /*
         * 以下商户信息
         */
    public String ID = "";
    /**
     * These merchant fields, like ID just above, are set only by parseEcMerchantBase, each from
     * the key spelled the same way, except that ID also accepts id, storePic comes from inside a
     * nested JSON string, and openAccountUserName comes from the userName key.
     */
    public String active = "";
    public String address = "";
    public String areaCode = "";
    public String autoConfirmReceivePeriod = "";
    public String businessCode = "";
    public String certificateresult = "";
    public String certificatestatus = "";
    public String cityCode = "";
    public String contacter = "";
    public String content = "";
    public String createTime = "";
    public String creator = "";
    public String deleteTime = "";
    public String deleteUser = "";
    public String email = "";
    public String endTime = "";
    public String expressType = "";
    public String fullname = "";
    public String imageUrl = "";
    public String introduce = "";
    public String isAuditStatus = "";//审核状态
    public String isDelete = "";
    public String leastDeliveryAmt = "";
    public String licenseUrl = "";
    public String merchanttype = "";
    public String mobile = "";
    public String name = "";
    public String number = "";
    public String ownerAuditDesc = "";
    public String ownerAuditStatus = "";
    public String ownerAuditTime = "";
    public String ownerAuditorId = "";
    public String ownerBankBindDesc = "";
    public String ownerBankBindStatus = "";
    public String ownerIdPhotoes = "";
    public String ownerPhone = "";
    public String provinceCode = "";
    public String remark = "";
    public String revenueRate = "";
    public String startDate = "";
    public String startTime = "";
    public String status = "";
    public String storeAuditTime = "";
    public String storeAuditorId = "";
    public String storePic = "";
    public String sys0addtime = "";
    public String sys0adduser = "";
    public String sys0delstate = "";
    public String sys0deltime = "";
    public String sys0deluser = "";
    public String sys0updtime = "";
    public String sys0upduser = "";
    public String thumbUrl = "";
    public String type = "";
    public String updTime = "";
    public String updUser = "";
    /**
     * Comes from the merchant block's userID key and is kept apart from userId, which the curUser
     * block sets.
     */
    public String userID = "";
    /**
     * Read from the merchant block's userName key, not from a key of its own name.
     */
    public String openAccountUserName ="";//商户开户用户名

    /**
     * Reads a login reply. The data key is optional, but when present it must be a JSON object or
     * getJSONObject throws JSONException; inside it curUser and ecMerchantBase are each optional
     * and handled independently, so a reply with only a merchant block still returns an entity
     * with empty user fields.
     */
    public static LoginUserEntity parse(JSONObject jsonObject, Context context)
            throws JSONException {
        LoginUserEntity result = new LoginUserEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data.has("curUser")) {
                parseCurUser(result, data.getJSONObject("curUser"), context);
            }
            // Runs after the user block, so ConfigStore receives the user values first; the two
            // blocks write different fields and call different setter methods, so neither
            // overwrites the other's fields.
            if (data.has("ecMerchantBase")) {
                parseEcMerchantBase(result,
                        data.getJSONObject("ecMerchantBase"), context);
            }

        }

        return result;
    }

    /**
     * Copies each present key of the curUser object into result and at once passes the same value
     * to the matching ConfigStore setter with context, so a partial curUser object updates only
     * the settings for the keys it carries. getString also accepts numbers and returns their text,
     * so a numeric id of 42 becomes "42".
     */
    public static void parseCurUser(LoginUserEntity result,
                                     JSONObject jsonObject, Context context) throws JSONException {
        // The id key is read here for userId and read again further down for customerId.
        if (jsonObject.has("id")) {
            result.userId = jsonObject.getString("id");
            ConfigStore.setUserId(context, result.userId);
        }

        if (jsonObject.has("auditStatus")) {
            result.auditStatus = jsonObject.getString("auditStatus");
            ConfigStore.setAuditStatus(context, result.auditStatus);
        }

        if (jsonObject.has("cerNumber")) {
            result.cerNumber = jsonObject.getString("cerNumber");
            ConfigStore.setCerNumber(context, result.cerNumber);
        }

        if (jsonObject.has("name")) {
            result.userName = jsonObject.getString("name");
            ConfigStore.setUserName(context, result.userName);
        }

        if (jsonObject.has("sex")) {
            result.sex = jsonObject.getString("sex");
            ConfigStore.setSex(context, result.sex);
        }

        if (jsonObject.has("avatar")) {
            result.userImageUrl = jsonObject.getString("avatar");
            ConfigStore.setUserImageUrl(context, result.userImageUrl);
        }
        if (jsonObject.has("ecId")) {
            result.ecId = jsonObject.getString("ecId");
            ConfigStore.setEcId(context, result.ecId);
        }

        if (jsonObject.has("certificateType")) {
            result.certificateType = jsonObject.getString("certificateType");
            ConfigStore.setCertificateType(context, result.certificateType);
        }

        if (jsonObject.has("projectId")) {
            result.projectId = jsonObject.getString("projectId");
            ConfigStore.setProjectId(context, result.projectId);
        }

        if (jsonObject.has("projectName")) {
            result.projectName = jsonObject.getString("projectName");
            ConfigStore.setProjectName(context, result.projectName);
        }

        // Second read of id: customerId and its ConfigStore entry mirror userId rather than coming
        // from a key of their own.
        if (jsonObject.has("id")) {
            result.customerId = jsonObject.getString("id");
            ConfigStore.setCustomerId(context, result.customerId);
        }

        if (jsonObject.has("phone")) {
            result.phone = jsonObject.getString("phone");
            ConfigStore.setPhone(context, result.phone);
        }

        if (jsonObject.has("isOpenMerchant")) {
            result.isOpenMerchant = jsonObject.getString("isOpenMerchant");
            ConfigStore.setIsOpenMerchant(context, result.isOpenMerchant);
        }

        // When present, houses must be a JSON array of objects; a non-object element makes
        // getJSONObject throw and aborts the whole parse. House rows are not sent to ConfigStore.
        if (jsonObject.has("houses")) {
            JSONArray jsonArray = jsonObject.getJSONArray("houses");
            result.dataList = new ArrayList<HouseEntity>();
            for (int i = 0; i < jsonArray.length(); i++) {
                HouseEntity info = HouseEntity.parse(jsonArray.getJSONObject(i));
                result.dataList.add(info);
            }
        }
        // Makes dataList non-null whenever this method runs, so a missing houses key gives an
        // empty list rather than null.
        if (result.dataList == null) {
            result.dataList = new ArrayList<HouseEntity>();
        }
    }

    // 商户信息
    public static void parseEcMerchantBase(LoginUserEntity result,
                                            JSONObject jsonObject, Context context) throws JSONException {
        // Copies the merchant block into the merchant fields. Only ID, address, name,
        // openAccountUserName, ownerPhone and storePic are also passed to ConfigStore; every key
        // read after storePic is copied into result only.
        if (jsonObject.has("ID")) {
            result.ID = jsonObject.getString("ID");
            ConfigStore.setMerchantBaseId(context, result.ID);
        }

        // Checked after ID, so when both keys exist the lowercase one wins: {"ID":"7","id":"9"}
        // leaves ID as "9" and calls setMerchantBaseId twice, ending with "9".
        if (jsonObject.has("id")) {
            result.ID = jsonObject.getString("id");
            ConfigStore.setMerchantBaseId(context, result.ID);
        }

        if (jsonObject.has("address")) {
            result.address = jsonObject.getString("address");
            ConfigStore.setMerchantAddress(context, result.address);
        }

        // The merchant name goes to name, not userName, so the curUser name is kept.
        if (jsonObject.has("name")) {
            result.name = jsonObject.getString("name");
            ConfigStore.setMerchantName(context, result.name);
        }

        // The merchant block's userName key is stored as openAccountUserName.
        if (jsonObject.has("userName")) {
            result.openAccountUserName = jsonObject.getString("userName");
            ConfigStore.setOpenAccountUserName(context, result.openAccountUserName);
        }

        if (jsonObject.has("ownerPhone")) {
            result.ownerPhone = jsonObject.getString("ownerPhone");
            ConfigStore.setMerchantOwnerPhone(context, result.ownerPhone);
        }

        // storePic arrives as a string that itself holds JSON; it is parsed a second time and only
        // its thumbUrl is kept, so the text {"thumbUrl":"s.jpg"} gives storePic "s.jpg". A value
        // that StringUtils.isEmptyValue reports as empty is skipped, while non-empty text that is
        // not a JSON object makes new JSONObject throw JSONException.
        if (jsonObject.has("storePic")) {
            String value = jsonObject.getString("storePic");
            if (!StringUtils.isEmptyValue(value)) {
                JSONObject storePic = new JSONObject(value);
                if (storePic.has("thumbUrl")) {
                    result.storePic = storePic.getString("thumbUrl");
                    ConfigStore.setPic(context, result.storePic);
                }
            }
        }

        // From here on each key is copied as text with no ConfigStore call.
        if (jsonObject.has("active")) {
            result.active = jsonObject.getString("active");
        }

        if (jsonObject.has("areaCode")) {
            result.areaCode = jsonObject.getString("areaCode");
        }

        if (jsonObject.has("autoConfirmReceivePeriod")) {
            result.autoConfirmReceivePeriod = jsonObject
                    .getString("autoConfirmReceivePeriod");
        }

        if (jsonObject.has("businessCode")) {
            result.businessCode = jsonObject.getString("businessCode");
        }

        if (jsonObject.has("certificateresult")) {
            result.certificateresult = jsonObject.getString("certificateresult");
        }

        if (jsonObject.has("certificatestatus")) {
            result.certificatestatus = jsonObject.getString("certificatestatus");
        }

        if (jsonObject.has("cityCode")) {
            result.cityCode = jsonObject.getString("cityCode");
        }

        if (jsonObject.has("contacter")) {
            result.contacter = jsonObject.getString("contacter");
        }

        if (jsonObject.has("content")) {
            result.content = jsonObject.getString("content");
        }

        if (jsonObject.has("createTime")) {
            result.createTime = jsonObject.getString("createTime");
        }

        if (jsonObject.has("creator")) {
            result.creator = jsonObject.getString("creator");
        }

        if (jsonObject.has("deleteTime")) {
            result.deleteTime = jsonObject.getString("deleteTime");
        }

        if (jsonObject.has("deleteUser")) {
            result.deleteUser = jsonObject.getString("deleteUser");
        }

        if (jsonObject.has("email")) {
            result.email = jsonObject.getString("email");
        }

        if (jsonObject.has("endTime")) {
            result.endTime = jsonObject.getString("endTime");
        }

        if (jsonObject.has("expressType")) {
            result.expressType = jsonObject.getString("expressType");
        }

        if (jsonObject.has("fullname")) {
            result.fullname = jsonObject.getString("fullname");
        }

        if (jsonObject.has("imageUrl")) {
            result.imageUrl = jsonObject.getString("imageUrl");
        }

        if (jsonObject.has("introduce")) {
            result.introduce = jsonObject.getString("introduce");
        }

        if (jsonObject.has("isAuditStatus")) {
            result.isAuditStatus = jsonObject.getString("isAuditStatus");
        }

        if (jsonObject.has("isDelete")) {
            result.isDelete = jsonObject.getString("isDelete");
        }

        if (jsonObject.has("leastDeliveryAmt")) {
            result.leastDeliveryAmt = jsonObject.getString("leastDeliveryAmt");
        }

        if (jsonObject.has("licenseUrl")) {
            result.licenseUrl = jsonObject.getString("licenseUrl");
        }

        if (jsonObject.has("merchanttype")) {
            result.merchanttype = jsonObject.getString("merchanttype");
        }

        if (jsonObject.has("mobile")) {
            result.mobile = jsonObject.getString("mobile");
        }

        if (jsonObject.has("ownerAuditDesc")) {
            result.ownerAuditDesc = jsonObject.getString("ownerAuditDesc");
        }

        if (jsonObject.has("number")) {
            result.number = jsonObject.getString("number");
        }

        if (jsonObject.has("ownerAuditStatus")) {
            result.ownerAuditStatus = jsonObject.getString("ownerAuditStatus");
        }

        if (jsonObject.has("ownerAuditTime")) {
            result.ownerAuditTime = jsonObject.getString("ownerAuditTime");
        }

        if (jsonObject.has("ownerAuditorId")) {
            result.ownerAuditorId = jsonObject.getString("ownerAuditorId");
        }

        if (jsonObject.has("ownerBankBindDesc")) {
            result.ownerBankBindDesc = jsonObject.getString("ownerBankBindDesc");
        }

        if (jsonObject.has("ownerBankBindStatus")) {
            result.ownerBankBindStatus = jsonObject.getString("ownerBankBindStatus");
        }

        if (jsonObject.has("ownerIdPhotoes")) {
            result.ownerIdPhotoes = jsonObject.getString("ownerIdPhotoes");
        }

        if (jsonObject.has("provinceCode")) {
            result.provinceCode = jsonObject.getString("provinceCode");
        }

        if (jsonObject.has("remark")) {
            result.remark = jsonObject.getString("remark");
        }

        if (jsonObject.has("revenueRate")) {
            result.revenueRate = jsonObject.getString("revenueRate");
        }

        if (jsonObject.has("startDate")) {
            result.startDate = jsonObject.getString("startDate");
        }

        if (jsonObject.has("startTime")) {
            result.startTime = jsonObject.getString("startTime");
        }

        if (jsonObject.has("status")) {
            result.status = jsonObject.getString("status");
        }

        if (jsonObject.has("storeAuditTime")) {
            result.storeAuditTime = jsonObject.getString("storeAuditTime");
        }

        if (jsonObject.has("storeAuditorId")) {
            result.storeAuditorId = jsonObject.getString("storeAuditorId");
        }

        if (jsonObject.has("sys0addtime")) {
            result.sys0addtime = jsonObject.getString("sys0addtime");
        }

        if (jsonObject.has("sys0adduser")) {
            result.sys0adduser = jsonObject.getString("sys0adduser");
        }

        if (jsonObject.has("sys0delstate")) {
            result.sys0delstate = jsonObject.getString("sys0delstate");
        }

        if (jsonObject.has("sys0deltime")) {
            result.sys0deltime = jsonObject.getString("sys0deltime");
        }

        if (jsonObject.has("sys0deluser")) {
            result.sys0deluser = jsonObject.getString("sys0deluser");
        }

        if (jsonObject.has("sys0updtime")) {
            result.sys0updtime = jsonObject.getString("sys0updtime");
        }

        if (jsonObject.has("sys0upduser")) {
            result.sys0upduser = jsonObject.getString("sys0upduser");
        }

        // The top-level thumbUrl key fills thumbUrl, separate from the thumbUrl nested inside
        // storePic.
        if (jsonObject.has("thumbUrl")) {
            result.thumbUrl = jsonObject.getString("thumbUrl");
        }

        if (jsonObject.has("type")) {
            result.type = jsonObject.getString("type");
        }

        if (jsonObject.has("updTime")) {
            result.updTime = jsonObject.getString("updTime");
        }

        if (jsonObject.has("updUser")) {
            result.updUser = jsonObject.getString("updUser");
        }

        if (jsonObject.has("userID")) {
            result.userID = jsonObject.getString("userID");
        }
    }

    /**
     * Reads a reply whose data object holds a projectList array, with no ConfigStore side effects.
     * data is optional, but once it is present projectList is read without a has check, so its
     * absence or a non-array value throws JSONException.
     */
    public static LoginUserEntity parseProjectData(JSONObject jsonObject)
            throws JSONException {
        LoginUserEntity result = new LoginUserEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("projectList");
            result.dataList = new ArrayList<HouseEntity>();
            for (int i = 0; i < jsonArray.length(); i++) {
                HouseEntity entity = HouseEntity
                        .parse(jsonArray.getJSONObject(i));
                result.dataList.add(entity);
            }
        }

        // Covers the reply without data, so callers get a non-null list, empty when nothing was
        // parsed.
        if (result.dataList == null) {
            result.dataList = new ArrayList<HouseEntity>();
        }

        return result;
    }

    /**
     * Like parseProjectData, but here data itself must be the JSON array of rows; a data object in
     * place of an array makes getJSONArray throw.
     */
    public static LoginUserEntity parseUseData(JSONObject jsonObject)
            throws JSONException {
        LoginUserEntity result = new LoginUserEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            result.dataList = new ArrayList<HouseEntity>();
            for (int i = 0; i < jsonArray.length(); i++) {
                HouseEntity entity = HouseEntity.parse(jsonArray.getJSONObject(i));
                result.dataList.add(entity);
            }
        }

        // Same empty-list default as parseProjectData when data is absent.
        if (result.dataList == null) {
            result.dataList = new ArrayList<HouseEntity>();
        }

        return result;
    }

    /**
     * One project row. parse maps id to projectId and name to projectName, so the same class
     * serves curUser houses, projectList entries and data array items; keys it does not read are
     * ignored.
     */
    public static class HouseEntity extends BaseEntity {
        public static final long serialVersionUID = 713185139954997739L;
        public String projectId = ""; // 项目id
        public String projectName = ""; // 项目名称
        /**
         * Read from the key ecID with exactly that casing; a row that carries ecId instead leaves
         * it empty.
         */
        public String ecID = "";

        /**
         * Not read from JSON; parse never sets it, so every parsed row starts as false.
         */
        public boolean isSelected = false;

        public static HouseEntity parse(JSONObject jsonObject) throws JSONException {
            HouseEntity result = new HouseEntity();
            if (jsonObject.has("id")) {
                result.projectId = jsonObject.getString("id");
            }
            if (jsonObject.has("name")) {
                result.projectName = jsonObject.getString("name");
            }
            if (jsonObject.has("ecID")) {
                result.ecID = jsonObject.getString("ecID");
            }
            return result;
        }
    }
}
