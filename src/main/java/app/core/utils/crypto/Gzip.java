/*
 * Compresses and decompresses whole byte arrays in memory in GZIP format, copying through a
 * 4096-byte buffer each way. Each method closes its streams in finally, ignoring close errors, and
 * lets an IOException from the copy loop reach the caller.
 */
package app.core.utils.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 */

public final class Gzip {

    /**
     * @param bytes 需要压缩的数据
     * @return 压缩后的数据
     * @throws IOException IO异常
     */
    public static byte[] compress(byte[] bytes) throws IOException {
        ByteArrayInputStream inputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // A null array makes this constructor throw before any stream exists, so the finally
            // block has nothing to close.
            inputStream = new ByteArrayInputStream(bytes);
            outputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(outputStream);

            byte[] buffer = new byte[4096];
            int read = 0;
            while ((read = inputStream.read(buffer)) != -1) {
                gzipOutputStream.write(buffer, 0, read);
            }
            gzipOutputStream.flush();
            // finish writes the last deflated data and the GZIP trailer into outputStream;
            // toByteArray must follow it or the result would be cut short.
            gzipOutputStream.finish();

            return outputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }
            // Closing the ByteArrayOutputStream has no effect on it, and finish has already run,
            // so closing the GZIP stream afterwards writes nothing more.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {

                }
            }
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * @param bytes 需要解压的数据
     * @return 解压后的数据
     * @throws IOException IO异常
     */
    public static byte[] decompress(byte[] bytes) throws IOException {
        ByteArrayInputStream inputStream = null;
        GZIPInputStream gzipInputStream = null;
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new ByteArrayInputStream(bytes);
            //GZIP格式的输入流过滤器
            gzipInputStream = new GZIPInputStream(inputStream);
            int len;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Corrupt compressed data or a bad trailer shows up as an IOException from read.
            while ((len = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        }finally {
            if(byteArrayOutputStream != null){
                try{
                    byteArrayOutputStream.close();
                }catch (Exception e){

                }
            }
            if(gzipInputStream != null){
                try{
                    gzipInputStream.close();
                }catch (Exception e){

                }
            }
            if (inputStream != null){
                try{
                    inputStream.close();
                }catch (Exception e){

                }
            }
        }
    }

}
