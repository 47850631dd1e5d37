/*
 * Parses the settlement-center response. After ResultEntity reads the envelope, parse descends
 * into data.settleCenterDto, and parseData copies the amounts, the bank-binding flag and the
 * points from it. If either nested object is missing, every field keeps its default. Two of the
 * amounts pass through FormatUtils.formatMoney; the other two amounts and the flag are stored as
 * received.
 */
package com.dornemex.re.merchant.model;

import app.util.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算中心
 */
public class SettleCenterEntity extends BaseEntity {
    public static final long serialVersionUID = 6328218019894114995L;

    public ResultEntity resultEntity;

    public String availableAmount = ""; // 可提现金额
    public String ordersTotal = ""; // 钱包金额
    public String waitSettlementAmount = ""; // 待结算金额
    public String alreadySettlementAmount = ""; // 已结算金额
    public String isBankBind = ""; // 银行卡绑定
    /**
     * 0 when absent, since it has no initializer.
     */
    public int totalIntegral; // 总积分
    /**
     * Null, not "", when the key is absent.
     */
    public String integralName;//积分名称

    public static SettleCenterEntity parse(JSONObject jsonObject) throws JSONException {
        SettleCenterEntity result = new SettleCenterEntity();
        result.resultEntity = ResultEntity.parse(jsonObject);
        if (jsonObject.has("data")) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj.has("settleCenterDto")) {
                JSONObject settleCenterDto = dataObj.getJSONObject("settleCenterDto");
                parseData(result, settleCenterDto);
            }
        }
        return result;
    }

    /**
     * dataObj is the settleCenterDto object, not the whole response.
     */
    public static void parseData(SettleCenterEntity result, JSONObject dataObj) throws JSONException {
        if (dataObj.has("availableAmount")) {
            result.availableAmount = dataObj.getString("availableAmount");
        }
        if (dataObj.has("ordersTotal")) {
            // Only ordersTotal and alreadySettlementAmount are formatted; availableAmount and
            // waitSettlementAmount are kept exactly as the server sent them.
            result.ordersTotal = FormatUtils.formatMoney(dataObj.getString("ordersTotal"));
        }
        if (dataObj.has("waitSettlementAmount")) {
            result.waitSettlementAmount = dataObj.getString("waitSettlementAmount");
        }
        if (dataObj.has("alreadySettlementAmount")) {
            result.alreadySettlementAmount = FormatUtils.formatMoney(dataObj.getString("alreadySettlementAmount"));
        }
        if (dataObj.has("isBankBind")) {
            result.isBankBind = dataObj.getString("isBankBind");
        }


        if (dataObj.has("totalIntegral")) {
            // getInt accepts a number or a numeric string and throws JSONException for anything
            // else, which fails the whole parse.
            result.totalIntegral = dataObj.getInt("totalIntegral");
        }


        if (dataObj.has("integralName")) {
            result.integralName = dataObj.getString("integralName");
        }
    }

}
