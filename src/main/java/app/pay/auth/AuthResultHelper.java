package app.pay.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.pay.env.PayEnvironment;

/**授权流程的加载框和结果（带 resultCode 的回跳地址）*/
public final class AuthResultHelper
{
  private static Dialog loading;
  private static String result;

  public static Dialog getLoading()
  {
    return loading;
  }

  public static void clearLoading()
  {
    loading = null;
  }

  public static String getResult()
  {
    return result;
  }

  public static void setResult(String value)
  {
    result = value;
  }

  /**打开回跳地址，把结果交还给发起方*/
  public static void returnResult(Activity activity, String url)
  {
    try
    {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    catch (Throwable e)
    {
    }
  }

  /**显示加载框，在后台请求收银台后打开授权页*/
  public static void startAuth(Activity activity, PayParams params)
  {
    PayEnvironment.getInstance().context = activity.getApplicationContext();
    result = null;
    loading = ProgressDialog.show(activity, null, "正在加载…");
    StringBuilder sb = new StringBuilder("trade_no=").append(Uri.encode(params.getTradeNo()))
        .append("&body=").append(Uri.encode(params.getBody()))
        .append("&return_url=").append(Uri.encode(params.getReturnUrl()));
    if (!TextUtils.isEmpty(params.getExtra()))
      sb.append('&').append(params.getExtra());
    new Thread(new PayTask(activity, sb, params)).start();
  }
}
