// Stand-in for Luban (top.zibin:Luban, not served): shrinks images by Luban's sample-size rule and re-encodes them as JPEG in the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final long LEAST_COMPRESS_BYTES = 100 * 1024;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public List<File> get() throws IOException {
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            List<File> files = new ArrayList<>();
            for (String path : paths) files.add(compress(new File(path), dir));
            return files;
        }

        private File compress(File source, File dir) throws IOException {
            if (source.length() <= LEAST_COMPRESS_BYTES) return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            // Unlike Luban, the decoded bitmap is not turned by the JPEG's EXIF orientation, so a
            // rotated photo keeps its stored orientation.
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) throw new IOException("not an image: " + source);
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static int sampleSize(int width, int height) {
            width += width % 2;
            height += height % 2;
            int longSide = Math.max(width, height), shortSide = Math.min(width, height);
            float scale = (float) shortSide / longSide;
            if (scale > 0.5625f) {
                return longSide < 1664 ? 1 : longSide < 4990 ? 2 : longSide < 10240 ? 4 : Math.max(1, longSide / 1280);
            }
            if (scale > 0.5f) return Math.max(1, longSide / 1280);
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
