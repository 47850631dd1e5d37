/*
 * Shows a module's detail: its HTML body is fetched by id on a background thread and rendered in a
 * WebView, with loading, reload and error panels switched around it. When a page finishes loading,
 * injected scripts fit images to the page width and send image taps to a JavaScript bridge that
 * opens a gallery screen. Results from other screens return through onActivityResult: a
 * file-chooser Uri goes to a pending callback, and picked or camera images are uploaded on a
 * thread, with their ids passed to the page's getPic function. A scanned code is passed to
 * setBarcode. Links tapped in the page open through an ACTION_VIEW intent instead of loading in
 * the WebView.
 */
package com.dornemex.re.merchant.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ImageItem;
import com.dornemex.re.merchant.model.ModuleDetailListEntity;
import com.dornemex.re.merchant.model.SubmitImageResultEntity;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.net.MerchantApi;
import app.util.ImageHelper;
import app.util.ResultHolder;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ModuleDetailActivity extends Activity {

    /**
     * Request code for a file-chooser result, which is delivered to fileUploadCallback.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;
    /**
     * Answered at most once per result: onActivityResult passes it the Uri or null, then clears
     * it. While it is null the chooser branch returns without doing anything.
     */
    public ValueCallback<Uri> fileUploadCallback;
    /**
     * Read by the request-code 22 branch, which compresses the image at this path and uploads the
     * result.
     */
    public String cameraImagePath = "";

    /**
     * js交互对象
     */
    public class ImageJsInterface {

        public Context context;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public ImageJsInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击图片回调方法
         * 该方法不能混淆
         *
         * @param img 图片地址
         */
        @JavascriptInterface
        public void openImage(String img) {

            // Called from page script with the tapped image's src. ImageHelper.parseImageUrls
            // turns it into the imageItemList extra, and the gallery opens with ID 0, canModify
            // false and mIsAfter false.
            Intent intent = new Intent(ModuleDetailActivity.this, GalleryActivityV3.class);
            intent.putExtra("ID", 0);
            intent.putExtra("canModify", false);

            intent.putExtra("imageItemList", ImageHelper.parseImageUrls(img));
            intent.putExtra("mIsAfter", false);

            startActivity(intent);

        }

    }

    /**
     * These static helpers only forward to an instance method or return the webView field; the
     * behavior lives in the targets.
     */
    public static void finishStatic(ModuleDetailActivity activity) {
        activity.finishActivity();
    }


    public static void injectImageClickHandlerFrom(ModuleDetailActivity activity, WebView webView) {
        activity.injectImageClickHandler(webView);
    }

    public static void loadEntityContent(ModuleDetailActivity activity, ModuleDetailListEntity.ModuleDetailEntity entity) {
        activity.loadDetailContent(entity);
    }

    /**
     * Attached to the WebView in loadDetailContent; it controls link handling, error display and
     * script injection for every page load.
     */
    public WebViewClient webViewClient = new PWebViewClient();

    public static void fetchDetailFrom(ModuleDetailActivity activity, String id) {
        activity.fetchDetail(id);
    }

    public static void applyImageScalingFrom(ModuleDetailActivity activity, WebView webView) {
        activity.injectImageScaleScript(webView);
    }

    public static WebView getWebView(ModuleDetailActivity activity) {
        return activity.webView;
    }

    /**
     * 方法描述：WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private class PWebViewClient extends WebViewClient {

        /**
         * 方法描述：load页面之前的操作
         *
         * @param view    WebView
         * @param favicon Bitmap
         * @see ModuleDetailActivity.PWebViewClient
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 方法描述：加载页面资源
         *
         * @param view WebView
         * @param url  url
         * @see ModuleDetailActivity.PWebViewClient
         */
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * 方法描述：页面加载完毕
         *
         * @param view WebView
         * @param url  url
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading panel, then runs the image-width script before the click-handler
            // script. Both run again on each finished load, so every rendered page gets them.
            findViewById(R.id.lyt_default_load).setVisibility(View.GONE);

            applyImageScalingFrom(ModuleDetailActivity.this, view);
    		/* 擒入点击事件 */
            injectImageClickHandlerFrom(ModuleDetailActivity.this, getWebView(ModuleDetailActivity.this));

        }

        /**
         * 方法描述：交给外部应用打开链接，不在webView中加载
         *
         * @param view WebView
         * @param url  url
         * @return true
         * @see ModuleDetailActivity.PWebViewClient
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returns true so the WebView never loads the url itself; the intent is started on the
            // UI thread. If no app can open the Uri, the thrown exception is only printed.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        ModuleDetailActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }

        /**
         * 方法描述：接收到错误时的操作，自己的操作
         *
         * @param view        WebView
         * @param errorCode   int
         * @param description String
         * @param failingUrl  String
         * @see ModuleDetailActivity.PWebViewClient
         */
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // On error, a toast is shown, the WebView is hidden and the reload panel appears in
            // place of the loading panel.
            Toast.makeText(ModuleDetailActivity.this, ModuleDetailActivity.this.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();

            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
            findViewById(R.id.lyt_default_reload).setVisibility(View.VISIBLE);
            getWebView(ModuleDetailActivity.this).setVisibility(View.GONE);

            findViewById(R.id.btn_default_reload).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reload reads the entity from the launching intent again and refetches by its
                    // id, the same id onCreate used.
                    ModuleDetailListEntity.ModuleDetailEntity entity = (ModuleDetailListEntity.ModuleDetailEntity) getIntent().getSerializableExtra("ModuleDetailEntity");
                    fetchDetailFrom(ModuleDetailActivity.this, entity.id);

                }
            });

        }

        /**
         * 方法描述：HTTP认证请求，交由默认处理
         *
         * @param view    WebView
         * @param handler HttpAuthHandler
         * @param host    String
         * @param realm   String
         * @see ModuleDetailActivity.PWebViewClient
         */
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

        }

    }

    /**
     * 设置titlebar
     *
     * @param entity
     */
    private void setupTitleBar(final ModuleDetailListEntity.ModuleDetailEntity entity) {

        View backView = findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishStatic(ModuleDetailActivity.this);
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(entity.title);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any result other than RESULT_OK (-1) returns before the switch and before the super call
        // at the end.
        if (resultCode != -1) {
            return;
        }

        Uri results = null;

        switch (requestCode) {
            case FILE_CHOOSER_REQUEST: {
                if (null == this.fileUploadCallback) {
                    return;
                }

                if (intent != null && resultCode == -1) {
                    results = intent.getData();
                }

                // Receives the chosen Uri, or null when the result carried no intent, and is then
                // cleared so the same callback is not answered twice.
                this.fileUploadCallback.onReceiveValue(results);
                this.fileUploadCallback = null;

                break;
            }
            // Request code 21 returns an imageItemList extra; each item's imagePath is collected
            // in list order and all of them are uploaded as one batch.
            case 21:

                ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>)
                        intent.getSerializableExtra("imageItemList");
                ArrayList<String> files = new ArrayList<String>();

                for (int i = 0; i < imageItemList.size(); i++) {
                    files.add(imageItemList.get(i).imagePath);
                }

                uploadImages(files);
                break;
            case 22:
                // Request code 22 compresses the image at cameraImagePath and uploads the single
                // resulting path.
                String imagePath = ImageHelper.compressImage(cameraImagePath);
                ArrayList<String> imagePath2 = new ArrayList<String>();
                imagePath2.add(imagePath);

                uploadImages(imagePath2);
                break;

            case 23://条码回调
                String code = intent.getStringExtra("code");
                // JSONObject.quote wraps the code in double quotes and escapes it, so a code of
                // 12"3 reaches the page as the one string argument "12\"3".
                webView.loadUrl("javascript:setBarcode(" + JSONObject.quote(code) + ")");
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Shows the loading panel with its text hidden, then starts the upload with the default
     * loading progress bar.
     */
    private void uploadImages(ArrayList<String> files) {

        findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_default_load).setVisibility(View.GONE);
        findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
        final ProgressBar pbProgress = findViewById(R.id.pb_default_loading);

        uploadImageList(pbProgress, files);
    }

    private void uploadImageList(final ProgressBar progressBar, final ArrayList<String> imagePathList) {

        // A Handler built without a Looper binds to the calling thread, which here is the UI
        // thread inside onActivityResult. Its handleMessage hides the progress bar and panels
        // before it reads msg.what.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {

                ResultHolder resultHolder = new ResultHolder();
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
                findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);

                // A what of 2 carries a SubmitImageResultEntity. A result code of "0" sends its
                // idList to getPic, and any other code shows the server's msg; every other what
                // shows the network error toast.
                if (msg.what == 2) {
                    resultHolder = (ResultHolder) msg.obj;

                    SubmitImageResultEntity resultEntity = (SubmitImageResultEntity) resultHolder.payload;
                    if (resultEntity.resultEntity.code.equals("0")) {
                        // The id list is converted with String.valueOf and then quoted, so the
                        // page always receives it as one string argument.
                        getWebView(ModuleDetailActivity.this).loadUrl("javascript:getPic(" + JSONObject.quote(String.valueOf(resultEntity.idList)) + ")");
                    } else {
                        Toast.makeText(ModuleDetailActivity.this, resultEntity.resultEntity.msg, Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ModuleDetailActivity.this, ModuleDetailActivity.this.getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                }

            }
        };

        progressBar.setVisibility(View.VISIBLE);

        new Thread() {

            public void run() {

                Message msg = new Message();
                ResultHolder resultHolder = new ResultHolder();

                MerchantApi merchantApi = new MerchantApi(ModuleDetailActivity.this);

                try {
                    // If uploadFiles throws, the fresh ResultHolder created above is sent with its
                    // unchanged position, and the handler treats that like any other non-2 result.
                    resultHolder = merchantApi.uploadFiles(imagePathList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                msg.what = resultHolder.position;
                msg.obj = resultHolder;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 注入webpage中的JS变量，用于捕获点击事件
     */
    private void injectImageClickHandler(WebView view) {

        // The script sets an onclick on each img present when it runs, calling openImage on the
        // bridge registered as Imagelistner with the image's src. Images added to the page later
        // get no handler.
        String injection = "";

        injection =
                "javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++)  "
                        + "{"
                        + "    objs[i].onclick=function()  " + "    {  "
                        + "        window.Imagelistner.openImage(this.src);  "
                        + "    }  " + "}" + "})()";

        view.loadUrl(injection);

    }

    /**
     * 注入脚本，使图片宽度适应页面
     */
    private void injectImageScaleScript(WebView view) {

        // Caps each image at the page width and keeps its aspect ratio by setting the height to
        // auto.
        String js = "javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}" + "})()";

        view.loadUrl(js);
    }

    /**
     * Assigned in initWebView from the layout; onPause, onResume, onActivityResult and
     * loadDetailContent all use it afterwards.
     */
    public WebView webView;

    /**
     * 配置webView并加载详情内容
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void loadDetailContent(ModuleDetailListEntity.ModuleDetailEntity entity) {

        webView.getSettings().setJavaScriptEnabled(true);      //打开webView的JavaScript接口
        // 开启Application Cache功能
        webView.getSettings().setAppCacheEnabled(true);
        // 设置缓存模式（默认）
        webView.getSettings().setCacheMode(-1);
        webView.setWebViewClient(webViewClient);
        //允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        //是否缩放、设置为不能缩放可以防止页面上出现放大和缩小的图标
        webView.getSettings().setSupportZoom(false);
        //设置编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Without a wide viewport the layout follows the view's own width, and the image script
        // then caps images to that width.
        webView.getSettings().setUseWideViewPort(false);

        // The HTML is loaded with a null base URL, so relative paths inside entity.content have no
        // page address to resolve against.
        webView.loadDataWithBaseURL(null, entity.content, "text/html", "uft-8", null);

        //注册js交互对象
        webView.addJavascriptInterface(new ImageJsInterface(ModuleDetailActivity.this), "Imagelistner");

        //progress 显示页面加载进度。
        final ProgressBar progressBar = findViewById(R.id.pb_loading);

        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * newProgress：取值范围[0,100]
             */
            public void onProgressChanged(WebView view, int newProgress) {

                // For example, progress 40 makes an invisible bar visible at 40, and a later 100
                // hides it again; the bar's initial visibility comes from the layout.
                if (newProgress == 100) {
                    //隐藏进度条
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    //显示进度条
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    //显示加载进度
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_detail_v3);

        final String type = getIntent().getStringExtra("type");
        final ModuleDetailListEntity.ModuleDetailEntity entity = (ModuleDetailListEntity.ModuleDetailEntity) getIntent().getSerializableExtra("ModuleDetailEntity");

        //初始化webview，
        initWebView();
        // The title and the first fetch both use the entity from the launching intent; initWebView
        // must run first because fetch results are rendered into webView.
        setupTitleBar(entity);
        loadDetailById(entity);
    }

    private void loadDetailById(ModuleDetailListEntity.ModuleDetailEntity entity) {
        //首次调用加载接口
        fetchDetail(entity.id);
    }

    private void initWebView() {
        //窗口背景色
        findViewById(R.id.lyt_parent).setBackgroundColor(this.getResources().getColor(R.color.white));
        //webview背景色
        webView = (WebView) findViewById(R.id.wv_target_contents);

        // A background color of 0 is fully transparent, so the white parent layout shows through
        // behind the page.
        webView.setBackgroundColor(0);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The WebView's onPause is looked up and called by reflection; if lookup or the call
            // fails, the exception is printed and the activity still pauses.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        try {
            // Same reflective lookup for onResume, so the WebView resumes each time the activity
            // does.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity directly and does not step back through WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishActivity();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收网络服务传递过来的信息.
     */
    private void fetchDetail(final String id) {

        final View lytRefetchData = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout lytDefaultLoad = findViewById(R.id.lyt_default_load);
        final LinearLayout lytDefaultReload = findViewById(R.id.lyt_default_reload);
        final Button btnReload = findViewById(R.id.btn_default_reload);
        final View wvContent = findViewById(R.id.wv_target_contents);

        Handler handler = new Handler() {

            public void handleMessage(Message msg) {

                // Every message first hides all panels and shows the WebView. Then what 0 brings
                // back the reload panel with a button that refetches the same id, 1 leaves that
                // state, and 2 renders the returned entity.
                lytRefetchData.setVisibility(View.GONE);
                lytDefaultLoad.setVisibility(View.GONE);
                lytDefaultReload.setVisibility(View.GONE);
                wvContent.setVisibility(View.VISIBLE);

                ResultHolder resultHolder = new ResultHolder();

                switch (msg.what) {
                    case 0: {
                        // 加载失败时显示重新加载
                        lytRefetchData.setVisibility(View.VISIBLE);
                        lytDefaultReload.setVisibility(View.VISIBLE);
                        wvContent.setVisibility(View.GONE);
                        btnReload.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                fetchDetailFrom(ModuleDetailActivity.this, id);
                            }
                        });
                        break;
                    }
                    case 1: {
                        break;
                    }
                    case 2: {
                        resultHolder = (ResultHolder) msg.obj;

                        ModuleDetailListEntity.ModuleDetailEntity moduleDetailEntity = (ModuleDetailListEntity.ModuleDetailEntity) resultHolder.payload;

                        loadEntityContent(ModuleDetailActivity.this, moduleDetailEntity);

                        break;
                    }
                    default:
                        break;
                }

            }

        };

        // Before the worker starts, only the loading panel is shown and the WebView is hidden
        // until the handler replies.
        lytRefetchData.setVisibility(View.VISIBLE);
        lytDefaultLoad.setVisibility(View.VISIBLE);
        lytDefaultReload.setVisibility(View.GONE);
        wvContent.setVisibility(View.GONE);

        new Thread() {

            public void run() {

                Message msg = new Message();
                ResultHolder resultHolder;

                try {
                    MerchantApi merchantApi = new MerchantApi(ModuleDetailActivity.this);

                    resultHolder = merchantApi.getModuleDetail(id);

                    // Only position 2 is forwarded with its holder, and every other position
                    // becomes 0. An exception leaves msg.what at Message's default 0, which also
                    // shows the reload panel.
                    if (resultHolder.position == 2) {
                        msg.what = resultHolder.position;
                        msg.obj = resultHolder;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The message is always sent, even after an exception, so the handler always runs
                // and clears the loading panel.
                handler.sendMessage(msg);
            }
        }.start();//启动子线程
    }

    /**
     * 关闭窗口
     */
    private void finishActivity() {
        ModuleDetailActivity.this.finish();
    }

}
