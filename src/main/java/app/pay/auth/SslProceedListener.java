/*
 * Handles the proceed button of the SSL error dialog. It marks the certificate as accepted, calls
 * proceed on the stored handler, then closes the dialog.
 */
package app.pay.auth;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

public final class SslProceedListener implements DialogInterface.OnClickListener
{
  public final SslErrorState state;

  public SslProceedListener(SslErrorState state)
  {
    this.state = state;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AuthActivity.setSslAccepted(state.owner.activity, true);
    state.handler.proceed();
    dialog.dismiss();
  }
}
