/*
 * Handles WebView download requests for AuthActivity by opening the URL with an ACTION_VIEW intent
 * instead of downloading it in place.
 */
package app.pay.auth;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.alipay.sdk.auth.AuthActivity;

public final class DownloadStarter implements DownloadListener
{
  public final AuthActivity activity;

  public DownloadStarter(AuthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    // Any failure, such as a URL no app can handle, is swallowed, so the request is silently
    // ignored.
    try
    {
      Uri parse = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, parse);
      activity.startActivity(intent);
    }
    catch (Throwable e)
    {
    }
  }
}
