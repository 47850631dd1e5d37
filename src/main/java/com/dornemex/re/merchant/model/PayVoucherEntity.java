/*
 * Maps a payment-result response onto one flat object of string fields. Unlike the list parsers,
 * parse reads every key straight from the top-level object, not from a nested "data" object. It
 * takes the result status from that same object. Every field is optional, and an absent key leaves
 * the empty string, so callers cannot tell a missing value from an empty one.
 */
package com.dornemex.re.merchant.model;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功返回的单据信息
 */
public class PayVoucherEntity extends BaseEntity
{
    public static final long serialVersionUID = 648311825999391471L;
    
    /**
     * parse fills this from the same object that carries the payment fields.
     */
    public ResultEntity resultEntity;

    /**
     * Each field below defaults to the empty string and changes only when parse finds the matching
     * key. In every case the JSON key is spelled the same as the field name.
     */
    public String accessToken = "";
    public String appID = "";
    public String appSecret = "";

    /**
     * billID, recID and tradeNo are read from separate keys, and none of them is derived from
     * another.
     */
    public String billID = "";
    public String body = "";
    public String codeUrl = "";
    public String createIP = "";
    public String detail = "";
    public String ecID = "";
    public String id = "";

    public String mchID = "";
    public String mkey = "";
    public String nonceStr = "";
    public String openID = "";
    public String packageStr = "";
    public String paySign = "";
    public String prepayID = "";
    public String projectID = "";
    public String recAmount = "";
    public String recID = "";
    public String sign = "";
    public String signType = "";
    public String signature = "";
    public String ticket = "";
    public String timeStamp = "";
    public String totalFee = "";
    public String tradeNo = "";
    public String tradeType = "";

    /**
     * Each present key is copied with getString, which turns a non-string value into text. For
     * example, a numeric totalFee of 100 is stored as "100", and a value that is an object or
     * array is stored as its JSON text. No field depends on another, so the order of the checks
     * has no effect.
     */
    public static PayVoucherEntity parse(JSONObject jsonObject, Activity activity) throws JSONException
    {
        PayVoucherEntity info = new PayVoucherEntity();
        info.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("accessToken"))
        {
            info.accessToken = jsonObject.getString("accessToken");
        }
        if (jsonObject.has("appID"))
        {
            info.appID = jsonObject.getString("appID");
        }
        if (jsonObject.has("appSecret"))
        {
            info.appSecret = jsonObject.getString("appSecret");
        }
        if (jsonObject.has("billID"))
        {
            info.billID = jsonObject.getString("billID");
        }
        if (jsonObject.has("body"))
        {
            info.body = jsonObject.getString("body");
        }
        if (jsonObject.has("codeUrl"))
        {
            info.codeUrl = jsonObject.getString("codeUrl");
        }
        if (jsonObject.has("createIP"))
        {
            info.createIP = jsonObject.getString("createIP");
        }
        if (jsonObject.has("detail"))
        {
            info.detail = jsonObject.getString("detail");
        }
        if (jsonObject.has("ecID"))
        {
            info.ecID = jsonObject.getString("ecID");
        }
        if (jsonObject.has("id"))
        {
            info.id = jsonObject.getString("id");
        }
        if (jsonObject.has("mchID"))
        {
            info.mchID = jsonObject.getString("mchID");
        }
        if (jsonObject.has("mkey"))
        {
            info.mkey = jsonObject.getString("mkey");
        }
        if (jsonObject.has("nonceStr"))
        {
            info.nonceStr = jsonObject.getString("nonceStr");
        }
        if (jsonObject.has("openID"))
        {
            info.openID = jsonObject.getString("openID");
        }
        // Only the key "packageStr" is read, so a value under any other key leaves this field
        // empty.
        if (jsonObject.has("packageStr"))
        {
            info.packageStr = jsonObject.getString("packageStr");
        }
        if (jsonObject.has("paySign"))
        {
            info.paySign = jsonObject.getString("paySign");
        }
        if (jsonObject.has("prepayID"))
        {
            info.prepayID = jsonObject.getString("prepayID");
        }
        if (jsonObject.has("projectID"))
        {
            info.projectID = jsonObject.getString("projectID");
        }
        // recAmount and totalFee keep the server's text with no numeric parsing or rounding, so
        // any arithmetic must convert them first.
        if (jsonObject.has("recAmount"))
        {
            info.recAmount = jsonObject.getString("recAmount");
        }
        if (jsonObject.has("recID"))
        {
            info.recID = jsonObject.getString("recID");
        }
        if (jsonObject.has("sign"))
        {
            info.sign = jsonObject.getString("sign");
        }
        if (jsonObject.has("signType"))
        {
            info.signType = jsonObject.getString("signType");
        }
        if (jsonObject.has("signature"))
        {
            info.signature = jsonObject.getString("signature");
        }
        if (jsonObject.has("ticket"))
        {
            info.ticket = jsonObject.getString("ticket");
        }
        if (jsonObject.has("timeStamp"))
        {
            info.timeStamp = jsonObject.getString("timeStamp");
        }
        if (jsonObject.has("totalFee"))
        {
            info.totalFee = jsonObject.getString("totalFee");
        }
        if (jsonObject.has("tradeNo"))
        {
            info.tradeNo = jsonObject.getString("tradeNo");
        }
        if (jsonObject.has("tradeType"))
        {
            info.tradeType = jsonObject.getString("tradeType");
        }

        return info;
    }

}
