/*
 * Parses the unpaid-bill summary. After ResultEntity reads the envelope, parse descends into
 * data.unpaidBill, and parseData copies the bill count as received and the bill total through
 * FormatUtils.formatMoney. If data or unpaidBill is missing, both fields stay "".
 */
package com.dornemex.re.merchant.model;

import app.util.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未支付账单
 */
public class UnpaidBillEntity extends BaseEntity{
    public static final long serialVersionUID = 6328218019894114995L;

    public ResultEntity resultEntity;

    public String billCount = "";//未支付账单数量
    public String billAmount = "";//未支付账单金额
    public String billUrl = "";

    public static UnpaidBillEntity parse(JSONObject jsonObject) throws JSONException {
        UnpaidBillEntity result = new UnpaidBillEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);

        if (jsonObject.has("data")) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj.has("unpaidBill")) {
                JSONObject unpaidBill = dataObj.getJSONObject("unpaidBill");
                parseData(result, unpaidBill);
            }
        }
        return result;
    }

    /**
     * Server keys differ from the field names: unpaidBillNum fills billCount and unpaidBillMoney
     * fills billAmount.
     */
    public static void parseData(UnpaidBillEntity result, JSONObject dataObj) throws JSONException {
        if (dataObj.has("unpaidBillNum")) {
            result.billCount = dataObj.getString("unpaidBillNum");
        }
        if (dataObj.has("unpaidBillMoney")) {
            result.billAmount = FormatUtils.formatMoney(dataObj.getString("unpaidBillMoney"));
        }

    }


}
