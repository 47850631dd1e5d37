/*
 * Reads the trade sequence number from the raw JSON string returned after the SMS step. A
 * malformed string is only logged, and the entity comes back with tradeSeqNo still empty.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员开卡短信验证后返回的数据
 */
public class OpenCardSmsEntity
{
    public static final long serialVersionUID = -1131200789348233375L;

    /**
     * parse never assigns this, so it stays null.
     */
    public BaseEntity.ResultEntity resultEntity;

    /**
     * 交易流水号；（短信接口返回）
     */
    public String tradeSeqNo = "";

    public static OpenCardSmsEntity parse(String smsJsonString)
    {
        OpenCardSmsEntity smsEntity = new OpenCardSmsEntity();

        try
        {
            JSONObject jsonObject = new JSONObject(smsJsonString);
            if (jsonObject.has("tradeSeqNo"))
            {
                smsEntity.tradeSeqNo = jsonObject.getString("tradeSeqNo");
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return smsEntity;
    }
}
