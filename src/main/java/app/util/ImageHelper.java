package app.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornemex.re.merchant.model.CheckImgUrlEntity;
import com.dornemex.re.merchant.model.ImageItem;

import app.common.ListUtils;
import app.common.StoragePaths;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理助手类
 */
public class ImageHelper {
  public static int MAX_IMAGE_SIZE = 800;
  
  /**
   * 压缩图片
   * @param imagePath 原始图片路径
   * @return 压缩后的图片路径
   */
  public static String compressImage(String imagePath) {
    // 1.获取options对象，该对象封装了图片的信息
    BitmapFactory.Options options = new BitmapFactory.Options();
    
    // 2.设置属性,将此属性设为true，代表仅测量图片尺寸，而不加载图片到内存
    options.inJustDecodeBounds = true;
    
    try {
      // 第一次测量图片
      FileInputStream fis = new FileInputStream(new File(imagePath));
      BitmapFactory.decodeStream(fis, null, options);
      fis.close();
      // An image under MAX_IMAGE_SIZE on both sides is returned unchanged. A side of exactly 800
      // goes on to the ratio check.
      if (options.outHeight < MAX_IMAGE_SIZE && options.outWidth < MAX_IMAGE_SIZE) {//原图宽高无需缩放
        return imagePath;
      }
      
      int maxWH = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
      options = new BitmapFactory.Options();
      // Integer division, so for example 1500 / 800 = 1 returns the original, and 3000 / 800 = 3.
      // The decoder may round inSampleSize down to a power of two, giving 2 and 1500 px.
      int ration = maxWH / MAX_IMAGE_SIZE;
      if (ration == 1) {
        return imagePath;
      }
      options.inSampleSize = ration;
      options.inJustDecodeBounds = false;
      fis = new FileInputStream(new File(imagePath));
      Bitmap newBitmap = BitmapFactory.decodeStream(fis, null, options);
      fis.close();
      
      File file = new File(StoragePaths.getCacheSubDir("img"));
      if (!file.exists()) file.mkdirs();
      // The file is named by the current time in milliseconds and saved as JPEG at quality 80.
      String path = StoragePaths.getCacheSubDir("img") + File.separatorChar + System.currentTimeMillis() + ".jpg";
      file = new File(path);
      
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
      newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
      newBitmap.recycle();
      
      try {
        bos.flush();
        bos.close();
      } catch (IOException e) {
        e.printStackTrace();
        return imagePath;
      }
      
      return path;
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return imagePath;
  }
  
  
  /**
   * 将逗号分隔的图片Url转为ImageItem数组列
   * @param paths 逗号分隔的图片Url
   */
  @Deprecated
  public static ArrayList<ImageItem> parseImageUrls(String paths) {
    ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    if (paths == null) {
      return data;
    }
    // split drops trailing empty strings and inner ones are skipped, so "a,,b," gives a and b. If
    // the first element is empty, nothing is returned, e.g. ",a" gives an empty list.
    String[] images = paths.split(",");
    if (images != null && images.length > 0) {
      if (!images[0].equals("")) {
        for (String image : images) {
          if (!image.equals("")) {
            ImageItem ni = new ImageItem();
            ni.imgUrl = image;
            data.add(ni);
          }
        }
      }
    }
    return data;
  }
  
  
  /**
   * 将逗号分隔的图片路径转为ImageItem数组列
   * @param paths 原始图片路径
   */
  public static ArrayList<ImageItem> parseImagePaths(String paths) {
    ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    if (paths == null) {
      return data;
    }
    String[] images = paths.split(",");
    if (images != null && images.length > 0) {
      if (!images[0].equals("")) {
        for (String image : images) {
          if (!image.equals("")) {
            ImageItem ni = new ImageItem();
            ni.imagePath = image;
            data.add(ni);
          }
        }
      }
    }
    return data;
  }
  
  
  public static ArrayList<String> splitCommaList(String paths) {
    ArrayList<String> data = new ArrayList<String>();
    if (paths == null) {
      return data;
    }
    String[] tmp = paths.split(",");
    if (tmp != null && tmp.length > 0) {
      if (!tmp[0].equals("")) {
        for (String item : tmp) {
          if (!item.equals("")) {
            data.add(item);
          }
        }
      }
    }
    return data;
  }
  
  /**
   * 逗号连接图片Url
   * @param checkImgUrlList 原始图片Url数组列
   */
  public static String joinImageUrls(ArrayList<CheckImgUrlEntity> checkImgUrlList) {
    String imageUrls = "";
    if (checkImgUrlList == null) {
      return "";
    }
    for (CheckImgUrlEntity item : checkImgUrlList) {
      imageUrls += (item.url + ",");
    }
    // Only the trailing comma is removed. A null list gives "".
    if (imageUrls.endsWith(",")) {
      imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
    }
    return imageUrls;
  }
  
  /****
   * 字符串拼接
   */
  public static String joinStrings(List<String> strings) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < strings.size(); i++) {
      String item = strings.get(i);
      // No separator is added after the last item, e.g. [a, b] gives "a,b". An empty list gives
      // "".
      if (strings.size() == 1) {
        sb.append(item);
      } else {
        if (strings.size() - 1 == i) {
          sb.append(item);
        } else {
          sb.append(item);
          sb.append(",");
        }
      }
    }
    return sb.toString();
  }
  
  public static String joinImagePaths(ArrayList<ImageItem> checkImgUrlList) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < checkImgUrlList.size(); i++) {
      ImageItem item = checkImgUrlList.get(i);
      if (checkImgUrlList.size() == 1) {
        sb.append(item.imagePath);
      } else {
        if (checkImgUrlList.size() - 1 == i) {
          sb.append(item.imagePath);
        } else {
          sb.append(item.imagePath);
          sb.append(",");
        }
      }
    }
    return sb.toString();
  }
  
  public Bitmap scaleBitmap(Bitmap original, int maxWidth, int maxHeight) {
    int originalWidth = original.getWidth();
    int originalHeight = original.getHeight();
    Matrix matrix = new Matrix();
    float xScale = (float) maxWidth / originalWidth;
    float yScale = (float) maxHeight / originalHeight;
    // 缩放大小，取较小的一个
    float scaleFactor = (yScale > xScale) ? xScale : yScale;
    matrix.postScale(scaleFactor, scaleFactor);
    Bitmap scaledBitmap =
        Bitmap.createBitmap(original, 0, 0, originalWidth, originalHeight, matrix, true);
    return scaledBitmap;
  }
  
  /**
   * 将bitmap以png格式存储在本地，并返回存储的路径值
   */
  public String saveBitmapAsPng(Bitmap bitmap) {
    java.util.Date now = new java.util.Date();
    // Names have one-second resolution, so a second save within the same second overwrites the
    // first.
    String fileName = new java.text.SimpleDateFormat("yyMMdd_HHmmss").format(now) + ".png";
    String insideFilePath = StoragePaths.getFilesSubDir("img");
    try {
      File imageFild = new File(insideFilePath);
      if (!imageFild.exists()) {
        imageFild.mkdirs();
      }
      File mediaFile = new File(imageFild, fileName);
      if (!mediaFile.exists()) {
        mediaFile.createNewFile();
      }
      FileOutputStream fos = new FileOutputStream(mediaFile);
      Bitmap tmpBitmap = bitmap;
      tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100/* ignored for PNG */, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
      // Returns "" on failure.
      return "";
    }
    return insideFilePath + fileName;
  }
  
  /**
   * 根据Uri地址，获取文件路径地址
   */
  public static String getRealPathFromUri(Uri contentUri, Activity activity) {
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    // Reads the DATA column of the first row.
    cursor.moveToFirst();
    return cursor.getString(column_index);
  }
  
  
  /*****
   * 将原始图片路径与原始图片Url合并为统一的ImageItem数组类，优先使用图片路径
   */
  public static ArrayList<ImageItem> resolveImageItems(String imagePaths, ArrayList<CheckImgUrlEntity> checkImgUrlList) {
    // A null URL list returns an empty list even when local paths are given. imagePaths must not
    // be null.
    if (checkImgUrlList == null) {
      return new ArrayList<ImageItem>();
    }
    
    String[] systemImagePaths = imagePaths.split(",");
    if (systemImagePaths != null && systemImagePaths.length > 0) {
      // Local paths win over URLs whenever the first path is not empty.
      if (!systemImagePaths[0].equals("")) {
        return ImageHelper.parseImagePaths(imagePaths);
      }
    }
    
    if (checkImgUrlList.size() > 0) {
      return ImageHelper.convertUrlEntities(checkImgUrlList);
    }
    return new ArrayList<ImageItem>();
  }
  
  /*****
   * 将图片路径与图片Url合并为ImageItem数组类，优先使用图片路径
   */
  public static ArrayList<ImageItem> mergeImageItems(String imagePaths, String images) {
    // 没有任何待处理的图片对象
    if (images == null) {
      // A null URL string returns an empty list even when local paths are given. imagePaths must
      // not be null.
      return new ArrayList<ImageItem>();
    }
    
    // 有图片路径对象，优先使用
    String[] localImages = imagePaths.split(",");
    if (localImages != null && localImages.length > 0) {
      if (!localImages[0].equals("")) {
        return ImageHelper.parseImagePaths(imagePaths);
      }
    }
    
    // 有图片Url对象
    String[] urlSets = images.split(",");
    if (urlSets != null && urlSets.length > 0) {
      if (!urlSets[0].equals("")) {
        return parseImageUrls(images);
      }
    }
    // 没有任何待处理的图片类型对象
    return new ArrayList<ImageItem>();
  }
  
  /***
   * 将原始图片Url转为自定义的图片类ImageItem数组列
   */
  public static ArrayList<ImageItem> convertUrlEntities(ArrayList<CheckImgUrlEntity> checkImgUrlList) {
    ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    if (checkImgUrlList == null) {
      return data;
    }
    for (CheckImgUrlEntity image : checkImgUrlList) {
      if (!"".equals(image.url)) {
        ImageItem ni = new ImageItem();
        ni.imgUrl = image.url;
        data.add(ni);
      }
    }
    return data;
  }
  
  /**
   * 将bitmap以jpg格式存储在本地，并返回存储的路径值
   */
  public String saveBitmapAsJpeg(Bitmap bitmap) {
    java.util.Date now = new java.util.Date();
    String fileName = new java.text.SimpleDateFormat("yyMMdd_HHmmss").format(now) + ".jpg";
    String insideFilePath = StoragePaths.getFilesSubDir("img");
    try {
      File imageFild = new File(insideFilePath);
      if (!imageFild.exists()) {
        imageFild.mkdirs();
      }
      File mediaFile = new File(imageFild, fileName);
      if (!mediaFile.exists()) {
        mediaFile.createNewFile();
      }
      FileOutputStream fos = new FileOutputStream(mediaFile);
      Bitmap tmpBitmap = bitmap;
      tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
      // Unlike saveBitmapAsPng, this returns the absolute path, and "" on failure.
      return mediaFile.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
  
  public static ArrayList<ImageItem> pathsToImageItems(List<String> paths) {
    if (ListUtils.isEmpty(paths)) {
      // Returns null, not an empty list, for null or empty input.
      return null;
    }
    ArrayList<ImageItem> data = new ArrayList<ImageItem>();
    for (String path : paths) {
      ImageItem ni = new ImageItem();
      ni.imagePath = path;
      data.add(ni);
    }
    return data;
  }
}
