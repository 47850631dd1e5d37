/*
 * Reads an OAuth2 token response whose fields sit at the top level, with no status envelope, so no
 * ResultEntity is parsed. Each present key is copied as text into the field of the same name; if
 * the server sends the number 7200 for expires_in, for example, the field becomes "7200". userId
 * is not filled here.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 OAuth2 授权结果
 *
 */
public class WechatOauth2Entity extends BaseEntity {
    public static final long serialVersionUID = 6732056139453756356L;
    public String userId = "";
    public String access_token = "";
    public String expires_in = "";
    public String refresh_token = "";
    public String openid = "";
    public String scope = "";
    public String unionid = "";

    public static WechatOauth2Entity parse(JSONObject jsonObject)
            throws JSONException {
        WechatOauth2Entity result = new WechatOauth2Entity();
        if (jsonObject.has("access_token")) {
            result.access_token = jsonObject.getString("access_token");
        }
        if (jsonObject.has("expires_in")) {
            result.expires_in = jsonObject.getString("expires_in");
        }
        if (jsonObject.has("refresh_token")) {
            result.refresh_token = jsonObject.getString("refresh_token");
        }
        if (jsonObject.has("openid")) {
            result.openid = jsonObject.getString("openid");
        }
        if (jsonObject.has("scope")) {
            result.scope = jsonObject.getString("scope");
        }
        if (jsonObject.has("unionid")) {
            result.unionid = jsonObject.getString("unionid");
        }

        return result;
    }

}
