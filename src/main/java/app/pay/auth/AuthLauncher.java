package app.pay.auth;

import android.app.Activity;

public class AuthLauncher
{
  /**
   * 启动支付授权流程
   *
   * @param activity 发起调用的 Activity
   * @param payParams 支付参数，具体参见PayParams
   */
  public static void launch(Activity activity, PayParams payParams)
  {
    AuthResultHelper.startAuth(activity, payParams);
  }
}
