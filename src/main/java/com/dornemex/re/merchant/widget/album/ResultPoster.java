/*
 * Runs on the cache's handler thread and passes a finished BitmapLoadThread's view, its thumbnail
 * (possibly null) and its secondPath to that thread's callback.
 */
package com.dornemex.re.merchant.widget.album;

public  class ResultPoster implements Runnable {
    public final  BitmapLoadThread loadThread;

    public ResultPoster(BitmapLoadThread task) {
        loadThread = task;
    }

    public void run() {
        loadThread.callback.onImageLoaded(loadThread.imageView, loadThread.thumbnail,
                loadThread.secondPath);
    }
}
