/*
 * Downloads a URL into a directory on an asynchronous OkHttp call, reporting progress, the saved
 * File or an error through a DownloadCallback. When no file name is given, one is taken from the
 * response's Content-Disposition header by parseContentDisposition and reduced to its last path
 * segment. If that name is empty, "." or "..", a fixed default name is used instead. One shared
 * OkHttpClient is reached through the lazily created instance.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用文件下载
 */

public class FileDownloader {
    public static FileDownloader instance;
    public final OkHttpClient client = new OkHttpClient();

    public static String getFileNameFromResponse(Response response){
        return parseContentDisposition(response);
    }

    /**
     * Strips the two known prefixes, splits on "; " and keeps the last piece that contains
     * "filename", minus "filename=" and any quotes. For attachment; filename="report.pdf" the
     * pieces are attachment and filename="report.pdf", giving report.pdf. With no header the
     * result is empty.
     */
    public static String parseContentDisposition(Response response) {
        String resultFileName = "";
        String contentDisposition = response.header("Content-Disposition");
        if(!TextUtils.isEmpty(contentDisposition)) {
            contentDisposition = contentDisposition.replace("attachment;filename=","");
            contentDisposition = contentDisposition.replace("filename*=utf-8","");
            String[] contentDispositions = contentDisposition.split("; ");
            for (String mediaDisposition : contentDispositions) {
                if (mediaDisposition.contains("filename")) {
                    resultFileName = mediaDisposition;
                    resultFileName = resultFileName.replace("filename=","");
                    resultFileName = resultFileName.replace("\"","");
                }
            }
        }
        return resultFileName;
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public interface DownloadCallback {
        void onSuccess(File file);
        void onProgress(int progress);
        void onError(Exception e);
    }

    /**
     * Returns at once. The callback methods run on OkHttp's worker thread, not the caller's, so UI
     * updates made there need their own thread switch.
     */
    public void download(String url, String dirPath, String fileName, DownloadCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                callback.onError(e);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //判断文件名
                String tempFileName = fileName;
                if(TextUtils.isEmpty(fileName)){
                    // getName keeps only the last path segment, so a header value like ../x.apk
                    // still resolves to a file inside dir.
                    tempFileName = new File(FileDownloader.getFileNameFromResponse(response)).getName();
                    if (".".equals(tempFileName) || "..".equals(tempFileName)) {
                        tempFileName = "";
                    }
                }
                if(TextUtils.isEmpty(tempFileName)){
                    tempFileName = "未知文件";
                }
                File file = new File(dir,tempFileName);
                try {
                    is = response.body().byteStream();
                    // The status is checked before the output stream is opened, so a failed
                    // response creates no file and goes to onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    // contentLength is -1 when the size is unknown, and progress reports are then
                    // skipped.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // For 1,024 of 4,096 bytes this gives 25. The same value can be
                            // reported again across several reads.
                            int progress = (int) (sum * 1.0f / total * 100);
                            //下载中更新进度条
                            callback.onProgress(progress);
                        }
                    }
                    fos.flush();
                    //下载完成
                    callback.onSuccess(file);

                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    // Close failures are swallowed so that no second callback follows onSuccess or
                    // onError.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }
        });
    }
}
