package app.pay.callback;

/**授权页 JS 调用的结果回调*/
public interface ResultCallback
{
  void onResult(CallbackResult result);
}
