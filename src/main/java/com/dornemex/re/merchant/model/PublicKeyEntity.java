/*
 * Reads a pair of strings from the "data" object of a response. The values under "e" and "m" are
 * copied unchanged, and the result status is read from the top level.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取的公钥
 */
public class PublicKeyEntity extends BaseEntity
{
	public static final long serialVersionUID = -6334787008333503533L;

	public ResultEntity resultEntity;

    public String e = "";
    public String m = "";

    public static PublicKeyEntity parse(JSONObject jsonObject) throws JSONException
    {
        PublicKeyEntity card = new PublicKeyEntity();
        card.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        // If "data" is missing, both e and m stay empty strings, so callers have to check them
        // before use.
        if (jsonObject.has("data"))
        {
            parseData(card, jsonObject.getJSONObject("data"));
        }

        return card;
    }

    public static void parseData(PublicKeyEntity card, JSONObject jsonObject) throws JSONException
    {
        if (jsonObject.has("e"))
        {
            card.e = jsonObject.getString("e");
        }
        
        if (jsonObject.has("m"))
        {
            card.m = jsonObject.getString("m");
        }
    }
}
