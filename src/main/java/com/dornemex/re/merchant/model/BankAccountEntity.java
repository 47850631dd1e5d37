/*
 * Parses a response carrying one bank account identifier: parse stores the top-level status via
 * ResultEntity and, if a data object exists, parseData copies its accountId member into
 * bankAccountId.
 */
package com.dornemex.re.merchant.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

//银行账户实体
public class BankAccountEntity extends BaseEntity {
    public static final long serialVersionUID = 6328218019894114995L;
    public String bankAccountId = "";
    public ResultEntity resultEntity;

    public static BankAccountEntity parse(JSONObject json, Context ctx)
            throws JSONException {
        BankAccountEntity entity = new BankAccountEntity();
        entity.resultEntity = ResultEntity.parse(json);
        if (json.has("data")) {
            JSONObject dataobj;
            dataobj = json.getJSONObject("data");
            parseData(entity, dataobj, ctx);
        }

        return entity;
    }

    /**
     * The JSON key is accountId while the field is bankAccountId; when the key is missing the
     * field stays empty.
     */
    public static void parseData(BankAccountEntity entity, JSONObject json,
                                 Context ctx) throws JSONException {
        if (json.has("accountId")) {
            entity.bankAccountId = json.getString("accountId");
        }
    }
}
