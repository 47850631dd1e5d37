/*
 * Decodes one thumbnail off the calling thread for BitmapCache.loadImage. With useFirst it tries
 * firstPath and then secondPath; without it, it decodes secondPath alone. The result, possibly
 * null, goes into the cache under cacheKey. It is then handed back on the cache's mainHandler,
 * either to the callback through ResultPoster or straight into the ImageView.
 */
package com.dornemex.re.merchant.widget.album;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import app.util.BitmapUtils;

public class BitmapLoadThread extends Thread {
    public final BitmapCache cache;
    public final boolean useFirst;
    public final String firstPath;
    public final String secondPath;
    public final String cacheKey;
    public final BitmapCache.LoadCallback callback;
    public final ImageView imageView;
    /**
     * Written only by run on this thread and read later by the posted ResultPoster or lambda; it
     * stays null when every decode fails.
     */
    public Bitmap thumbnail;
    public BitmapLoadThread(BitmapCache cache, boolean useFirst, String path1, String path2,
                            String key,
                            BitmapCache.LoadCallback callback, ImageView imageView) {
        this.cache = cache;
        this.useFirst = useFirst;
        this.firstPath = path1;
        this.secondPath = path2;
        this.cacheKey = key;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        BitmapUtils bitmapUtils=new BitmapUtils();
        try {
            // The outer catch also covers the secondPath decodes, so a throw there still reaches
            // putCache and the post, with thumbnail null.
            if (useFirst) {
                // A null result or an exception from path1 falls back to secondPath.
                try {
                    thumbnail = bitmapUtils.decodeSampledBitmap(firstPath, 65536);
                } catch (Exception e) {
                    Log.e(cache.logTag, "decode failed: " + firstPath, e);
                }
                if (thumbnail == null) {
                    thumbnail =bitmapUtils.decodeSampledBitmap(secondPath, 65536);
                }

            } else {
                thumbnail = bitmapUtils.decodeSampledBitmap(secondPath, 65536);
            }
        } catch (Exception e) {
            Log.e(cache.logTag, "decode failed", e);
        }
        Log.e(cache.logTag, "-------thumb------" + thumbnail);
        // putCache ignores a null thumbnail, so a failure is not cached and is retried on the next
        // load.
        cache.putCache(cacheKey, thumbnail);
        if (null != callback) {
            // Posting rather than calling directly runs the callback or the view update on the
            // mainHandler's thread.
            cache.mainHandler.post(new ResultPoster(this));
        } else {
            // Without a callback the view gets the bitmap here, as loadImage does on a cache hit.
            cache.mainHandler.post(() -> imageView.setImageBitmap(thumbnail));
        }
    }
}
