/*
 * Parses a login response: the result status plus the data value, which is taken as the access
 * token and saved straight into ConfigStore, so parsing also persists the login.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import app.util.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEntity extends BaseEntity {
    public static final long serialVersionUID = -8932770732641736621L;

    public ResultEntity resultEntity;

    public String access_token = "";

    public static LoginEntity parse(JSONObject jsonObject, Context mContext) throws JSONException {
        LoginEntity entity = new LoginEntity();

        entity.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            // getString coerces a non-string data value to its string form. The token is saved
            // only when data is present, so a reply without it leaves any earlier stored token
            // untouched.
            String data = jsonObject.getString("data");
            entity.access_token = data;

            ConfigStore.setAccessToken(mContext, entity.access_token);
        }

        return entity;
    }
}
