// Stand-in for Tencent Cloud OCR SDK's OcrResult (no served artifact): base of the parsed result entities.
package com.tencent.ocr.sdk.entity;

public class OcrResult {
}
