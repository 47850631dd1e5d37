/*
 * Loads small bitmaps into an ImageView and keeps them in a map of soft references keyed by image
 * path. On a miss, a background BitmapLoadThread does the decoding. loadImage picks the key: path1
 * if it is non-empty, else path2. It serves a still-live cached bitmap at once; otherwise it
 * clears the view and starts the thread, which stores the result with putCache and posts it back
 * through mainHandler. Reads and writes of softCache lock on the map itself, because the loader
 * thread writes it while the calling thread reads it.
 */
package com.dornemex.re.merchant.widget.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity {

    /**
     * Values are soft references, so the collector may clear a bitmap under memory pressure. A
     * cleared entry stays in the map, and loadImage treats it as a miss.
     */
    public HashMap<String, SoftReference<Bitmap>> softCache = new HashMap();

    public void putCache(String key, Bitmap bitmap) {
        // Empty keys and null bitmaps are skipped, so a failed decode leaves no entry and the next
        // loadImage for that key decodes again.
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            synchronized (softCache) {
                softCache.put(key, new SoftReference(bitmap));
            }
        }

    }
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that created the
     * cache; BitmapLoadThread uses it to hand results back.
     */
    public Handler mainHandler = new Handler();

    public final String logTag = BitmapCache.class.getSimpleName();

    /**
     * 加载小图片
     * @param imageView  显示图片的imageView
     * @param path1 优先加载的图片路径
     * @param path2 path1 为空或加载失败时使用的图片路径
     * @param loadCallback 结果的回调
     */
    public void loadImage(ImageView imageView, String path1, String path2, LoadCallback loadCallback) {
        if (TextUtils.isEmpty(path1) && TextUtils.isEmpty(path2)) {
            Log.e(logTag, "no paths pass in");
            return;
        }
        String thumb_path = null;
        boolean doThumb = false;
        // Example: path1 "" and path2 "b.jpg" give key "b.jpg" with doThumb false, so the thread
        // decodes only path2. A non-empty path1 stays the key even if it later fails and path2 is
        // decoded instead.
        if(!TextUtils.isEmpty(path1)){
            thumb_path=path1;
            doThumb = true;
        }else if(!TextUtils.isEmpty(path2)){
            thumb_path=path2;
        }else{
            return;
        }

        SoftReference<Bitmap> softReference;
        synchronized (softCache) {
            softReference = softCache.get(thumb_path);
        }
        // On a hit the callback runs before the view is set, and it receives path2 even when the
        // bitmap came from path1.
        if (softReference != null) {
            Bitmap temp = softReference.get();
            if (temp != null) {
                if (null != loadCallback) {
                    loadCallback.onImageLoaded(imageView, temp, path2);
                }
                imageView.setImageBitmap(temp);
                Log.d(logTag, "hit cache");
                return;
            }
        }
        // Clearing first keeps the view from showing its previous image while the thread runs.
        imageView.setImageBitmap(null);
        new BitmapLoadThread(this,doThumb,path1,path2,thumb_path,loadCallback,imageView).start();

    }

    public interface LoadCallback {
        void onImageLoaded(ImageView imageView, Bitmap thumbnail, Object... paths);
    }

}
