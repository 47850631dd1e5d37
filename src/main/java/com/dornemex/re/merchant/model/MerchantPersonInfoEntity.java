/*
 * Reads a reply whose optional data object carries the account, bank and ID fields declared below
 * into a MerchantPersonInfoEntity. parse hands the whole reply to ResultEntity.parse and then lets
 * parseData copy each present key as text into the field of the same name; absent keys keep their
 * empty-string defaults. Only idExpiryDate is reshaped, keeping the part before the first space.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantPersonInfoEntity extends BaseEntity {
    public static final long serialVersionUID = 6328218019894114995L;
    public ResultEntity resultEntity;
    public String regPhone = "";        //法定人注册手机号
    public String accountId = "";       //账户id
    public String linkedBankCode = "";  //联行号
    public String idExpiryDate = "";    //有效期
    public String bankName = "";        //绑定银行名称
    public String bankNumber = "";      //银行账号
    public String accountName = "";     //银行账户名
    public String linkedPhone = "";
    /**
     * Filled from keys of the same spelling, separate from idfrontpic and idbackpic below.
     */
    public String personIDPhoto1 = "";
    public String personIDPhoto2 = "";
    public String personname = "";
    public String personprofession = "";
    public String professiontype = "";
    public String idnumber = "";
    public String idaddress = "";
    public String idfrontpic = "";      //法人身份证正面照
    public String idbackpic = "";       //法人身份证反面照

    /**
     * data is optional, but when present it must be a JSON object or getJSONObject throws
     * JSONException; without it only resultEntity is filled.
     */
    public static MerchantPersonInfoEntity parse(JSONObject jsonObject, Context context) throws JSONException {
        MerchantPersonInfoEntity result = new MerchantPersonInfoEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            parseData(result, jsonObject.getJSONObject("data"), context);
        }
        return result;
    }

    /**
     * Copies each present key as text; getString turns numbers into their text form, so a numeric
     * accountId of 1001 becomes "1001".
     */
    public static void parseData(MerchantPersonInfoEntity result, JSONObject jsonObject, Context context) throws JSONException {
        if (jsonObject.has("regPhone")) {
            result.regPhone = jsonObject.getString("regPhone");
        }
        if (jsonObject.has("accountId")) {
            result.accountId = jsonObject.getString("accountId");
        }
        if (jsonObject.has("linkedBankCode")) {
            result.linkedBankCode = jsonObject.getString("linkedBankCode");
        }
        if (jsonObject.has("idExpiryDate")) {
            result.idExpiryDate = jsonObject.getString("idExpiryDate");
            // Keeps only the text before the first space, so "2030-05-01 00:00:00" becomes
            // "2030-05-01"; a value with no space is kept whole, and a value
            // StringUtils.isEmptyValue reports as empty is left as read.
            if (!StringUtils.isEmptyValue(result.idExpiryDate)) {
                String[] date = result.idExpiryDate.split(" ");
                result.idExpiryDate = date[0];
            }
        }
        if (jsonObject.has("bankName")) {
            result.bankName = jsonObject.getString("bankName");
        }
        if (jsonObject.has("bankNumber")) {
            result.bankNumber = jsonObject.getString("bankNumber");
        }
        if (jsonObject.has("accountName")) {
            result.accountName = jsonObject.getString("accountName");
        }
        if (jsonObject.has("linkedPhone")) {
            result.linkedPhone = jsonObject.getString("linkedPhone");
        }
        if (jsonObject.has("personIDPhoto1")) {
            result.personIDPhoto1 = jsonObject.getString("personIDPhoto1");
        }
        if (jsonObject.has("personIDPhoto2")) {
            result.personIDPhoto2 = jsonObject.getString("personIDPhoto2");
        }
        if (jsonObject.has("personname")) {
            result.personname = jsonObject.getString("personname");
        }
        if (jsonObject.has("personprofession")) {
            result.personprofession = jsonObject.getString("personprofession");
        }
        if (jsonObject.has("professiontype")) {
            result.professiontype = jsonObject.getString("professiontype");
        }
        if (jsonObject.has("idnumber")) {
            result.idnumber = jsonObject.getString("idnumber");
        }
        if (jsonObject.has("idaddress")) {
            result.idaddress = jsonObject.getString("idaddress");
        }
        if (jsonObject.has("idfrontpic")) {
            result.idfrontpic = jsonObject.getString("idfrontpic");
        }
        if (jsonObject.has("idbackpic")) {
            result.idbackpic = jsonObject.getString("idbackpic");
        }
    }
}
