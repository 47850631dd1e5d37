/*
 * Handles the cancel button of the SSL error dialog. It cancels the stored handler, marks the
 * certificate as not accepted, returns the redirect URI with resultCode=150, then finishes the
 * activity.
 */
package app.pay.auth;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

/**SSL证书*/
public final class SslCancelListener implements DialogInterface.OnClickListener
{
  public final SslErrorState state;

  public SslCancelListener(SslErrorState state)
  {
    this.state = state;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    state.handler.cancel();
    AuthActivity.setSslAccepted(state.owner.activity, false);
    
    String params = AuthActivity.getRedirectUri(state.owner.activity)
        + "?resultCode=150";
    AuthResultHelper.returnResult(state.owner.activity, params);
    state.owner.activity.finish();
  }
}
