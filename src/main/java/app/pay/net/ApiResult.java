package app.pay.net;

import org.json.JSONObject;

/**网关的应答*/
public final class ApiResult
{
  private final JSONObject data;

  public ApiResult(JSONObject data)
  {
    this.data = data;
  }

  public JSONObject getData()
  {
    return data;
  }
}
