/*
 * Shows a full-screen transparent dialog that hosts a WebView running the bundled captcha.html
 * page. The page returns its result through a JavaScript object registered as "jsBridge". That
 * JsBridge holds the dialog weakly and closes it as soon as the page reports back. It then parses
 * the reported JSON and, only when the data indicates success or cannot be parsed, hands the raw
 * string to CaptchaCallback on the main thread. Incoming data that carries an errorCode field
 * produces a toast instead.
 */
package app.login.presenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.log.Logger;
import app.common.ToastUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaDialogs {
    /**
     * Null, empty and "86" all give an empty prefix. Any other code gets a trailing hyphen, so
     * "852" gives "852-".
     */
    public static String formatCountryCode(String code) {
        String str = "";
        if (!TextUtils.isEmpty(code) && !"86".equals(code)) {
            str = code + "-";
        }
        return str;
    }

    public static void showCaptchaDialog(Context act, CaptchaCallback callback) {
        Dialog popupDialog = new Dialog(act);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout fl = new FrameLayout(act);
        popupDialog.setContentView(fl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner is added before the WebView, so it sits underneath it. Because the WebView's
        // background is transparent, the spinner stays visible until the page draws over it.
        ProgressBar progressBar = new ProgressBar(act);
        FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flLp.gravity = Gravity.CENTER;
        fl.addView(progressBar, flLp);
        Window window = popupDialog.getWindow();
        // Full-screen size, centering and the transparent background apply only when the dialog
        // has a window; otherwise the dialog keeps its defaults.
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.6f;
        }
        WebView webView = new WebView(act);
        fl.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With no caching, the page is loaded fresh each time the dialog opens. JavaScript must be
        // enabled both for the page's own script and for its calls into jsBridge.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge(popupDialog, callback);
        // The page script reaches the bridge by exactly this name. Renaming it here without
        // changing captcha.html breaks the callback.
        webView.addJavascriptInterface(jsBridge, "jsBridge");
        webView.loadUrl("file:///android_asset/captcha.html");
        popupDialog.show();
    }

    /**
     * The callback receives the page's JSON string as-is, including any ticket field.
     */
    public interface CaptchaCallback {
        void onResult( String data);
    }

    public static class JsBridge {
        /**
         * The dialog is held only weakly, so get() can return null once the dialog has been
         * collected. That is why getData checks it before cancelling.
         */
        public WeakReference<Dialog> dialogRef;
        public final CaptchaCallback callback;

        public JsBridge(Dialog dialog, CaptchaCallback callback) {
            this.dialogRef = new WeakReference<>(dialog);
            this.callback = callback;
        }

        /**
         * The page script calls this method. The dialog closes first, whatever the result. Data
         * with a nonzero ret and no errorCode is dropped silently, so {"ret":2} does nothing. Any
         * errorCode gives a toast and stops there. Otherwise the data reaches the callback. optInt
         * returns 0 when ret is missing, so {"ticket":"t"} is forwarded.
         */
        @JavascriptInterface
        public void getData( String data) {
            Logger.json("webview 验证码回调结果:" + data);
            if (dialogRef.get() != null) {
                dialogRef.get().cancel();
            }
            try {
                JSONObject obj = new JSONObject(data);
                int ret = obj.optInt("ret");
                if (ret != 0 && !obj.has("errorCode")) {
                    return;
                }
                if (obj.has("errorCode")) {
                    runOnMainThread(() -> ToastUtils.showToast("网络出错,请重试"));
                    return;
                }
            } catch (JSONException e) {
                // Invalid JSON is only logged. Control then falls through, so unparseable data is
                // still passed to the callback.
                Logger.errorMessage("图形验证码返回数据", e);
            }
            runOnMainThread(() -> {
                if (callback != null) {
                    callback.onResult(data);
                }
            });
        }

        // The JS bridge calls in on a background thread; hand the task to the main thread.
        private void runOnMainThread( final Runnable runnable) {
            // Because of subscribeOn with the main-thread scheduler, the emitter body, and with it
            // the runnable, runs on the main thread. The emitted value and completion are ignored
            // by the empty subscribe.
            Observable.create(emitter -> {
                runnable.run();
                emitter.onNext("");
                emitter.onComplete();
            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }
}
