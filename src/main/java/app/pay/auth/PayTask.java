/*
 * Fetches the cashier page for a payment and opens AuthActivity on the pay URL that page names.
 * The request carries resultBuilder's text, and the shared loading dialog in AuthResultHelper is
 * closed once the call returns. The onload object under data.form is split into scheme calls, and
 * the first WapPay call's first argument becomes the stored result. If the request fails, onload
 * is absent or no URL is found, the return URL with resultCode=202 is handed back through
 * AuthResultHelper.returnResult instead.
 */
package app.pay.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.auth.AuthActivity;

import java.util.List;

import org.json.JSONObject;

import app.pay.action.CashierMainAction;
import app.pay.net.ApiAction;
import app.pay.net.ApiResult;
import app.pay.scheme.SchemeCall;
import app.pay.scheme.SchemeType;

/**请求收银台并启动授权页面*/
public final class PayTask implements Runnable
{
  public final Activity activity;

  public final StringBuilder resultBuilder;

  public final PayParams params;

  public PayTask(Activity activity, StringBuilder resultBuilder, PayParams params)
  {
    this.activity = activity;
    this.resultBuilder = resultBuilder;
    this.params = params;
  }
  
  @Override
  public final void run()
  {
    try
    {
      ApiAction cta = new CashierMainAction();
      
      ApiResult cashier = null;
      
      try
      {
        // A failure here leaves cashier null, so the code below produces the 202 result rather
        // than throwing.
        cashier = cta.request(activity, this.resultBuilder.toString());
      }
      catch (Throwable e)
      {
      }
      
      if (AuthResultHelper.getLoading() != null)
      {
        AuthResultHelper.getLoading().dismiss();
        AuthResultHelper.clearLoading();
      }
      
      if (cashier == null)
      {
        AuthResultHelper.setResult(params.getReturnUrl() + "?resultCode=202");
        AuthResultHelper.returnResult(activity, AuthResultHelper.getResult());
        return;
      }
      
      JSONObject form = cashier.getData() == null ? null : cashier.getData().optJSONObject("form");
      JSONObject onload = form == null ? null : form.optJSONObject("onload");
      if (onload == null)
      {
        AuthResultHelper.setResult(params.getReturnUrl() + "?resultCode=202");
        AuthResultHelper.returnResult(activity, AuthResultHelper.getResult());
        return;
      }
      
      List<SchemeCall> schemeList = SchemeCall.parseSchemes(onload);
      
      for (int i = 0; i < schemeList.size(); i++)
      {
        // Only the first WapPay entry is used; if that entry has no arguments, the loop still
        // stops without setting the result.
        if (schemeList.get(i).type == SchemeType.WapPay)
        {
          String[] args = schemeList.get(i).args;
          if (args != null && args.length > 0)
            AuthResultHelper.setResult(args[0]);
          break;
        }
      }
      
      if (TextUtils.isEmpty(AuthResultHelper.getResult()))
      {
        AuthResultHelper.setResult(params.getReturnUrl() + "?resultCode=202");
        AuthResultHelper.returnResult(activity, AuthResultHelper.getResult());
        return;
      }
      
      // AuthActivity receives the pay URL as params and the return URL as redirectUri.
      Intent intent = new Intent(activity, AuthActivity.class);
      intent.putExtra("params", AuthResultHelper.getResult());
      intent.putExtra("redirectUri", params.getReturnUrl());
      activity.startActivity(intent);
      
    }
    catch (Exception e)
    {
      // 加载框在 finally 中关闭
    }
    finally
    {
      // This dismisses the dialog again in case an exception skipped the earlier dismissal; the
      // loading reference is not cleared here.
      if (AuthResultHelper.getLoading() != null)
        AuthResultHelper.getLoading().dismiss();
    }
  }
}
