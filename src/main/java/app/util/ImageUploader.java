/*
 * Builds one multipart body from local file paths and returns the upload call as an Observable.
 * The call runs on the IO scheduler once the caller subscribes.
 */
package app.util;

import com.dornemex.re.merchant.improve.common.bean.SaveFileBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

/**
 * 上传图片
 */

public class ImageUploader {

    public static Observable<HttpResponse<List<SaveFileBean>>> uploadImages(String ... paths){
        MultipartBody.Builder muBuilder = new MultipartBody.Builder();
        for(int i=0;i<paths.length;i++){
            File file = new File(paths[i]);
            // Every file is sent as image/jpeg under the repeated part name "files", whatever its
            // real type.
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file); //表示正文的 mime 类型, 这里是 jpg
            muBuilder.addFormDataPart("files", file.getName(), body);
        }
        // The count part tells the server how many files were sent. With no paths it is "0" and no
        // file parts are added.
        muBuilder.addFormDataPart("file_length",""+paths.length);
        return RetrofitManager.getService().uploadFiles(muBuilder.build())
                .subscribeOn(Schedulers.io());
    }

}
