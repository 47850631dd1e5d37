package app.pay.callback;

import org.json.JSONObject;

/**交还给页面的调用结果：页面回调函数名和结果数据*/
public final class CallbackResult
{
  public final String callback;
  public final JSONObject data;

  public CallbackResult(String callback, JSONObject data)
  {
    this.callback = callback;
    this.data = data;
  }
}
