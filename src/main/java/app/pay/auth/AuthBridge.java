/*
 * Adapts AuthActivity to ResultCallback: each onResult call hands the CallbackResult to
 * AuthActivity.deliverResult together with the activity given at construction.
 */
package app.pay.auth;

import com.alipay.sdk.auth.AuthActivity;

import app.pay.callback.CallbackResult;
import app.pay.callback.ResultCallback;

public final class AuthBridge implements ResultCallback
{
  public final AuthActivity activity;
  
  public AuthBridge(AuthActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onResult(CallbackResult cbResult)
  {
    AuthActivity.deliverResult(activity, cbResult);
  }
}
