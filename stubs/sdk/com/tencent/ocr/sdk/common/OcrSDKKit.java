// Stand-in for Tencent Cloud OCR SDK's OcrSDKKit (no served artifact; its camera recognition UI can't run
// here). The recognised fields come from the setting (system property) "ocr.result", the OCR service's
// JSON answer for the card, and the photo from "ocr.photo"; they are parsed into the caller's entity
// class with Gson. Without a setting the scan fails through the listener.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.ocr.sdk.entity.OcrResult;

import java.util.UUID;

public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    private OcrSDKConfig config;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        this.config = config;
    }

    public <T extends OcrResult> void startProcessOcrResultEntity(Activity activity, OcrType ocrType, String base64Image,
                                                                  Class<T> resultClass, ISdkOcrEntityResultListener<T> listener) {
        String requestId = UUID.randomUUID().toString();
        String json = System.getProperty("ocr.result");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null) {
                listener.onProcessFailed("OcrSdk.NotInit", "SDK not initialised", requestId);
            } else if (json == null || json.isEmpty()) {
                listener.onProcessFailed("OcrSdk.UserCancelOcr", "no card recognised", requestId);
            } else {
                listener.onProcessSucceed(new Gson().fromJson(json, resultClass), System.getProperty("ocr.photo"));
            }
        });
    }

    public void release() {
        config = null;
    }
}
