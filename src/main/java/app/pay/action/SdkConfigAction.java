/*
 * Describes the sdkConfig and obtain request built by ApiAction.buildActionJson, and overrides
 * getVersion to report a fixed version string.
 */
package app.pay.action;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.net.ApiAction;

/**
 * 获取SDK配置
 */
public final class SdkConfigAction extends ApiAction
{
  @Override
  public final JSONObject buildRequest() throws JSONException
  {
    return ApiAction.buildActionJson("sdkConfig", "obtain");
  }

  @Override
  public final String getVersion()
  {
    return "5.0.0";
  }
}
