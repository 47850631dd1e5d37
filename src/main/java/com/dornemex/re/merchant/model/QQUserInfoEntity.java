/*
 * Copies a QQ user-profile response into string fields, one for each key read from the top-level
 * object. parse checks each key with has before calling getString, so a partial profile still
 * parses and any absent value stays an empty string. No status object or nested "data" is
 * involved, and no field depends on another.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯开放平台用户信息
 */
public class QQUserInfoEntity extends BaseEntity
{

    public static final long serialVersionUID = 4770596076393804852L;
    
    /**
     * The figureurl variants, vip flags, level and gender are all kept as text. getString converts
     * numbers and booleans, so a vip value of 1 becomes "1" and true becomes "true".
     */
    public String is_yellow_year_vip = "";
    public String ret = "";
    public String figureurl_qq_1 = "";
    public String figureurl_qq_2 = "";
    public String nickname = "";
    public String yellow_vip_level = "";
    public String is_lost = "";
    public String msg = "";
    public String city = "";
    public String figureurl_1 = "";
    public String vip = "";
    public String level = "";
    public String figureurl_2 = "";
    public String province = "";
    public String is_yellow_vip = "";
    public String gender = "";
    public String figureurl = "";
    
    /**
     * Keys are read in a fixed order, but the order has no effect because every field is
     * independent. Adding a profile field needs both a new field and a new has/getString pair
     * here, because nothing maps keys to fields automatically.
     */
    public static QQUserInfoEntity parse(JSONObject jsonObject) throws JSONException
    {
        QQUserInfoEntity entity = new QQUserInfoEntity();
        
        if(jsonObject.has("is_yellow_year_vip"))
        {
            entity.is_yellow_year_vip = jsonObject.getString("is_yellow_year_vip");
        }
        
        // ret and msg are copied like every other field, and parse does not act on their values.
        if(jsonObject.has("ret"))
        {
            entity.ret = jsonObject.getString("ret");
        }
        
        if(jsonObject.has("figureurl_qq_1"))
        {
            entity.figureurl_qq_1 = jsonObject.getString("figureurl_qq_1");
        }
        
        if(jsonObject.has("figureurl_qq_2"))
        {
            entity.figureurl_qq_2 = jsonObject.getString("figureurl_qq_2");
        }
        
        if(jsonObject.has("nickname"))
        {
            entity.nickname = jsonObject.getString("nickname");
        }
        
        if(jsonObject.has("yellow_vip_level"))
        {
            entity.yellow_vip_level = jsonObject.getString("yellow_vip_level");
        }
        
        if(jsonObject.has("is_lost"))
        {
            entity.is_lost = jsonObject.getString("is_lost");
        }
        
        if(jsonObject.has("msg"))
        {
            entity.msg = jsonObject.getString("msg");
        }
        
        if(jsonObject.has("city"))
        {
            entity.city = jsonObject.getString("city");
        }
        
        if(jsonObject.has("figureurl_1"))
        {
            entity.figureurl_1 = jsonObject.getString("figureurl_1");
        }
        
        if(jsonObject.has("vip"))
        {
            entity.vip = jsonObject.getString("vip");
        }
        
        if(jsonObject.has("level"))
        {
            entity.level = jsonObject.getString("level");
        }
        
        if(jsonObject.has("figureurl_2"))
        {
            entity.figureurl_2 = jsonObject.getString("figureurl_2");
        }
        
        if(jsonObject.has("province"))
        {
            entity.province = jsonObject.getString("province");
        }
        
        if(jsonObject.has("is_yellow_vip"))
        {
            entity.is_yellow_vip = jsonObject.getString("is_yellow_vip");
        }
        
        if(jsonObject.has("gender"))
        {
            entity.gender = jsonObject.getString("gender");
        }
        
        if(jsonObject.has("figureurl"))
        {
            entity.figureurl = jsonObject.getString("figureurl");
        }
        
        // A new object is built on every call, and the method never returns null.
        return entity;
    }
}
