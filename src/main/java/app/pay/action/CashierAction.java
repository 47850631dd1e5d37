/*
 * Builds the request JSON for the cashier main page by passing the pair cashier and main to
 * ApiAction.buildActionJson.
 */
package app.pay.action;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.net.ApiAction;

/**支付宝收银台主页面*/
public final class CashierAction extends ApiAction
{
  @Override
  public final JSONObject buildRequest() throws JSONException
  {
    return ApiAction.buildActionJson("cashier", "main");
  }
}
