// Stand-in for Tencent Cloud OCR SDK's OcrSDKConfig (no served artifact): the keys and the card type.
package com.tencent.ocr.sdk.common;

public class OcrSDKConfig {
    final String secretId;
    final OcrType ocrType;
    final OcrModeType modeType;

    private OcrSDKConfig(Builder builder) {
        secretId = builder.secretId;
        ocrType = builder.ocrType;
        modeType = builder.modeType;
    }

    /**
     * The secret key and temporary token are dropped here, while the library's config keeps them
     * to sign its OCR service calls.
     */
    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(secretId);
    }

    public static class Builder {
        final String secretId;
        OcrType ocrType = OcrType.IDCardOCR_FRONT;
        OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;

        Builder(String secretId) {
            this.secretId = secretId;
        }

        public Builder ocrType(OcrType ocrType) {
            this.ocrType = ocrType;
            return this;
        }

        public Builder setModeType(OcrModeType modeType) {
            this.modeType = modeType;
            return this;
        }

        public OcrSDKConfig build() {
            return new OcrSDKConfig(this);
        }
    }
}
