package app.pay.auth;

import android.webkit.SslErrorHandler;

import com.alipay.sdk.auth.AuthActivity;

/**证书出错时的页面和待处理的 handler*/
public final class SslErrorState
{
  public final AuthActivity.AuthWebClient owner;
  public final SslErrorHandler handler;

  public SslErrorState(AuthActivity.AuthWebClient owner, SslErrorHandler handler)
  {
    this.owner = owner;
    this.handler = handler;
  }
}
