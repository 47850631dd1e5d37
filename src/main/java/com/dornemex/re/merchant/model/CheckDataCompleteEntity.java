/*
 * Parses a completeness check response: parse stores the top-level status through ResultEntity,
 * then copies data.checkStatus into checkStatus when both are present; otherwise checkStatus stays
 * empty.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

//检验商户信息是否完善实体
public class CheckDataCompleteEntity extends BaseEntity {
  public static final long serialVersionUID = 6328218019894114995L;
  public ResultEntity resultEntity;
  public String checkStatus = "";

  /**
   * Unlike the list entities, parse takes no Context.
   */
  public static CheckDataCompleteEntity parse(JSONObject json) throws JSONException {
    CheckDataCompleteEntity entity = new CheckDataCompleteEntity();
    entity.resultEntity = ResultEntity.parse(json);
    if (json.has("data")) {
      JSONObject dataobj;
      dataobj = json.getJSONObject("data");
      parseData(entity, dataobj);
    }

    return entity;
  }

  public static void parseData(CheckDataCompleteEntity entity, JSONObject json) throws JSONException {
    if (json.has("checkStatus")) {
      entity.checkStatus = json.getString("checkStatus");
    }
  }
}
