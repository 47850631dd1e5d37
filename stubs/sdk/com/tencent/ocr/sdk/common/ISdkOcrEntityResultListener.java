// Stand-in for Tencent Cloud OCR SDK's ISdkOcrEntityResultListener (no served artifact).
package com.tencent.ocr.sdk.common;

public interface ISdkOcrEntityResultListener<T> {
    void onProcessSucceed(T result, String photoPath);

    void onProcessFailed(String errorCode, String message, String requestId);
}
