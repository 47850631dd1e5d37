/*
 * Builds diagonal, repeating text watermarks and merges them over images. buildEncodedImage runs
 * the full pipeline. It decodes the source, draws a timestamped watermark with
 * createWatermarkBitmap, and stacks the two with combineLayers. It then renders the stack at a
 * fixed size through toBitmapDrawable, saves the result as PNG and deletes the source file.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class WatermarkUtils {

    public static Bitmap createWatermarkBitmap(Context mContext, String mText, int width, int height, boolean useWatermarkSmall) {
        float size ;
        float space;
        // The small style uses 18sp text with 25dp gaps. The large style uses 54sp text with 75dp
        // gaps.
        if (useWatermarkSmall) {
            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                    mContext.getResources().getDisplayMetrics());
            space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    mContext.getResources().getDisplayMetrics());

        } else {
            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 54,
                    mContext.getResources().getDisplayMetrics());
            space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    mContext.getResources().getDisplayMetrics());
        }
        // The square bitmap's side is the diagonal of a square on the longer edge, so a
        // full-coverage grid still fits once rotated. For 1024x1024, sqrt(2*1024*1024) is 1448.
        int maxlength = width > height ? (int) Math.sqrt(width * width * 2) : (int) Math.sqrt(height * height * 2);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        mPaint.setTextSize(size);
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        int textwidth = bounds.width();
        int textheight = bounds.height();
        Bitmap bitmap = null;
        try {
            // ARGB_4444 halves memory compared with ARGB_8888 at the cost of colour depth. That
            // matters at this large square size.
            bitmap = Bitmap.createBitmap(maxlength, maxlength, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            mPaint.setColor(Color.RED);
            // Alpha 76 out of 255 is about 30% opacity.
            mPaint.setAlpha(76);
            mPaint.setDither(true);
            mPaint.setFilterBitmap(true);
            if (width > height) {
                // The shift moves the origin before rotating, so the rotated grid covers the
                // bitmap. For 1024x1024 the else branch shifts by (-424 - space, 424 + space).
                canvas.translate(width - maxlength - space, maxlength - width + space);
            } else {
                canvas.translate(height - maxlength - space, maxlength - height + space);
            }
            // A negative angle rotates counterclockwise, so rows of text run diagonally upward.
            canvas.rotate(-45);
            // Columns step by text width plus the gap, and rows by text height plus the gap,
            // across the full square.
            for (int posX = 0; posX <= maxlength; posX = (int) (posX + textwidth + space)) {
                int item = 0;
                for (int posY = 0; posY <= maxlength; posY = (int) (posY + space + textheight)) {
                    // stagger every other row by half a text width
                    if (item % 2 == 0) {
                        canvas.drawText(mText, posX, posY, mPaint);
                    } else {
                        canvas.drawText(mText, posX + textwidth / 2, posY, mPaint);
                    }
                    item++;
                }
            }
            canvas.save();
        } catch (OutOfMemoryError error) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return bitmap;
    }

    public static Drawable createWatermarkDrawable(Context mContext, String mText, int width, int height, boolean useWatermarkSmall) {
        Bitmap bitmap = createWatermarkBitmap(mContext, mText, width, height, useWatermarkSmall);
        if (bitmap != null) {
            BitmapDrawable mDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            // Repeat tiling lets one bitmap fill views larger than itself.
            mDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mDrawable.setDither(true);
            return mDrawable;
        } else {
            return null;
        }
    }


    public static BitmapDrawable toBitmapDrawable(Context context, LayerDrawable drawable) {
        // The output is sized from screen density with a 153:136 aspect ratio. At 480 dpi the
        // width is 432 and the height is 432*136/153 = 384, using integer division.
        final int STICKER_WIDTH = (int) (context.getResources().getDisplayMetrics().densityDpi * 0.9F);
        int Width = STICKER_WIDTH;
        int Height = STICKER_WIDTH * 136 / 153;
        // Index 1 is the top layer. The drawable therefore needs at least two layers, and the top
        // one is inset 10 px on each side.
        drawable.setLayerInset(1, 10, 10, 10, 10);
        Bitmap mutable = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutable);
        drawable.setBounds(0, 0, Width, Height);
        drawable.draw(canvas);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), mutable);
        bitmapDrawable.setBounds(0, 0, Width, Height);
        return bitmapDrawable;
    }

    public static LayerDrawable combineLayers(Bitmap bottom, Bitmap top) {

        // Array order sets drawing order. Index 0, the bottom bitmap, is drawn first and the top
        // bitmap over it.
        Drawable[] layers = new Drawable[]{
                new BitmapDrawable(bottom),
                new BitmapDrawable(top)
        };

        LayerDrawable result = new LayerDrawable(layers);

        result.setLayerInset(0, 0, 0, 0, 0);
        result.setLayerInset(1, 0, 0, 0, 0);

        return result;
    }

    /**
     *
     * @param context
     * @param path path of origin image
     * @param encodedTitle  the title to be embedded
     * @return path of encoded image
     */
    public static String buildEncodedImage(Context context, String path, String encodedTitle) {
        BitmapUtils bitmapUtils = new BitmapUtils();
        // The source is decoded through BitmapUtils with a 1024*1024 argument before any
        // watermarking.
        Bitmap imgBitmap = bitmapUtils.decodeSampledBitmap(path, 1024 * 1024);
        // The watermark text is the title, two spaces, then the current date and time, drawn in
        // the small style on a 1024x1024 base.
        Bitmap markBitmap = createWatermarkBitmap(context, encodedTitle
                + "  " + DateUtils.getCurrentDateTime(), 1024, 1024, true);
        LayerDrawable result = combineLayers(imgBitmap, markBitmap);
        ImageHelper imageHelper = new ImageHelper();
        Bitmap encodedMark = toBitmapDrawable(context, result).getBitmap();
        String saveImagePath = imageHelper.saveBitmapAsPng(encodedMark);
        // The original file is deleted only after the save call returns, and the new path replaces
        // it for the caller.
        StorageUtils.deleteFile(path);
        return saveImagePath;
    }
}
