/*
 * Turns text into black-and-white bitmaps with ZXing: QR codes, optionally with a centre image,
 * and CODE_128 barcodes, optionally with the text printed beneath. Each encoder gets a BitMatrix
 * from a ZXing writer and copies it row by row into an int pixel array, opaque black for set
 * modules and opaque white otherwise, then fills a new bitmap from that array.
 * encodeBarcodeWithText chains encodeBarcode, renderTextBitmap and appendBitmap, and
 * encodeQrCodeWithLogo hands its bitmap to overlayCenterLogo. A WriterException is caught and
 * reported as a null return rather than thrown.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class BarcodeUtils {
    //生成二维码  qrCode-待生成信息
    public static Bitmap encodeQrCode(String qrCode, int QR_WIDTH, int QR_HEIGHT) {
        Bitmap BitMap = null;
        BitMatrix matrix;
        try {
            // Null or empty content skips encoding entirely, leaving the null result.
            if (null == qrCode || "".equals(qrCode) || qrCode.length() < 1) {
            } else {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //图像数据转换，使用了矩阵转换
                matrix = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                // One int per pixel in row-major order at index y * QR_WIDTH + x, so with width
                // 200 the pixel at x 3, y 2 sits at 403. The loops read only the requested
                // QR_WIDTH by QR_HEIGHT area of the matrix.
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                //下面这里按照二维码的算法，逐个生成二维码的图片，这里两个for循环是图片横列扫描的结果
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }
                    }
                }
                //生成二维码图片的格式，使用ARGB_8888
                BitMap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                        Bitmap.Config.ARGB_8888);
                // Stride QR_WIDTH matches the row length used to fill the array, so each array row
                // lands in its own bitmap row.
                BitMap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return BitMap;
    }

    //生成条形码
    public static Bitmap encodeBarcodeWithText(Context context, String content, int codeWidth, int codeHeight, boolean needText) {
        Bitmap codeText = null;
        final BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        // Without text the plain barcode is returned, which is null if encoding failed.
        if (!needText) {
            codeText = encodeBarcode(content, barcodeFormat, codeWidth, codeHeight);
        } else {
            Bitmap codeBitmap = encodeBarcode(content, barcodeFormat, codeWidth, codeHeight);
            // The text strip is 40 pixels wider than the requested barcode width and as tall as
            // it, and it is placed at y = codeHeight, directly below the barcode.
            Bitmap textBitmap = BarcodeUtils.renderTextBitmap(content, codeWidth + 40, codeHeight, context);
            PointF pf = new PointF(0, codeHeight);
            // With codeWidth 300 and codeHeight 100 and a barcode that comes out 300 by 100, the
            // strip measures 340 by 100 and appendBitmap returns a 660 by 200 image, with the
            // barcode at x 20 and the text across the bottom from x 0. A null barcode makes
            // appendBitmap return null.
            codeText = appendBitmap(codeBitmap, textBitmap, pf);
        }
        return codeText;
    }

    public static Bitmap encodeBarcode(String content, BarcodeFormat format, int codeWidth, int codeHeight) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            // Null hints leave ZXing's defaults in place; the size of the returned matrix, not the
            // requested size, decides the bitmap size below.
            matrix = writer.encode(content, format, codeWidth, codeHeight, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        //逐个生成条形码的像素，这两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        //生成条形码图片的格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap renderTextBitmap(String text, int width, int height, Context context) {
        TextView textBitmap = new TextView(context);
        textBitmap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textBitmap.setText(text);
        textBitmap.setHeight(height);
        textBitmap.setGravity(Gravity.CENTER_HORIZONTAL);
        textBitmap.setWidth(width);
        textBitmap.setDrawingCacheEnabled(true);
        textBitmap.setTextColor(Color.BLACK);
        // The TextView is never attached to a window, so it is measured and laid out by hand;
        // UNSPECIFIED lets setWidth and setHeight, which fix both the minimum and the maximum,
        // decide the size.
        int mExactlyWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mExactlyHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textBitmap.measure(mExactlyWidth, mExactlyHeight);
        textBitmap.layout(0, 0, textBitmap.getMeasuredWidth(), textBitmap.getMeasuredHeight());
        textBitmap.buildDrawingCache();

        // The bitmap is the view's drawing cache, built just above; without the manual layout pass
        // the view would have no size to draw into.
        return textBitmap.getDrawingCache();
    }

    public static Bitmap appendBitmap(Bitmap Target, Bitmap Source, PointF ps) {
        if (Target == null || Source == null || ps == null) {
            return null;
        }

        // The canvas width is the sum of both widths plus 20 and its height is the sum of both
        // heights, enough for side-by-side or stacked images. The target is drawn 20 pixels from
        // the left and the source at the given point.
        int bitmapWidth = Target.getWidth() + Source.getWidth();
        int bitmapHeight = Target.getHeight() + Source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth + 20, bitmapHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(Target, 20, 0, null);
        canvas.drawBitmap(Source, ps.x, ps.y, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    //添加中心图，生成二维码（包括含有中心图的二维码）
    public static Bitmap encodeQrCodeWithLogo(String content, int QR_WIDTH, int QR_HEIGHT, Bitmap centerImg) {
        Bitmap desBitmap = null;
        BitMatrix matrix;
        try {
            if (null == content || "".equals(content) || content.length() < 1) {
            } else {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Level H is the strongest error correction ZXing offers, so the code can still be
                // read with its centre covered by the logo.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                //图像数据转换，使用了矩阵转换
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                //下面这里按照二维码的算法，逐个生成二维码的图片，这里两个for循环是图片横列扫描的结果
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }

                    }
                }
                //生成二维码图片的格式，使用ARGB_8888
                Bitmap newBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                        Bitmap.Config.ARGB_8888);
                newBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
                // 判断 是否 存在 内部 小图
                if (null != centerImg) {
                    // Only reached with a non-null image; overlayCenterLogo would also pass the QR
                    // bitmap through unchanged for a null image.
                    desBitmap = overlayCenterLogo(newBitmap, centerImg);
                } else {
                    desBitmap = newBitmap;
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return desBitmap;
    }

    //叠加二维码和中间图片
    public static Bitmap overlayCenterLogo(Bitmap newBitmap, Bitmap centerImg) {
        if (newBitmap == null) {
            return null;
        }
        if (centerImg == null) {
            return newBitmap;
        }

        Bitmap desBitmap = null;
        int QR_WIDTH = newBitmap.getWidth();
        int QR_HEIGHT = newBitmap.getHeight();
        int logoWidth = centerImg.getWidth();
        int logoHeight = centerImg.getHeight();

        // 二维码 宽或者高 为 零
        if (QR_WIDTH == 0 || QR_HEIGHT == 0)
            return null;

        // logo 图片 宽度 或者 高度 为零
        if (logoWidth == 0 || logoHeight == 0)
            return newBitmap;

        // Sizes the logo to one fifth of the QR width and uses the same factor on both axes to
        // keep its aspect ratio. For a 500-pixel code and a 200-pixel logo the factor is 0.5.
        float scaleFactor = QR_WIDTH * 1.0f / 5 / logoWidth;
        desBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(desBitmap);
            // The QR is drawn before the scale is applied, so it stays at full size.
            canvas.drawBitmap(newBitmap, 0, 0, null);
            // Scaling about the centre keeps a logo drawn centred in unscaled coordinates centred
            // afterwards: the 200-wide logo drawn at x 150 ends up spanning x 200 to 300 in the
            // middle of the 500-pixel code.
            canvas.scale(scaleFactor, scaleFactor, QR_WIDTH / 2, QR_HEIGHT / 2);
            canvas.drawBitmap(centerImg, (QR_WIDTH - logoWidth) / 2,
                    (QR_HEIGHT - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // A failure while drawing discards the partly drawn bitmap and returns null.
            desBitmap = null;
            e.getStackTrace();
        }
        return desBitmap;
    }

}
