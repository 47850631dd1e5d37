// Stand-in for Tencent Cloud OCR SDK's OcrType (no served artifact).
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT, IDCardOCR_BACK, BankCardOCR
}
