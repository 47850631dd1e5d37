/*
 * Holds an uploaded image's address: parse copies url and thumbUrl straight from the given object,
 * with no status or data unwrapping, and the setters let callers fill fields afterward.
 */
package com.dornemex.re.merchant.model;

import org.json.JSONException;
import org.json.JSONObject;

//检验上传图片实体
public class CheckImgUrlEntity extends BaseEntity {
  public static final long serialVersionUID = 6650509606011152895L;
  public String url = "";
  public String thumbUrl = "";
  /**
   * parse never reads id; it is set only through setId.
   */
  public String id = "";

  public static CheckImgUrlEntity parse(JSONObject json) throws JSONException {
    CheckImgUrlEntity entity = new CheckImgUrlEntity();
    if (json.has("url")) {
      entity.url = json.getString("url");
    }
    if (json.has("thumbUrl")) {
      entity.thumbUrl = json.getString("thumbUrl");
    }
    return entity;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
