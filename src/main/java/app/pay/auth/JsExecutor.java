/*
 * Runs a JavaScript snippet in AuthActivity's WebView by loading it as a javascript: URL, and
 * ignores any exception raised while doing so.
 */
package app.pay.auth;

import com.alipay.sdk.auth.AuthActivity;

public final class JsExecutor implements Runnable
{
  public final AuthActivity activity;
  public final String js;

  public JsExecutor(AuthActivity activity, String js)
  {
    this.activity = activity;
    this.js = js;
  }

  @Override
  public final void run()
  {
    try
    {
      AuthActivity.getWebView(activity).loadUrl("javascript:" + js);
    }
    catch (Exception e)
    {
    }
  }
}
