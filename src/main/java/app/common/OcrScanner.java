/*
 * Wraps the OCR SDK for ID-card front, ID-card back and bank-card scans, through one shared
 * instance held by a nested holder class. initWithScanType builds an SDK config for the chosen
 * card type and initializes the SDK with the application context. startScan then runs recognition
 * in the given activity. On success it copies the captured photo into the app's "img" files
 * directory under a timestamped name, then passes the parsed IdCardResult and the new path to the
 * caller's OcrCallback. A failure is shown as a toast only.
 */
package app.common;

import android.app.Activity;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.OcrResult;

import com.google.gson.annotations.SerializedName;

import app.util.BitmapUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OcrScanner {

    /**
     * An empty annotation that only marks int parameters as meant to be one of the SCAN_
     * constants; it performs no checking itself.
     */
    public @interface  ScanType{}
    public static final int SCAN_FRONT=0x01;
    public static final int SCAN_BACK=0x02;
    public static final int SCAN_BANK =0x03;

    /**
     * Called only from the success path of startScan, with the path of the copied image.
     */
    public interface OcrCallback{
        void onScanSuccess(IdCardResult result, String path);
    }

    public static final String SECRET_KEY="YOUR_SECRET_KEY";
    public static final String SECRET_ID="YOUR_SECRET_ID";

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once, on
     * the first getInstance call.
     */
    public static class InstanceHolder{
        public static final OcrScanner INSTANCE = new OcrScanner();

        public static OcrScanner getInstance(){
            return INSTANCE;
        }
    }
    //单例模式
    public static  OcrScanner getInstance (){
        return InstanceHolder.getInstance();
    }


    public OcrScanner(){}

    public void initWithScanType(@ScanType int scanType){
        OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;
        OcrType keyOcrType = OcrType.IDCardOCR_FRONT;

        // Any scanType other than the three constants keeps the ID-card front type.
        switch (scanType){
            case SCAN_FRONT:
                keyOcrType = OcrType.IDCardOCR_FRONT;
                break;
            case SCAN_BACK:
                keyOcrType = OcrType.IDCardOCR_BACK;
                break;
            case SCAN_BANK:
                keyOcrType = OcrType.BankCardOCR;
                break;
        }

        OcrSDKConfig ocrSDKConfig = OcrSDKConfig.newBuilder(SECRET_ID, SECRET_KEY, null)
                .ocrType(keyOcrType)
                .setModeType(modeType)
                .build();
        // Applies the config to the SDK's shared instance; startScan maps its own scanType
        // argument to an OCR type in the same way.
        OcrSDKKit.getInstance().initWithConfig(MerchantAppLike.getContext(), ocrSDKConfig);
    }

    public void startScan(@ScanType int scanType, Activity activity,OcrCallback callback){
        OcrType keyOcrType = OcrType.IDCardOCR_FRONT;
        switch (scanType){
            case SCAN_FRONT:
                keyOcrType = OcrType.IDCardOCR_FRONT;
                break;
            case SCAN_BACK:
                keyOcrType = OcrType.IDCardOCR_BACK;
                break;
            case SCAN_BANK:
                keyOcrType = OcrType.BankCardOCR;
                break;
        }
        OcrSDKKit.getInstance().startProcessOcrResultEntity(activity, keyOcrType, null, IdCardResult.class, new ISdkOcrEntityResultListener<IdCardResult>() {
            @Override
            public void onProcessSucceed(IdCardResult response, String orcPhotoPath) {
                String dir = StoragePaths.getFilesSubDir("img");
                Date now = new Date();
                // The yyMMdd_HHmmss pattern has one-second resolution, so two successful scans
                // within the same second get the same file path.
                String fileName = new SimpleDateFormat("yyMMdd_HHmmss").format(now) + ".jpg";
                String file_path = new File(dir, fileName).getAbsolutePath();
                //返回的bitmap 保存到dir目录下面
                BitmapUtil.saveImage(orcPhotoPath,file_path);
                // The callback receives the copied file's path, not the photo path returned by the
                // SDK.
                callback.onScanSuccess(response,file_path);
            }

            @Override
            public void onProcessFailed(String errorCode, String errorMsg, String requestId) {
                // Only a short toast is shown; the caller's OcrCallback is not told about the
                // failure.
                ToastUtils.showShortToast("errorCode:" + errorCode + " message:" + errorMsg);
            }
        });

    }

    public void release(){
        OcrSDKKit.getInstance().release();
    }



    /**
     * Carries both the ID-card fields and the bank-card fields cardNo and cardName, each mapped
     * from a response JSON key by its SerializedName. Which fields get filled depends on the scan
     * type.
     */
    public static class IdCardResult extends OcrResult {
        @SerializedName("Name")
        public String name = "";

        /**
         * 身份证号.
         */
        @SerializedName("IdNum")
        public String idNum = "";
        /**
         * 性别.
         */
        @SerializedName("Sex")
        public String sex ="";
        /**
         * 民族.
         */
        @SerializedName("Nation")
        public String nation = "";

        /**
         * 出生年月日.
         */
        @SerializedName("Birth")
        public String birth = "";
        /**
         * 地址.
         */
        @SerializedName("Address")
        public String address = "";

        /**
         * 签发机关.
         */
        @SerializedName("Authority")
        public String authority = "";
        /**
         * 有效期限.
         */
        @SerializedName("ValidDate")
        public String validDate = "";

        /**
         * 高级信息.
         */
        @SerializedName("AdvancedInfo")
        public String advancedInfo = "";

        /**
         * 卡号
         */
        @SerializedName("CardNo")
        public String cardNo = "";
        @SerializedName("CardName")
        public String cardName = "";//银行卡名

    }
}
