package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.bumptech.glide.Glide;

/**
 * Image loader for the picture selector. Every call goes through Glide, and each method does
 * nothing when ActivityCompatHelper.assertValidRequest rejects the context, so no request starts
 * against it.
 */
public class GlideImageEngine implements ImageEngine {
    /**
     * Loading a Network Image
     *
     * @param context   Context
     * @param url       Resource URL
     * @param imageView imageView
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loading a Network Image
     *
     * @param context   Context
     * @param url       Resource URL
     * @param imageView imageView
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Limits the loaded size to maxWidth x maxHeight.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /**
     * Loading a Network Image
     *
     * @param context   Context
     * @param url       Resource URL
     * @param imageView imageView
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // A 180 x 180 override with a 0.5 multiplier loads covers at 90 x 90. dontAnimate swaps
        // the placeholder without a transition.
        Glide.with(context).load(url).dontAnimate()
                .override(180, 180).sizeMultiplier(0.5f).centerCrop().placeholder(R.drawable.ps_image_placeholder).into(imageView);
    }

    /**
     * Loading a Network Image
     *
     * @param context   Context
     * @param url       Resource URL
     * @param imageView imageView
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid thumbnails are loaded at 200 x 200 and center-cropped to fill the cell.
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * Pause image loading on Activity
     *
     * @param context activity or fragment
     */
    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Requests stay paused until resumeRequests is called for the same context.
        Glide.with(context).pauseRequests();
    }

    /**
     * Recovery image loading on Activity
     *
     * @param context activity or fragment
     */
    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * The constructor is public, so getInstance does not guarantee a single instance.
     */
    public GlideImageEngine() {

    }

    public static GlideImageEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 内部类单例模式
     */
    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call. JVM class initialization makes this creation
         * thread-safe without locking.
         */
        public static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }
}
