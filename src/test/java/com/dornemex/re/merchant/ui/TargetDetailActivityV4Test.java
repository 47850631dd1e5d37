/*
 * Opens the web container the way the app does, through TargetDetailLauncher, and builds
 * TargetDetailActivityV4 from the intent that the launcher started. The first test checks the
 * authenticated URL, then calls each appBridge method in turn on the same page. It observes the
 * title view, the intents the page starts, and the JavaScript callbacks, which show up as the
 * WebView's last loaded URL. The second test checks which links leave for the browser and which
 * stay in the page.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.model.ImageItem;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.util.AppConfig;
import app.util.ConfigStore;
import app.util.TargetDetailLauncher;
import stubserver.MerchantServer;

/** An H5 page in the web container: the URL it loads and the appBridge calls the page makes. */
@RunWith(RobolectricTestRunner.class)
public class TargetDetailActivityV4Test {
    private MerchantServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        app = RuntimeEnvironment.getApplication();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String loaded(TargetDetailActivityV4 page) {
        // Reads the shadow WebView's last loaded URL. Bridge answers are loaded as javascript:
        // URLs, so they appear here too.
        return shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsWithTokenAndAnswersTheBridge() throws Exception {
        TargetDetailLauncher.openAuthenticatedUrl(app, "/order/detail/D1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TargetDetailActivityV4 page = Robolectric.buildActivity(TargetDetailActivityV4.class, intent).setup().get();
        String token = ConfigStore.getAccessToken(app);
        // The access token goes in the query string together with sysBrand=android. The requested
        // path goes after '#' as the page's hash route, so "/order/detail/D1" ends the URL.
        assertEquals(AppConfig.getBaseUrl() + "/mobile/index.html?access_token=" + token + "&sysBrand=android#/order/detail/D1", loaded(page));

        // Fetches the object the activity registered with the WebView under the name "appBridge".
        TargetDetailActivityV4.JavascriptInterface bridge = (TargetDetailActivityV4.JavascriptInterface)
                shadowOf((android.webkit.WebView) page.webView.getView()).getJavascriptInterface("appBridge");
        bridge.call("setTitle", "{\"title\":\"订单详情\"}");
        // The title is applied asynchronously, so the test waits instead of asserting straight
        // away.
        TestApp.idleUntil(() -> "订单详情".contentEquals(((TextView) page.findViewById(R.id.tv_title)).getText()));

        bridge.call("showPic", "{\"list\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"],\"index\":1}");
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(GalleryActivityV3.class.getName(), gallery.getComponent().getClassName());
        // The index 1 from the page becomes the ID extra, and element 1 of imageItemList is the
        // second URL.
        assertEquals(1, gallery.getIntExtra("ID", 0));
        assertEquals("http://img.example/2.jpg", ((ArrayList<ImageItem>) gallery.getSerializableExtra("imageItemList")).get(1).imgUrl);

        bridge.call("callPhone", "{\"phone\":\"010-6470 0001\"}");
        // The dash and the space in "010-6470 0001" are removed before the number goes into the
        // tel: URI.
        assertEquals("tel:01064700001", shadowOf(page).getNextStartedActivity().getData().toString());

        CreateTheStoreActivityTest.clearPickerTapGuard();
        bridge.call("upload", "{\"max\":\"3\",\"length\":\"1\",\"type\":\"photo\"}");
        // With max 3 and length 1 already held, the picker allows 3 − 1 = 2 more photos.
        assertEquals(2, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(CreateTheStoreActivityTest.photo("h5.jpg"), "image/jpeg"));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The picked files return to the page as a JSON array passed to h5Bridge under the name
        // 'upload'.
        TestApp.idleUntil(() -> loaded(page).startsWith("javascript:h5Bridge('upload','[{\"ext\":"));

        System.setProperty("baidu.location.fix", "39.996,116.47,北京市,望京街8号");
        bridge.call("getLocation");
        // The answer carries longitude before latitude, both taken from the fix set just above.
        // The property is cleared right after so it does not outlast this call.
        TestApp.idleUntil(() -> loaded(page).equals("javascript:h5Bridge('getLocation','{\"longitude\":116.47,\"latitude\":39.996}')"));
        System.clearProperty("baidu.location.fix");

        bridge.showLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Besides starting LoginActivity, showLogin empties the stored merchant base id.
        assertTrue(ConfigStore.getMerchantBaseId(app).isEmpty());
        bridge.closeWindow();
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowser() throws Exception {
        TargetDetailLauncher.openAuthenticatedUrl(app, "/order/detail/D1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TargetDetailActivityV4 page = Robolectric.buildActivity(TargetDetailActivityV4.class, intent).setup().get();

        // A URL outside the app's base URL is handed to the system as ACTION_VIEW, and the WebView
        // keeps its current page.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, "https://outside.example/pay");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.example/pay", browser.getDataString());
        assertTrue(loaded(page).contains("#/order/detail/D1"));

        // A URL under the base URL is loaded in the WebView itself.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, AppConfig.getBaseUrl() + "/mobile/index.html#/refund/list");
        assertEquals(AppConfig.getBaseUrl() + "/mobile/index.html#/refund/list", loaded(page));
    }
}
