/*
 * Parses a certification check response the same way as the completeness check: ResultEntity.parse
 * reads the top-level status, then parseData copies data.certificationStatus when present.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

//检验商户是否实名认证实体
public class CheckEbuyMerchantIsCertificationEntity extends BaseEntity {
  public static final long serialVersionUID = 6328218019894114995L;
  public ResultEntity resultEntity;
  /**
   * Stays empty when the response has no data object or the key is missing, so callers cannot tell
   * those cases apart from an empty server value.
   */
  public String certificationStatus = "";

  public static CheckEbuyMerchantIsCertificationEntity parse(JSONObject json) throws JSONException {
    CheckEbuyMerchantIsCertificationEntity entity = new CheckEbuyMerchantIsCertificationEntity();
    entity.resultEntity = ResultEntity.parse(json);
    if (json.has("data")) {
      JSONObject dataobj;
      dataobj = json.getJSONObject("data");
      parseData(entity, dataobj);
    }

    return entity;
  }

  public static void parseData(CheckEbuyMerchantIsCertificationEntity entity, JSONObject json) throws JSONException {
    if (json.has("certificationStatus")) {
      entity.certificationStatus = json.getString("certificationStatus");
    }
  }
}
