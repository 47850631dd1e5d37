package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /**
     * Decodes with a budget of 512*512 = 262144 pixels. A 4000x3000 file gives ceil(sqrt(12000000
     * / 262144)) = 7, rounded up to 8, so it decodes at about 500x375.
     */
    public Bitmap loadBitmap(String filename){
        return decodeSampledBitmap(filename, 512*512);
    }

    public Bitmap loadBitmapUpright(String filename) {
        return loadBitmapOrientated(filename, true);
    }

    /**
     * The result is always at least 1. Values up to 8 round up to 1, 2, 4 or 8, and larger ones to
     * the next multiple of 8 (9 gives 16, 17 gives 24).
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int sampleSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int inSampleSize;
        if (sampleSize<=8) {
            // round up to a power of 2.
            inSampleSize = 1;
            while (inSampleSize < sampleSize) {
                inSampleSize <<= 1;
            }
        } else {
            // round up to a multiple of 8.
            inSampleSize = 8*( (sampleSize+7) / 8);
        }

        return inSampleSize;
    }

    /**
     * Both paths use the same 512*512 pixel budget. Only the rotation step differs.
     */
    public Bitmap loadBitmapOrientated(String filename, boolean bUpright) {
        if (!bUpright) return decodeSampledBitmap(filename, 512*512);

        Bitmap pic = decodeSampledBitmap(filename, 512*512);
        // portrait images are turned into landscape
        if (pic.getHeight() > pic.getWidth()) {
            return rotateBitmap(pic, 90);
        } else {
            return pic;
        }
    }

    public static Bitmap rotateBitmap(Bitmap sourcebitmap, int rotationAngleDegree) {
        // now getting a matrix object that tells the image view how to rotate/scale/move the image
        Matrix matrix = new Matrix();
        // Rotating about the centre leaves the image partly at negative coordinates. The
        // translation below moves it back into the swapped-size bitmap.
        matrix.setRotate(rotationAngleDegree, (float) sourcebitmap.getWidth()/2 , (float) sourcebitmap.getHeight()/2);

        // Calculate the amount of translation required after rotation, if we don't do this the image will move out of the view
        float translationX;
        float translationY;
        // Only 90 is passed from this class. For 90 the final translation is (height, 0), so a
        // source point (x, y) lands at (height - y, x), which exactly fills a height-by-width
        // bitmap.
        if (rotationAngleDegree == 90) {
            translationX = sourcebitmap.getHeight();
            translationY = 0;
        } else {
            translationX = sourcebitmap.getHeight();
            translationY = sourcebitmap.getWidth();
        }

        // get the matrix's values
        float a[] = new float[9];

        // a[2] and a[5] are the matrix's x and y translation. Subtracting them makes the
        // post-translation replace the offset from the centre rotation instead of adding to it.
        matrix.getValues(a);

        // get the translation value for x
        translationX -= a[2];
        // get the translation value for y
        translationY -= a[5];

        //  Apply the new translation values, If we don't do this the image will move out of view
        matrix.postTranslate(translationX, translationY);

        // Create an empty bitmap object whose height and width are swapped (this is because the image rotates)
        Bitmap destbitmap = Bitmap.createBitmap(sourcebitmap.getHeight(), sourcebitmap.getWidth(), Bitmap.Config.ARGB_8888);

        // create a canvas on which we will draw
        Canvas canvas = new Canvas(destbitmap);

        // define a new paint
        Paint paint = new Paint();

        // draw the bitmap to the canvas
        canvas.drawBitmap(sourcebitmap, matrix, paint);

        // return the new bitmap
        return destbitmap;
    }

    /**
     * Reads the file twice. The first pass gets only the size, and the second decodes the pixels
     * at the chosen sample size.
     */
    public Bitmap decodeSampledBitmap(String filename, int _maxPixels) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels. Its return value is not needed.
        BitmapFactory.decodeFile(filename, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, -1, _maxPixels);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // minSideLength of -1 means no side constraint, so only the pixel budget drives the sample
        // size here.
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * A value of -1 disables either constraint. lowerBound is the smallest factor that keeps
     * w*h/factor² within maxNumOfPixels. upperBound is the largest that keeps both sides at least
     * minSideLength, or 128 when unconstrained.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
                                         int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // When both limits apply and conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Paints an opaque rounded rectangle as a mask, then composites the source through it with
     * SRC_IN, so pixels outside the corners stay transparent.
     */
    public Bitmap roundCorners(Bitmap bitmap, float radius) {
        Drawable mDrawable = new BitmapDrawable(bitmap);

        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);

        // This is the rectangle in which the rounded corners will be placed
        RectF mRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Paint the rounded rectangle that serves as the mask
        Paint mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only this colour's alpha matters. SRC_IN keeps the source's colours and uses the mask
        // only for coverage, so the red never shows.
        mPaintBitmap.setColor(0xFFFF0000);

        // The mask is drawn before the xfermode is set, so it lands normally on the empty bitmap.
        mCanvas.drawRoundRect(mRect, radius, radius, mPaintBitmap);

        // The source is only kept where the rounded rectangle was painted
        mPaintBitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // This sets the bounds for the drawable used as source.
        // This portion of code does not do the actual painting though!
        mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // This will finally allow drawing inside bitmap
        mCanvas.saveLayer(mRect, mPaintBitmap, Canvas.ALL_SAVE_FLAG);
        // This draws into the offscreen layer opened by saveLayer. The xfermode had to be on the
        // paint before saveLayer, because that paint is applied when the layer is composited.
        mDrawable.draw(mCanvas);
        // restore() composites the layer onto the mask using SRC_IN, which is the step that clips
        // the corners.
        mCanvas.restore();

        return mBitmap;
    }
}
