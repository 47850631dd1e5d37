/*
 * Builds and creates app folders under the external storage root, and offers static helpers for
 * reading and writing small text files, decoding, rotating and compressing bitmaps, copying files,
 * hashing them with MD5 and turning a content Uri into a file path. Each folder getter joins
 * rootPath, the neighbour folder and a subfolder name, and creates the folder on first use, so
 * callers can write straight into the returned path. The only shared state is rootPath, which the
 * static initializer fills once. Most helpers catch their own exceptions, and several then signal
 * failure through a null, empty or false result.
 */
package app.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtils {
    /**
     * Absolute external storage path, set once when the class loads and only if storage is mounted
     * at that moment; otherwise it stays null. Every folder path below starts with it.
     */
    public static String rootPath;

    public static final String PHOTO_DIR_NAME = "photo";
    /**
     * Top-level app folder under rootPath; the subfolder constants here are placed inside it, for
     * example rootPath/neighbour/photo.
     */
    public static final String NEIGHBOUR_DIR_NAME = "neighbour";

    public static final String APK_DIR_NAME = "apk";
    public static final String TMP_DIR_NAME = "tmp";
    public static final String ADDRESS_JSON_DIR_NAME = "addressJson";
    public static final String BANK_LIST_CACHE_FILE = "bankList.cache";
    public static final String SCREENSHOT_DIR_NAME = "screenshots"; // 截屏目录名称
    public static final String COLLECTION_DIR_NAME = "collection";

    static {
        // Checked once at class load, so mounting storage later does not change rootPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }


    /**
     * Returns rootPath/neighbour/tmp; mkdirs also creates missing parents. Its result is ignored,
     * so callers get the path either way.
     */
    public static String getTmpDir() {
        String tmpDirPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + TMP_DIR_NAME;
        File tmpDir = new File(tmpDirPath);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return tmpDirPath;
    }

    public static String getCollectionDir() {
        String tmpDirPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + COLLECTION_DIR_NAME;
        File tmpDir = new File(tmpDirPath);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        return tmpDirPath;
    }
    


    public static String getScreenshotDir() {
        String screenshotDirPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + SCREENSHOT_DIR_NAME;
        File screenshotDir = new File(screenshotDirPath);
        if (!screenshotDir.exists()) {
            screenshotDir.mkdirs();
        }
        return screenshotDirPath;
    }

    public static String getPhotoDir() {
        String photoDirPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + PHOTO_DIR_NAME;
        File photoDir = new File(photoDirPath);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        return photoDirPath;
    }

    public static String getApkDir() {
        String apkDirPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + APK_DIR_NAME;
        File apkDir = new File(apkDirPath);
        if(!apkDir.exists()){
            apkDir.mkdirs();
        }
        return  apkDirPath;
    }

    /**
     * Current time in milliseconds since the epoch, as a decimal string.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Fixed name under the photo folder, so every call returns the same path and writing to it
     * replaces the earlier file; calling it also creates the photo folder.
     */
    public static String getIdentityFrontPath() {
        return getPhotoDir() + File.separator + "identityFront.png";
    }

    public static String getIdentityBackPath() {
        return getPhotoDir() + File.separator + "identityBack.png";
    }

    /**
     * Builds the same folder as getTmpDir inline and makes sure it exists before writeFile tries
     * to create the file.
     */
    public static void writeTmpFile(String tmpFileName, String tmpFileContent) {
        String tmpPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + TMP_DIR_NAME;
        File tmpDir = new File(tmpPath);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        writeFile(tmpPath + File.separator + tmpFileName, tmpFileContent);
    }

    /**
     * @param filePath 文件路径
     * @param content  文件内容
     */
    public static void writeFile(String filePath, String content) {
        File file = new File(filePath);
        try {
            // createNewFile only creates a missing file; FileOutputStream without append then
            // truncates, so existing content is fully replaced. Bytes use the platform default
            // charset.
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(content.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            // Failures are only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole tmp file in one read sized by available(), decoded as UTF-8; any failure,
     * including a missing file, yields an empty string.
     */
    public static String readTmpFile(String fileName) {
        String tmpFileContent = "";
        try {
            String tmpPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + TMP_DIR_NAME;
            File tmpFile = new File(tmpPath + File.separator + fileName);
            FileInputStream fis = new FileInputStream(tmpFile);
            try {
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);

            tmpFileContent = new String(buffer, "UTF-8");
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpFileContent;
    }

    /**
     * 按指定采样率解码图片文件，内存不足时返回 null
     */
    public static Bitmap decodeSampledBitmap(String filePath, int inSampleSize) {
        // With inSampleSize 4, a 4000x3000 image decodes to 1000x750, which at ARGB_8888's 4 bytes
        // per pixel takes 3,000,000 bytes instead of 48,000,000.
        BitmapFactory.Options options = new BitmapFactory.Options();
        /* 不进行抖动处理 */
        options.inDither = false;
        /* 不去缩放 */
        options.inScaled = false;
        /* 缩放比例 */
        options.inSampleSize = inSampleSize;
        /* 允许在内存不足时回收像素数据 */
        options.inPurgeable = true;
        options.inInputShareable = true;
        /* 解码的目标是使每个像素4字节 ALPHA_8:1字节 RGB_565:2字节 ARGB_4444:2字节 */
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        FileInputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new FileInputStream(new File(filePath));
        } catch (FileNotFoundException e1) {
        }
        // A missing file leaves is null and the method returns null. An IOException while decoding
        // also ends with null, and an OutOfMemoryError returns null after the finally block closes
        // the stream.
        if (is != null) {
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
            } catch (IOException e) {
            } catch (OutOfMemoryError outOfMemoryError) {
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Always writes JPEG whatever the file extension; quality goes straight to Bitmap.compress (0
     * to 100). Missing parent folders and the file are created first. Returns compress's result,
     * or false if opening or writing throws, including the NullPointerException from a null
     * bitmap.
     */
    public static boolean compressBitmapToFile(Bitmap bmp, String filePath, int quality) {
        boolean flag = false;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        OutputStream stream = null;
        try {
            File file = new File(filePath);
            String fileParent = file.getParent();
            File parentFile = new File(fileParent);
            if(!parentFile.exists()){
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
            flag = bmp.compress(format, quality, stream);
            stream.flush();
            // Logs the written size using 1000 bytes per KB with integer division, e.g. 153600
            // bytes prints 153KB.
            Log.e("photo", "压缩后大小:" + file.length()/1000 + "KB");


        } catch (FileNotFoundException e1) {

        } catch (IOException e) {

        } catch (NullPointerException e2) {

        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    // 旋转Bitmap
    public static Bitmap rotateBitmap(Bitmap origin, int newDegree) {
        // A null bitmap or zero degrees returns the input unchanged, so no copy is made.
        if (origin == null || newDegree == 0) {
            return origin;
        }
        Matrix mtx = new Matrix();
        // Rotates about the centre; createBitmap with this matrix sizes the result to the rotated
        // bounds, e.g. 90 degrees on 400x300 gives 300x400.
        mtx.setRotate(newDegree, origin.getWidth() / 2.0f, origin.getHeight() / 2.0f);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), mtx, true);
            // The source is recycled only when a new bitmap came back, so the caller must not use
            // origin after a successful rotation. On OutOfMemoryError the original, unrotated and
            // not recycled, is returned.
            if (origin != bitmap) {
                origin.recycle();
                return bitmap;
            }
        } catch (OutOfMemoryError e) {

        }
        return origin;
    }

    /**
     * Copy path1 to path2, creating the parent directory and file of path2 if needed.
     *
     * @return true if path1 was completely copied to path2.
     */
    public static boolean copyFile(String path1, String path2) {
        try {
            FileInputStream fis = new FileInputStream(new File(path1));
            FileOutputStream fos;
            try {
                File file = new File(path2);
                String fileParent = file.getParent();
                File parentFile = new File(fileParent);
                if(!parentFile.exists()){
                    parentFile.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(path2);
            } catch (Exception e) {
                fis.close();
                throw e;
            }
            int readLen = 0;
            byte[] buf = new byte[1024];
            try {
                // Copies in 1024-byte chunks: a 2500-byte file is written as 1024, 1024 and 452
                // bytes before read returns -1.
                while (-1 != (readLen = fis.read(buf, 0, buf.length))) {
                    fos.write(buf, 0, readLen);
                }
                fos.flush();
            } finally {
                fis.close();
                fos.close();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output. Recycling comes
        // after compressing, when the bytes are already in the buffer, so the returned array stays
        // valid while the bitmap itself must not be drawn again.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (isRecycle)
            bitmap.recycle();
        byte[] buffer = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 32 lowercase hex digits, leading zeros kept. The whole file is mapped read-only rather than
     * streamed. Returns null if the file cannot be opened or hashed.
     */
    public static String getFileMd5(File f) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Maps from offset 0 for f.length() bytes. If opening failed above, in is null here;
            // the resulting exception is caught and the result stays null.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, f.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 makes the digest a positive number, so a set high bit never prints a minus
            // sign; %032x then pads it to 32 digits.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != in) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    // 根据 Uri 获取图片的真实路径，4.4 及以上的 document 类型 Uri 单独处理
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getRealPathFromUri(Uri uri, Activity activity) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Document Uris from the system picker are resolved by looking up their media id in the
        // images table; other Uris are queried directly for the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
            // 如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id such as "image:42" splits into type and id, so split[1] is 42 and
            // becomes the _id filter. An id without a colon throws on split[1], and the catch
            // leaves the path null.
            String[] split = docId.split(":");
            Cursor cursor = null;
            try {
                String id = split[1];
                // A null cursor or no matching row leaves path null.
                cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{id}, null);
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Cursor cursor = null;
            try {
                // managedQuery ties the cursor to the activity's lifecycle; the finally block
                // closes it only below API 14.
                cursor = activity.managedQuery(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } catch (Exception e) {

            } finally {
                if (android.os.Build.VERSION.SDK_INT < 14 && cursor != null)
                    cursor.close();
            }
        }
        return path;
    }


    /**
     * Same pattern as the other folder getters, for rootPath/neighbour/addressJson.
     */
    public static String getAddressJsonDir() {
        String addressJsonDirPath = rootPath + File.separator + NEIGHBOUR_DIR_NAME + File.separator + ADDRESS_JSON_DIR_NAME;
        File addressJsonDir = new File(addressJsonDirPath);
        if (!addressJsonDir.exists()) {
            addressJsonDir.mkdirs();
        }
        return addressJsonDirPath;
    }

    /**
     * Reads one byte at a time until -1 and decodes with the platform default charset through
     * toString. On IOException the result is a fixed failure message rather than empty, so callers
     * receive that text as content.
     */
    public static String readStream(InputStream inStream) {
        String result = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int reInt = 0;
            while ((reInt = inStream.read()) != -1) {
                stream.write(reInt);
            }
            result = stream.toString();
        } catch (IOException e) {
            result= "文件读写失败";
        }
        return result;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
