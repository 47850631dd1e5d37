// Stand-in for the old Alipay SDK's com.alipay.sdk.auth.AuthActivity (no served artifact holds it): the pay-auth page in a WebView, returning to redirectUri.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pay.auth.AuthDismissTask;
import app.pay.auth.AuthResultHelper;
import app.pay.auth.DownloadStarter;
import app.pay.auth.JsExecutor;
import app.pay.auth.SslCancelListener;
import app.pay.auth.SslErrorState;
import app.pay.auth.SslProceedListener;
import app.pay.callback.CallbackResult;

public class AuthActivity extends Activity {
    private WebView webView;
    private String redirectUri;
    private ProgressDialog loading;
    private boolean sslAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirectUri = getIntent().getStringExtra("redirectUri");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebClient(this));
        webView.setDownloadListener(new DownloadStarter(this));
        setContentView(webView);
        loading = ProgressDialog.show(this, null, "正在加载…");
        webView.loadUrl(getIntent().getStringExtra("params"));
    }

    /** Hands a bridge call's result to the page's callback function. */
    public static void deliverResult(AuthActivity activity, CallbackResult result) {
        activity.runOnUiThread(new JsExecutor(activity, result.callback + "(" + result.data + ")"));
    }

    public static void dismissLoading(AuthActivity activity) {
        if (activity.loading != null) {
            activity.loading.dismiss();
            activity.loading = null;
        }
    }

    public static WebView getWebView(AuthActivity activity) {
        return activity.webView;
    }

    /** Whether the user let the page go on despite a certificate error; once yes, later errors are not asked again. */
    public static void setSslAccepted(AuthActivity activity, boolean accepted) {
        activity.sslAccepted = accepted;
    }

    public static String getRedirectUri(AuthActivity activity) {
        return activity.redirectUri;
    }

    public static class AuthWebClient extends WebViewClient {
        public final AuthActivity activity;

        AuthWebClient(AuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (activity.redirectUri == null || !url.startsWith(activity.redirectUri)) {
                return false;
            }
            AuthResultHelper.returnResult(activity, url);
            activity.finish();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.runOnUiThread(new AuthDismissTask(activity));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (activity.sslAccepted) {
                handler.proceed();
                return;
            }
            SslErrorState state = new SslErrorState(this, handler);
            new AlertDialog.Builder(activity).setTitle("安全警告").setMessage("该网站的安全证书不受信任，是否继续访问？")
                    .setPositiveButton("继续", new SslProceedListener(state))
                    .setNegativeButton("退出", new SslCancelListener(state))
                    .setCancelable(false).show();
        }
    }
}
