// Stand-in for Tencent Cloud OCR SDK's OcrModeType (no served artifact).
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
    OCR_DETECT_AUTO_MANUAL
}
