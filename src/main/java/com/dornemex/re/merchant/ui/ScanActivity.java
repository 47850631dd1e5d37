/*
 * Shows a camera barcode scanner and hands the first decoded text back to the launching activity.
 * onCreate calls initScanner. When the device reports a camera, it starts single-shot decoding and
 * builds a CaptureManager, and both routes send results to resultCallback, which sets the result
 * and finishes. Without a camera, captureManager stays null, so every lifecycle hook forwards to
 * it only when it exists. A toolbar icon toggles the torch, and lightOn holds its state.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;

import app.log.Logger;
import app.common.StatusBarHelper;
import app.lifecycle.Startable;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import java.util.List;

/**
 * zxing 第三方扫描二维码
 */

public class ScanActivity extends BaseActivity {

    @BindView(R.id.barcode_view)
    public CompoundBarcodeView mBarcodeView;
    @BindView(R.id.iv_light)
    public ImageView mIvLight;
    public CaptureManager captureManager;
    /**
     * Torch state as last set by onViewClicked; it starts false, so the first tap turns the torch
     * on.
     */
    public boolean lightOn;

    /**
     * For non-null text it vibrates, logs, and returns the text under the "result" extra with
     * RESULT_OK. For null text it only toasts and logs, so no result is set and the caller gets
     * the platform default RESULT_CANCELED. Either way the activity finishes, so one scan ends the
     * screen.
     */
    public BarcodeCallback resultCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null) {
                vibrate();
                Logger.json("扫码结果：" + result.getText());
                Intent intent = new Intent();
                intent.putExtra("result", result.getText());
                setResult(RESULT_OK, intent);
            } else{
                showToast("什么也没有扫到!");
                Logger.json("什么也没有扫到!");
            }
            finish();

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Gives a 200 ms buzz as scan feedback, skipped when no vibrator service is returned.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public boolean isStatusBarImmersive() {
        return false;
    }

    @Override
    public void beforeInit() {
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {

    }

    /**
     * initScanner reads mBarcodeView and mIvLight, so it runs after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyImmersive(this);
        initScanner(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // no capture manager exists on devices without a camera
        if (captureManager != null) {
            captureManager.onDestroy();
        }
    }

    /**
     * The barcode view sees each key first, and the default activity handling runs only if it does
     * not consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (captureManager != null) {
            captureManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (captureManager != null) {
            captureManager.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }
    }

    /**
     * The icon shows the opposite action: ic_light_off while the torch is on, ic_light_on while it
     * is off. lightOn is the only record of torch state, so the torch call and the flag must
     * change together.
     */
    @OnClick({R.id.iv_light, R.id.iv_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_light:
                if (lightOn) {
                    mBarcodeView.setTorchOff();
                    lightOn = false;
                    mIvLight.setImageResource(R.drawable.ic_light_on);
                } else {
                    mBarcodeView.setTorchOn();
                    mIvLight.setImageResource(R.drawable.ic_light_off);
                    lightOn = true;
                }
                break;
            case R.id.iv_toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Up navigation is treated as Back, and returning true marks it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The caller's onActivityResult must match request code 1112 and read the "result" extra.
     */
    public static void startScan(Activity activity) {
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivityForResult(intent, 1112);
    }


    /**
     * 是否相机
     */
    private boolean hasCamera(Context context) {
        boolean isOK = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        return isOK;
    }

    /**
     * Without a camera feature, it shows a toast, hides the scanner view and leaves captureManager
     * null. The torch icon is shown or hidden by the flash feature, outside that branch.
     */
    private void initScanner(Bundle savedInstanceState) {
        if (hasCamera(this)) {
            mBarcodeView.decodeSingle(resultCallback);
            mBarcodeView.setStatusText("请将二维码放在取景器内");

            // Results taken through the capture manager are forwarded to resultCallback, so both
            // decode routes end the same way.
            captureManager = new CaptureManager(this, mBarcodeView) {
                @Override
                public void returnResult(BarcodeResult result) {
                    resultCallback.barcodeResult(result);
                }
            };

            //config
            Intent intent = new Intent();
            // These settings go on a fresh Intent rather than getIntent(), so extras from the
            // caller cannot change them.
            intent.putExtra("BEEP_ENABLED", true);
            intent.putExtra("BARCODE_IMAGE_ENABLED", true);
            intent.putExtra("SCAN_ORIENTATION_LOCKED", true);

            // Decoding starts only after initializeFromIntent has applied these settings and any
            // saved state.
            captureManager.initializeFromIntent(intent, savedInstanceState);
            captureManager.decode();
        } else {
            Toast.makeText(this, "该设备不支持扫码！", Toast.LENGTH_SHORT).show();
            mBarcodeView.setVisibility(View.GONE);
        }
        mIvLight.setVisibility(hasFlash() ? View.VISIBLE : View.GONE);
    }

}
