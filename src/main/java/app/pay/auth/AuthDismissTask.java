/*
 * A Runnable that calls AuthActivity.dismissLoading on the stored activity, so that dismissal can
 * be scheduled as a task.
 */
package app.pay.auth;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthDismissTask implements Runnable
{
  public final AuthActivity activity;

  public AuthDismissTask(AuthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    AuthActivity.dismissLoading(activity);
  }
}
