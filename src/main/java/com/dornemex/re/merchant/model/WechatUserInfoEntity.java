/*
 * Holds a user profile of ten string fields, filled from a JSON object by parse, which builds a
 * new entity and copies each same-named key only when it is present.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatUserInfoEntity extends BaseEntity {

	public static final long serialVersionUID = -5650413036769454702L;
	/** 用户ID */
	public String userId = "";
	/** 性别 */
	public String sex = "";
	/** 昵称 */
	public String nickname = "";
	/** unionId */
	public String unionid = "";
	/** 省份 */
	public String province = "";
	/** openId */
	public String openid = "";
	/** 语言 */
	public String language = "";
	/** 头像url */
	public String headimgurl = "";
	/** 国家 */
	public String country = "";
	/** 城市 */
	public String city = "";

	/**
	 * Missing keys keep their empty-string defaults, so a partial object still gives an entity
	 * with no null fields from absent keys, and an object with none of the keys gives all empty
	 * strings.
	 */
	public static WechatUserInfoEntity parse(JSONObject object)throws JSONException{
		WechatUserInfoEntity model=new WechatUserInfoEntity();
		if(object.has("userId")) model.userId=object.getString("userId");
		if(object.has("sex")) model.sex=object.getString("sex");
		if(object.has("nickname")) model.nickname=object.getString("nickname");
		if(object.has("unionid")) model.unionid=object.getString("unionid");
		if(object.has("province")) model.province=object.getString("province");
		if(object.has("openid")) model.openid=object.getString("openid");
		if(object.has("language")) model.language=object.getString("language");
		if(object.has("headimgurl")) model.headimgurl=object.getString("headimgurl");
		if(object.has("country")) model.country=object.getString("country");
		if(object.has("city")) model.city=object.getString("city");
		return model;
	}
}
