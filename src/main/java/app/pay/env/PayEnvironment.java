package app.pay.env;

import android.content.Context;

/**支付流程的全局环境，发起授权时设置*/
public final class PayEnvironment
{
  private static final PayEnvironment INSTANCE = new PayEnvironment();

  public Context context;

  public static PayEnvironment getInstance()
  {
    return INSTANCE;
  }
}
