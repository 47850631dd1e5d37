/*
 * Streams an OkHttp response body into savePath/fileName and reports progress, success or failure
 * to subclasses. OkHttp calls onResponse and onFailure off the main thread, so each abstract hook
 * is posted through mainHandler and runs on the main looper.
 */
package app.update.download;

import android.os.Handler;
import android.os.Looper;

import app.log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DownloadCallback implements Callback {

    public String fileName;

    public String savePath;

    /**
     * Tied to the main looper whatever thread constructs the callback.
     */
    public Handler mainHandler;

    public DownloadCallback(String savePath, String fileName) {
        this.savePath = savePath;
        this.fileName = fileName;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void onSuccess(File file, Call call, Response response);

    public abstract void onProgress(int progress);

    public abstract void onFailed();

    @Override
    public void onFailure(Call call, IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailed();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        Logger.json("onResponse"+System.currentTimeMillis());
        // A non-2xx status closes the response to release the connection, then fails without
        // touching the disk.
        if (!response.isSuccessful()) {
            response.close();
            mainHandler.post(() -> onFailed());
            return;
        }
        File parent = new File(savePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            is = response.body().byteStream();

            File file = new File(savePath, fileName);
            // Any old file is deleted; the FileOutputStream below creates it empty either way, so
            // old bytes never remain.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            long sum = 0;
            long total = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                sum += len;
                // contentLength is -1 when the size is unknown, so no progress is posted then.
                // Example: 512 of 2048 bytes gives 512 * 1.0 / 2048 * 100 = 25.
                if (total > 0) {
                    final int progress = (int) (sum * 1.0 / total * 100);
                    mainHandler.post(() -> onProgress(progress));
                }
                fos.write(buf, 0, len);
            }
            fos.flush();

            mainHandler.post(() -> onSuccess(file, call, response));
        }  catch (Exception e) {
            // Any exception while opening, creating or writing the file ends in onFailed instead
            // of onSuccess.
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed();
                }
            });
        } finally {
            // Streams are closed on every path; a close error is only printed and does not change
            // the result already posted.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
