/*
 * Checks how ScanActivity turns a decoded barcode into an activity result, and how the web page
 * activity's JavaScript bridge starts the scanner and passes the code back to the page. The first
 * test feeds results straight into the scanner's resultCallback. The second finds the page's
 * WebView and calls the bridge by reflection. It then runs a scanner on the intent the page
 * launched, replays that scanner's result into the page, and checks the JavaScript URL the page
 * loads.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.TestApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** The scanner's result handling, and the H5 caller up to the page callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Wraps text in a QR-code BarcodeResult with no raw bytes, result points or source data; the
     * text is all the callback reads here.
     */
    private static BarcodeResult scanned(String text) {
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    @Test
    public void scannedCodeIsReturnedOnce() {
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A decoded text finishes the scanner at once with RESULT_OK and the text under the
        // "result" extra.
        a.resultCallback.barcodeResult(scanned("880001"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("880001", shadowOf(a).getResultIntent().getStringExtra("result"));

        ScanActivity empty = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A null text is the nothing-scanned case, which finishes with RESULT_CANCELED and a
        // toast. The main looper is idled first so that anything the callback posted has run
        // before the checks.
        empty.resultCallback.barcodeResult(scanned(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is a TextView, so the message is read from that view.
        assertEquals("什么也没有扫到!", ((TextView) toast.getView()).getText().toString());
    }

    @Test
    public void webPageScanPassesTheCodeBack() throws Exception {
        TestApp.loginAsOwner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetDetailActivityV4.class).putExtra("targetUrl", "about:blank");
        TargetDetailActivityV4 page = Robolectric.buildActivity(TargetDetailActivityV4.class, intent).setup().get();
        // The WebView is not looked up by id: find walks the decor view tree for it.
        WebView web = find(page.getWindow().getDecorView());
        // The bridge is registered as appBridge, and its type is not named here, so its methods
        // are reached by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("appBridge");
        // The direct startBarcodeScanner entry must launch ScanActivity for a result.
        bridge.getClass().getMethod("startBarcodeScanner").invoke(bridge);
        assertEquals(ScanActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The generic call entry with action "scan" is tried after granting CAMERA. The looper is
        // idled so the launch it makes has been recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, "scan", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner is built on the page's own intent. Its result code and intent are replayed
        // into the page through receiveResult with that same intent, so the page handles the
        // result of the request it started.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        scanner.resultCallback.barcodeResult(scanned("{\"type\":\"coupon\"}"));
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // A code that is itself JSON is embedded as an object under "code", not as a quoted
        // string.
        assertEquals("javascript:h5Bridge('scan','{\"code\":{\"type\":\"coupon\"}}')", shadowOf(web).getLastLoadedUrl());

        ScanActivity quoted = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        quoted.resultCallback.barcodeResult(scanned("it's"));
        shadowOf(page).receiveResult(scan.intent, shadowOf(quoted).getResultCode(), shadowOf(quoted).getResultIntent());
        // Plain text becomes a JSON string, and its single quote is backslash-escaped because the
        // payload sits inside single quotes in the javascript: URL.
        assertEquals("javascript:h5Bridge('scan','{\"code\":\"it\\'s\"}')", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = find(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
