/*
 * Copies the fields of a QQ login response into strings, reading each key from the top-level
 * object. There is no "data" wrapper and no result status, unlike the list entities. A field keeps
 * its empty default whenever its key is absent.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯开放平台QQ登录返回的参数
 */
public class QQOauth2Entity extends BaseEntity
{

    public static final long serialVersionUID = 5596420406979989191L;
    
    /**
     * Each field name matches its JSON key exactly, underscores included. Renaming a field does
     * not change which key is read; only changing the key passed to has and getString does.
     */
    public String ret = "";
    public String pay_token = "";
    public String pf = "";
    public String query_authority_cost = "";
    public String authority_cost = "";
    public String openid = "";
    public String expires_in = "";
    public String pfkey = "";
    public String msg = "";
    public String access_token = "";
    public String login_cost = "";

    /**
     * getString turns numeric values into text, so a numeric ret of 0 is stored as "0" and
     * expires_in is stored as digits. Callers must convert these themselves before comparing or
     * doing arithmetic.
     */
    public static QQOauth2Entity parse(JSONObject jsonObject) throws JSONException
    {
        QQOauth2Entity entity = new QQOauth2Entity();
        
        if(jsonObject.has("ret"))
        {
            entity.ret = jsonObject.getString("ret");
        }
        
        if(jsonObject.has("pay_token"))
        {
            entity.pay_token = jsonObject.getString("pay_token");
        }
        
        if(jsonObject.has("pf"))
        {
            entity.pf = jsonObject.getString("pf");
        }
        
        if(jsonObject.has("query_authority_cost"))
        {
            entity.query_authority_cost = jsonObject.getString("query_authority_cost");
        }
        
        if(jsonObject.has("authority_cost"))
        {
            entity.authority_cost = jsonObject.getString("authority_cost");
        }
        
        if(jsonObject.has("openid"))
        {
            entity.openid = jsonObject.getString("openid");
        }
        
        if(jsonObject.has("expires_in"))
        {
            entity.expires_in = jsonObject.getString("expires_in");
        }
        
        if(jsonObject.has("pfkey"))
        {
            entity.pfkey = jsonObject.getString("pfkey");
        }
        
        if(jsonObject.has("msg"))
        {
            entity.msg = jsonObject.getString("msg");
        }
        
        if(jsonObject.has("access_token"))
        {
            entity.access_token = jsonObject.getString("access_token");
        }
        
        if(jsonObject.has("login_cost"))
        {
            entity.login_cost = jsonObject.getString("login_cost");
        }
        
        return entity;
    }
}
