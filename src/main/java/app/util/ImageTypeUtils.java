package app.util;

public class ImageTypeUtils {
    /**
     * 根据文件名获取其扩展名
     * @param fileName 文件名，包括扩展名
     * @return 返回支持的扩展类型，jpg/png/gif
     */
    public static String getImageExtension(String fileName) {
        // With no dot, lastIndexOf gives -1, so the whole name is treated as the extension.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (extension.equals("jpg") || extension.equals("jpeg")) {
            return "jpg";
        } else if (extension.equals("png")) {
            return "png";
        } else if (extension.equals("gif")) {
            return "gif";
        }
        // Unknown extensions fall back to jpg, as getImageMimeType falls back to image/jpeg.
        return "jpg";
    }

    /**
     * 根据给定的文件名称获取该图片的MIME类型，默认为 image/jpeg
     * @param fileName 文件名
     * @return 返回文件的MIME类型字符串
     */
    public static String getImageMimeType(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (extension.equals("jpg") || extension.equals("jpeg")) {
            return "image/jpeg";
        } else if (extension.equals("png")) {
            return "image/png";
        } else if (extension.equals("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }
}
