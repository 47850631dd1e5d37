/*
 * Hosts a web page in a WebView and links it to native features through a JavaScript bridge.
 * onCreate wires the view, title bar and page, seeds auth cookies and then loads the "targetUrl"
 * intent extra. The page calls methods on the "appBridge" object; image uploads, scan results and
 * location fixes go back to it by loading "javascript:h5Bridge(name, json)" URLs. Links to hosts
 * outside the configured sites open in an outside app. On each resume, a link in the intent data
 * can turn into an index-page route with an auth query.
 */
package com.dornemex.re.merchant.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.PushContentBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.SimpleObserver;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.log.Logger;
import com.permission.helper.PermissionHelper;
import app.util.ImageTypeUtils;
import app.util.WindowAlphaHelper;
import app.util.ImageHelper;
import app.util.CameraPermission;
import app.ui.KeyboardUtils;
import app.util.ConfigStore;
import app.util.TargetDetailLauncher;
import app.util.InputLengthWatcher;
import app.util.BitmapUtil;
import app.util.AppConfig;
import app.util.H5BarHelper;
import app.util.PhotoSelectHelper;
import app.popup.WeChatSharePopup;
import app.common.StatusBarHelper;
import app.common.base.core.ui.widget.bar.WebTitleRule;

import top.zibin.luban.Luban;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetDetailActivityV4 extends AppCompatActivity {
    /**
     * Request code shared by all three file-chooser variants in the chrome client;
     * onActivityResult answers filePathCallback only for this code.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    public WebView webView;
    /**
     * The single pending file-chooser callback. Each chooser call overwrites it, and it is set
     * back to null once answered, so a later result with no pending chooser is ignored.
     */
    public ValueCallback<Uri> filePathCallback;
    public String isThird;
    /**
     * Holds the "name" extra and also feeds WebTitleRule when deciding whether the page's own
     * title may replace it.
     */
    public String targetName;
    public TextView titleView;
    public PermissionHelper permissionHelper;
    /**
     * Last URL built by loadPushUrl. It stops the same route from reloading on every onResume.
     */
    public String lastUrl;
    public String fallbackTitle = "";
    /**
     * Set to true when the page reports "initFinish" or calls renderFinish through the bridge.
     */
    public boolean renderFinished = false;


    /**
     * Sends one image to the page as {"ext": ..., "data": base64}. Newlines are stripped from the
     * base64 so the JSON stays on one line inside the single-quoted JavaScript literal.
     */
    private void sendUploadData(String filePath) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ext", ImageTypeUtils.getImageExtension(filePath));
        jsonObject.put("data", BitmapUtil.encodeBase64(filePath)
                .replace("\n", ""));
        String url = "javascript:h5Bridge('upload','" + jsonObject.toString() + "')";
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed result still answers a pending file chooser with null, so the
        // page's file input gets an empty selection and the callback is released.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (filePathCallback == null) {
                return;
            }
            // By this point resultCode is already RESULT_OK, so only a null intent yields a null
            // Uri.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 1112) {
            String result = intent.getStringExtra("result");
            JSONObject jsonO = new JSONObject();
            try {
                if (result.startsWith("{")) {
                    JSONObject temJsonO = new JSONObject(result);
                    jsonO.put("code", temJsonO);
                } else {
                    jsonO.put("code", result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Backslashes are doubled first and then single quotes escaped, so the JSON survives
            // inside the single-quoted JavaScript string; reversing the order would double the
            // backslashes added for quotes.
            String url = "javascript:h5Bridge('scan','" + jsonO.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
            webView.loadUrl(url);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_detail_v3);
        StatusBarHelper.setTranslucent(this);

        // When this is "1", onReceivedTitle may put the page's own title into the title bar.
        isThird = getIntent().getStringExtra("isThird");
        // Order matters: initWebView binds webView before initData loads the page, and
        // initTitleBar makes the back button visible before setupWebView applies the "showBack"
        // extra, so that extra decides its final visibility.
        initWebView();
        initTitleBar();
        initData();

        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Both are set only once startLocation has run, so an activity that never asked for a
        // location skips this step.
        if (locationClient != null && locListener != null) {
            locationClient.stop(); // 停止定位服务
            locationClient.unRegisterLocationListener(locListener); // 注销监听器
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView(String targetUrl) {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setBlockNetworkImage(false); // 取消网络图片禁用，默认false
        webView.getSettings().setSupportZoom(true); // 启用缩放
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 默认采用UTF-8编码
        webView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放功能，双指缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false); // webView调试模式
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 5.0以上开启混合模式加载
            webView.getSettings().setMixedContentMode(0);
        }

        webView.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON); // 设置启用插件
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.setSaveEnabled(false); // 不保存视图状态
        // The cache is cleared each time the activity is created, so every visit fetches the page
        // fresh.
        webView.clearCache(true); // 清除缓存数据

        webView.getSettings().setDomStorageEnabled(true); // 开启本地DOM存储
        // Cookies are written before loadUrl so the first request already carries the auth
        // cookies. Any failure is swallowed, and the page then loads without them.
        syncCookiesSilently(this, targetUrl);
        webView.loadUrl(targetUrl);
        // The bridge object is exposed to page scripts as window.appBridge.
        webView.addJavascriptInterface(new JavascriptInterface(this), "appBridge");
        ProgressBar progressBar = findViewById(R.id.pb_loading);

        View backButton = findViewById(R.id.btn_back);
        // This overrides the VISIBLE set in initTitleBar; with no extra the button starts hidden,
        // and the page can change it later through showBack.
        boolean showBackButton = getIntent().getBooleanExtra("showBack", false);
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(v -> {handleBack();});

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.json("onConsoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            // 选择图片文件
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // The chooser result arrives in onActivityResult under FILE_CHOOSER_REQUEST_CODE,
                // which passes the picked Uri to this callback.
                filePathCallback = valueCallback;
                Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                chooserIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(chooserIntent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Same image-only chooser as the one-argument form; acceptType and capture are
                // ignored.
                filePathCallback = valueCallback;
                Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                chooserIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(chooserIntent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
            }

            // 选择任意类型文件
            public void openFileBrowser(ValueCallback uploadMsg, String acceptType) {
                // Unlike the two image choosers, this one accepts any MIME type but reports
                // through the same callback and request code.
                filePathCallback = uploadMsg;
                Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                chooserIntent.setType("*/*");
                startActivityForResult(Intent.createChooser(chooserIntent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if hidden and updates
                // the bar, so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    // 加载完成
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    // 加载中
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 第三方页面按规则使用网页标题
                if ("1".equals(isThird)
                        && WebTitleRule.isWebTitleAllowed(targetName)) {
                    titleView.setText(title);
                }
            }
        });

    }

    private void initWebView() {
        webView = findViewById(R.id.wv_target_contents);
        // A background colour of 0 is fully transparent, so the layout behind shows through until
        // the page paints.
        webView.setBackgroundColor(0);
    }

    private PushContentBean parsePushContent(String pushContent) {
        // Empty or null content gives null, and loadPushUrl then does nothing.
        if (TextUtils.isEmpty(pushContent)) {
            return null;
        }
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        // 允许解析未注册的参数
        sanitizer.setAllowUnregisteredParamaters(true);
        //设置未注册参数的转义方式
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        sanitizer.parseUrl(pushContent);
        PushContentBean pushContentBean = new PushContentBean();
        pushContentBean.url = sanitizer.getValue("url");
        return pushContentBean;


    }

    public LocListener locListener;
    public LocationClient locationClient;

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading layout once any page finishes, including reloads and in-page
            // navigations.
            findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.json("onPageStarted url:" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(TargetDetailActivityV4.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
            // 如果加载出问题，显示默认的网络错误页，点击按钮后进行重新加载
            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE); // 显示重新加载页面
            findViewById(R.id.lyt_default_load).setVisibility(View.GONE); // 隐藏加载页面
            findViewById(R.id.lyt_default_reload).setVisibility(View.VISIBLE); // 显示重新加载页面
            webView.setVisibility(View.GONE); // 隐藏加载失败的 webView
            // 加载异常界面点击重新加载
            findViewById(R.id.btn_default_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // 重新加载界面
                    String targetUrl = getIntent().getStringExtra("targetUrl");
                    webView.loadUrl(targetUrl);
                }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }


        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link to a site other than the platform's or the opened page's goes to the browser,
            // so no outside page gets the appBridge.
            String host = Uri.parse(url).getHost();
            // URLs without a host, such as "tel:" links, give a null host and are loaded in this
            // view rather than handed out.
            if (host != null && !isOwnHost(host)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            if (view != null) {
                // Loading the URL here and returning true keeps every allowed navigation inside
                // this WebView and lets it be logged.
                view.loadUrl(url);
                Logger.json("OverrideUrl url:" + url);
            }
            return true;
        }
    };

    private boolean isOwnHost(String host) {
        // Compares the host case-insensitively with the hosts of the three configured URLs and the
        // launch URL. A missing "targetUrl" extra becomes the string "null", whose parsed host is
        // null, so it never matches.
        for (String site : new String[]{AppConfig.getBaseUrl(), AppConfig.getSiteUrl(),
                AppConfig.getApiBaseUrl(), String.valueOf(getIntent().getStringExtra("targetUrl"))}) {
            if (host.equalsIgnoreCase(Uri.parse(site).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bridge object registered as "appBridge". Its annotated methods are called from page scripts,
     * so anything that touches views is posted to the UI thread with runOnUiThread.
     */
    public class JavascriptInterface {
        public Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        // 这个是提供给外部app系统调用方法
        @android.webkit.JavascriptInterface
        public void call(String action) {
            // Single-argument commands. An unknown action is ignored, and a null action throws.
            if (action.equals("getLocation")) { //获取定位
                getLocation();
            } else if (action.equals("closeWindow")) {
                closeWindow();
            } else if (action.equals("login")) {
                showLogin();
            } else if (action.equals("initFinish")) {
                renderFinish();
            }
        }

        // call & callPhone 都可实现电话拨打功能
        @android.webkit.JavascriptInterface
        public void callPhone(String phone) {
            // Hyphens and spaces are removed before dialling, e.g. "010-1234 5678" becomes
            // "tel:01012345678". ACTION_CALL places the call directly rather than opening the
            // dialler.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phone.replace("-", "").replace(" ", "")));
            startActivity(intent);
        }

        // 关闭窗体
        @android.webkit.JavascriptInterface
        public void closeWindow() {
            finish();
        }

        // 通过 type 参数判定选择：从相册还是拍照获取图片
        @android.webkit.JavascriptInterface
        public void getLocalPic(String type, String maxWidth, String maxHeight) {
            // 根据大小对比确认能选择图片的张数
            int leaveLengthInt = Integer.valueOf(maxHeight);
            // Despite the parameter names, call("upload") passes "max" as maxWidth and "length" as
            // maxHeight. length is therefore the number of images still allowed: max 9 and length
            // 3 allow 6 more. Non-numeric input throws NumberFormatException.
            int hasLengthInt = Integer.valueOf(maxWidth);
            int length = hasLengthInt - leaveLengthInt;
            // No type opens a picker dialog with the background dimmed. "camera" and "photo" go
            // straight to that source, and any other type does nothing.
            if (InputLengthWatcher.isEmptyValue(type)) { //弹出选择框
                TargetDetailActivityV4.this.runOnUiThread(() -> {
                    WindowAlphaHelper.dimBackground(findViewById(R.id.lyt_parent));
                    PhotoSelectHelper selectHelper = new PhotoSelectHelper();
                    // All three sources pass their selected paths to handleSelectedImages, which
                    // compresses them and posts them to the page.
                    selectHelper.showPhotoPicker(TargetDetailActivityV4.this, length, selectedImages -> {
                        handleSelectedImages(selectedImages);
                    });
                });
            } else if (type.equals("camera")) { //调用相机
                PhotoSelectHelper selectHelper = new PhotoSelectHelper();
                selectHelper.openCamera2(TargetDetailActivityV4.this, selectedImages -> {
                    handleSelectedImages(selectedImages);
                });
            } else if (type.equals("photo")) { //调用相册
                PhotoSelectHelper selectHelper = new PhotoSelectHelper();
                selectHelper.openGallery2(TargetDetailActivityV4.this, length, selectedImages -> {
                    handleSelectedImages(selectedImages);
                });
            }
        }

        public void getLocation() {
            // Reached from call("getLocation"). The fix arrives later in LocListener, which sends
            // it to the page.
            startLocation();
        }

        @android.webkit.JavascriptInterface
        public void reload() {
            // 刷新页面
            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
            String targetUrl = getIntent().getStringExtra("targetUrl");
            // Reloads the original launch URL, not the current page.
            webView.loadUrl(targetUrl);
        }

        @android.webkit.JavascriptInterface
        public void renderFinish() {
            renderFinished = true;
        }

        @android.webkit.JavascriptInterface
        public void setTitle(final String title) {
            TargetDetailActivityV4.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure while setting the text is only printed, so a bad call from
                        // the page cannot end the activity.
                        titleView.setText(title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void share(final String title, final String content, final String url) {
            TargetDetailActivityV4.this.runOnUiThread(() -> {
                WeChatSharePopup weChatPopMenu = new WeChatSharePopup(TargetDetailActivityV4.this, title, content, url);
                // The share popup is anchored to the bottom of the root layout; title, content and
                // url go to it unchanged.
                weChatPopMenu.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
            });
        }

        // 预览图片，list 为逗号分隔的图片地址，index 为当前图片位置
        @android.webkit.JavascriptInterface
        public void showPic(final String list, int index) {
            Intent intent = new Intent(TargetDetailActivityV4.this, GalleryActivityV3.class);
            // Passes the tapped image's position as "ID" and the parsed URL list; "canModify"
            // false opens a read-only viewer.
            intent.putExtra("position", "1");
            intent.putExtra("ID", index);
            intent.putExtra("imageItemList", ImageHelper.parseImageUrls(list));
            intent.putExtra("canModify", false);
            TargetDetailActivityV4.this.startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void startBarcodeScanner() {
            // 进行二维码扫描
            ScanActivity.startScan(TargetDetailActivityV4.this);

        }

        @android.webkit.JavascriptInterface
        public void showBack(final String btype) {
            TargetDetailActivityV4.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        View backButton = findViewById(R.id.btn_back);
                        // Only the exact string "0" hides the back button; any other value shows
                        // it.
                        if (btype.equals("0")) {
                            backButton.setVisibility(View.GONE);
                        } else {
                            backButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void showLogin() {
            Logger.json("url:" + webView.getUrl());
            Intent intent = new Intent();
            // Starts the login screen through the stored context, then clears the saved login data
            // from ConfigStore.
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            ConfigStore.clearLoginData(TargetDetailActivityV4.this);
        }

        // 根据 action 分发 web 端带参数的调用，data 为 JSON 字符串
        @android.webkit.JavascriptInterface
        public void call(String action, String data) {
            // Two-argument commands with JSON data. Bad JSON or a missing field throws and is
            // logged by the catch below, so the page gets no reply.
            try {
                // "scan" is tested with its own if, and the else-if chain after it matches nothing
                // for "scan". The scan result later comes back to onActivityResult under code
                // 1112.
                if (action.equals("scan")) {
                    CameraPermission.requestAndScan(permissionHelper, TargetDetailActivityV4.this);
                }
                if (action.equals("upload")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("max") && jsonObject.has("length")) {
                        // A missing "type" becomes an empty string, which getLocalPic treats as a
                        // request for the picker dialog.
                        getLocalPic(jsonObject.has("type") ? jsonObject.getString("type") : "",
                                jsonObject.getString("max"), jsonObject.getString("length"));
                    }
                } else if (action.equals("setTitle")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("title")) {
                        setTitle(jsonObject.getString("title"));
                    }
                } else if (action.equals("showPic")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("list") && jsonObject.has("index")) {
                        JSONArray listArray = jsonObject.getJSONArray("list");
                        String images = "";
                        for (int i = 0; i < listArray.length(); i++) {
                            // Joins the array with commas and then trims the last one:
                            // ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and passes "a.jpg,b.jpg".
                            images = images + listArray.getString(i) + ",";
                        }
                        showPic(images.endsWith(",") ? images.substring(0, images.length() - 1) : images,
                                jsonObject.getInt("index"));
                    }
                } else if (action.equals("callPhone")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("phone")) {
                        callPhone(jsonObject.getString("phone"));
                    }
                } else if (action.equals("share")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("title") && jsonObject.has("description") && jsonObject.has("url")) {
                        share(jsonObject.getString("title"), jsonObject.getString("description"),
                                jsonObject.getString("url"));
                    }
                } else if (action.equals("showNav")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("show")) {
                        String show = jsonObject.getString("show");
                        H5BarHelper barHelper = new H5BarHelper();
                        // Only the string "true" shows the bar; any other value, including "1",
                        // hides it.
                        if (show.equals("true")) {
                            barHelper.setNavVisible(TargetDetailActivityV4.this, true);
                        } else {
                            barHelper.setNavVisible(TargetDetailActivityV4.this, false);
                        }
                    }
                } else if (action.equals("setNavColor")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("color") && jsonObject.has("bgColor")) {
                        String color = jsonObject.getString("color");
                        String bgColor = jsonObject.getString("bgColor");
                        new H5BarHelper().setNavColor(TargetDetailActivityV4.this, color, bgColor);
                    }
                } else if (action.equals("setNavButton")) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("button")) {
                        JSONArray buttons = jsonObject.getJSONArray("button");
                        // Passes the webView with the button array, so H5BarHelper can link the
                        // native buttons back to the page.
                        new H5BarHelper().setNavButtons(TargetDetailActivityV4.this, webView, buttons);
                    }
                }
            } catch (Exception e) {
                Logger.error(e, "h5调用");
            }
        }
    }

    // 压缩选中的图片，并将压缩结果回传到web端
    private void handleSelectedImages(ArrayList<String> images) {
        // Both map steps run on the io scheduler set here; the result is posted back to the page
        // on the main thread.
        Observable.just(images)
                .observeOn(Schedulers.io())
                .map(originalImages -> {
                    // 异步进行图片压缩，在io线程完成
                    return Luban.with(TargetDetailActivityV4.this)
                            .load(originalImages)
                            .get();
                })
                .map(compressedImages -> {
                    // 对压缩得到的图片进行格式和Base64转化，拼接成web规定的格式，在io线程完成
                    try {
                        // Builds a JSON array with one {"ext", "data"} object per compressed file,
                        // in the order Luban returns them.
                        JSONArray arrayJsonO = new JSONArray();
                        for (File file : compressedImages) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ext", ImageTypeUtils.getImageExtension(file.getPath()));
                            jsonObject.put("data", BitmapUtil.encodeBase64(file.getPath()).replace("\n", ""));
                            arrayJsonO.put(jsonObject);
                        }
                        return arrayJsonO.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A null returned from a map step ends the stream with an error, so
                        // onError logs it and the page receives nothing.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(@NonNull String imageDataJson) {
                        // 图片处理完成后，通知web端进行处理，在主线程进行
                        String url = "javascript:h5Bridge('upload','" + imageDataJson + "')";
                        webView.loadUrl(url);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.error(e, "图片压缩");
                    }
                });
    }

    public class LocListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client keeps running, so a later callback can still
            // report.
            if (location == null) {
                return;
            }
            try {
                final double longitude = location.getLongitude();
                final double latitude = location.getLatitude();
                TargetDetailActivityV4.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonO = new JSONObject();
                            jsonO.put("longitude", longitude);
                            jsonO.put("latitude", latitude);
                            // Sends {"longitude":..,"latitude":..} to the page's getLocation
                            // handler.
                            String url = "javascript:h5Bridge('getLocation','" + jsonO.toString() + "')";
                            webView.loadUrl(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Stops the client after the first usable fix, so each getLocation call yields one
                // reply despite the repeat interval set in initLocation.
                locationClient.stop();
            } catch (Exception e) {
                TargetDetailActivityV4.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any failure reading the fix still answers the page, with an empty
                            // object, so the page is not left waiting.
                            webView.loadUrl("javascript:h5Bridge('getLocation','{}')");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            }
        }

        public void onConnectHotSpotMessage(String arg0, int arg1) {

        }

        public void onReceivePoi(BDLocation location) {
            if (location == null) {
                return;
            }
            if (location.getAddrStr() == null) {

            }
        }

    }

    /**
     * 开始定位
     */
    private void startLocation() {
        try {
            // 调用SDK功能前需先同意隐私政策
            LocationClient.setAgreePrivacy(true);
            // Privacy consent must be set before the client is built. A new client and a new
            // listener are created for each request, and onDestroy stops and unregisters only the
            // last pair.
            locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            Logger.error(e, "百度定位");
        }
        locListener = new LocListener();
        locationClient.registerLocationListener(locListener);
        initLocation();
        locationClient.start();
    }

    /**
     * 初始化定位器
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for coordinates in the library's "bd09ll" system, with address data and GPS
        // preferred.
        option.setCoorType("bd09ll");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");
        // Repeats every 3000 ms while running, but LocListener stops the client after its first
        // fix.
        option.setScanSpan(3000);
        option.setPriority(LocationClientOption.GpsFirst);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);

        //定位一次
        locationClient.requestLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so handleBack alone decides whether to go back
            // in the page, go back in history or close.
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        KeyboardUtils.hideSoftInput(findViewById(R.id.lyt_parent));
        String currentUrl = webView.getUrl();
        // On pages whose URL contains one of these three host fragments, the page handles back
        // itself through h5Bridge('back'). Otherwise history is popped, and the activity closes
        // only when no history is left.
        if (!TextUtils.isEmpty(currentUrl) &&
                (currentUrl.contains("mobile.example")
                        || currentUrl.contains("cloud.example")
                        || currentUrl.contains("portal.example"))) {
            webView.loadUrl("javascript:h5Bridge('back')");
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initTitleBar() {
        targetName = getIntent().getStringExtra("name");
        titleView = findViewById(R.id.tv_title);
        // With no usable "name" extra the title stays as set by the layout until the page sets
        // one.
        if (!InputLengthWatcher.isEmptyValue(targetName)) {
            titleView.setText(targetName);
        }

        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // 设置关闭按钮事件
        ImageButton closeButton = findViewById(R.id.btn_close);
        // Unlike back, the close button always finishes at once, whatever the page history.
        closeButton.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            finish();
        });
    }

    private void initData() {
        // 隐藏重新加载页面
        findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
        // 初始化加载页面
        String targetUrl = getIntent().getStringExtra("targetUrl");
        setupWebView(targetUrl);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The WebView's public onPause is looked up by name and called; any failure is only
            // printed so the activity's own pause still completes.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the WebView resumes, on every resume, so a link delivered through the intent
        // data is reloaded unless it matches lastUrl.
        loadPushUrl();
        try {
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPushUrl() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        PushContentBean pushContentBean = parsePushContent(data.toString());
        if (pushContentBean == null) {
            return;
        }
        String url = pushContentBean.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String prefix = "#";
        // A leading "#" is removed before it is added back, so "#/order" and "/order" both give
        // the fragment "#/order".
        String route = url.startsWith(prefix)
                ? url.substring(prefix.length()) : url;
        String base = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath();
        String query = TargetDetailLauncher.buildAuthQuery(this);
        // Builds base + "?" + auth query + "#" + route; e.g. route "/order" gives
        // "<base>?<query>#/order".
        String newUrl = base + "?" + query + "#" + route;
        // Skips the load when the built URL equals the last one, so resuming with the same intent
        // does not reload the page.
        if (newUrl.equals(lastUrl)) {
            return;
        }
        webView.loadUrl(newUrl);
        lastUrl = newUrl;
    }

    public void syncCookies(Context context, String url) throws Exception {
        if (!TextUtils.isEmpty(url)) {
            // Each setCookie call clears nothing; every cookie already stored is removed by the
            // two remove calls below, leaving only the three written here.
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        String accessToken = ConfigStore.getAccessToken(context);
        String cookie = "access_token=" + accessToken;
        // Each cookie is scoped to the configured domain suffix and path "/", so it applies to
        // every page on that domain, not only this URL.
        cookieManager.setCookie(url, cookie
                + String.format(";domain=%s", AppConfig.getDomainSuffix())
                + String.format(";path=%s", "/"));
        String accessCookie = "access_type=" + "android";
        cookieManager.setCookie(url, accessCookie
                + String.format(";domain=%s", AppConfig.getDomainSuffix())
                + String.format(";path=%s", "/"));
        // A fresh authorization value is built on each sync, since it includes the current time.
        String auth = buildAuthorization();
        String authCookie = "authorization=" + auth;
        cookieManager.setCookie(url, authCookie
                + String.format(";domain=%s", AppConfig.getDomainSuffix())
                + String.format(";path=%s", "/"));
        CookieSyncManager.getInstance().sync();
    }

    public void syncCookiesSilently(Context context, String url) {
        try {
            // Any exception, including one from building the authorization value, is discarded, so
            // page loading goes on without cookies.
            syncCookies(context, url);
        } catch (Exception ignored) {}
    }

    public String buildAuthorization() throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = hmacSign(timestamp);
        // The value is the millisecond timestamp, a ";" and the sign, e.g. "12345;" followed by
        // the toString of the sign bytes.
        return timestamp + ";" + sign;
    }

    private String hmacSign(String timestamp) throws Exception {
        String key = "YOUR_HMAC_KEY";
        // The signed text is the timestamp, "&" and a fixed salt string, keyed with a fixed key
        // string.
        String data = timestamp + "&" + "YOUR_SIGN_SALT";
        return hmacSha1(data, key).toString();
    }

    /**
     * Computes HmacSHA1 over the UTF-8 bytes of value with the UTF-8 bytes of key and returns the
     * raw 20-byte digest.
     */
    public static byte[] hmacSha1(String value, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value.getBytes("UTF-8"));
    }
}
