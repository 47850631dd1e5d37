package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import app.common.FileBase64Encoder;

/**
 * Picture helpers for the web upload bridge, WeChat share thumbnails and OCR photos.
 */
public class BitmapUtil {

    /** WeChat rejects share thumbnails over 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_SIDE = 150;

    /**
     * Base64 of the file's bytes.
     */
    public static String encodeBase64(String path) {
        return FileBase64Encoder.fileToBase64(path);
    }

    /**
     * JPEG bytes of the bitmap scaled to 150 px on its long side, quality lowered until it fits
     * 32 KB; recycle frees the source bitmap afterwards.
     */
    public static byte[] compressThumb(Bitmap bitmap, boolean recycle) {
        float scale = (float) THUMB_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 0);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Decodes the picture at sourcePath and writes it to targetPath as JPEG.
     */
    public static void saveImage(String sourcePath, String targetPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }
}
