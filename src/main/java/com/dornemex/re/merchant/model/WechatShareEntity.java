/*
 * Holds a share link and description read from JSON; parse copies each key only when present, so
 * absent keys keep the empty-string defaults.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatShareEntity extends BaseEntity {

	public static final long serialVersionUID = 2460713835990645189L;

	/** 分享链接 */
	public String link = "";
	/** 分享描述 */
	public String des = "";
	public static WechatShareEntity parse(JSONObject object,Context context)throws JSONException{
		WechatShareEntity model=new WechatShareEntity();
		if(object.has("link")) model.link=object.getString("link");
		if(object.has("des")) model.des=object.getString("des");
		return model;
	}
}
