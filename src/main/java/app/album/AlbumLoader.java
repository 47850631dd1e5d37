/*
 * Queries the device's external image media store for JPEG and PNG rows, most recently modified
 * first. Each row becomes an ImageItem holding only its id and file path. One shared loader comes
 * from getInstance and must get a Context through init before any query, since every query uses
 * the resolver set there. queryAllImages returns a flat list. queryFolderMap groups the same rows
 * by bucket id into AlbumFolder entries, and getFolders turns that map into a list.
 */
package app.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.dornemex.re.merchant.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 相册加载器
 */
public class AlbumLoader {
    public final String logTag = AlbumLoader.class.getSimpleName();    // 日志标记

    public Context context;
    public ContentResolver resolver;
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static AlbumLoader instance;

    public static AlbumLoader getInstance() {
        if (instance == null) {
            instance = new AlbumLoader();
        }
        return instance;
    }

    /**
     * Only the first Context is kept, and later calls are ignored even with a different Context.
     * Until this runs, resolver is null and each query method fails on its first line.
     */
    public void init(Context ctx) {
        if (context == null) {
            context = ctx;
            resolver = context.getContentResolver();
        }
    }

    /**
     * queryFolderMap fills a LinkedHashMap in cursor order, so folders come out ordered by their
     * most recently modified image: the folder holding the newest picture is first.
     */
    public ArrayList<AlbumFolder> getFolders() {
        HashMap<String, AlbumFolder> folderMap = queryFolderMap();
        ArrayList<AlbumFolder> folderList = new ArrayList<AlbumFolder>();
        for (Map.Entry<String, AlbumFolder> entry : folderMap.entrySet()) {
            AlbumFolder folder = entry.getValue();
            folderList.add(folder);
        }
        return folderList;
    }

    /** 返回所有图片 */
    public ArrayList<ImageItem> queryAllImages() {
        ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
        // The selection keeps only the two MIME types, and the sort puts the most recently
        // modified images first; queryFolderMap repeats the same query.
        Cursor cur = resolver.query( // 只检索jpeg和png
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
            MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\" or " +
                MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"", null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");

        try {
        // An empty result skips the column lookups and returns an empty list.
        if (cur.moveToFirst()) {
            // Each lookup throws IllegalArgumentException if the provider lacks that column,
            // including the raw bucket_display_name and picasa_id names; the finally block still
            // closes the cursor.
            int idIdx = cur.getColumnIndexOrThrow(Media._ID);
            int pathIdx = cur.getColumnIndexOrThrow(Media.DATA);
            int nameIdx = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
            int titleIdx = cur.getColumnIndexOrThrow(Media.TITLE);
            int sizeIdx = cur.getColumnIndexOrThrow(Media.SIZE);
            int folderNameIdx = cur.getColumnIndexOrThrow("bucket_display_name");//文件夹名
            int folderIdIdx = cur.getColumnIndexOrThrow(Media.BUCKET_ID);//文件夹id
            int pIdIdx = cur.getColumnIndexOrThrow("picasa_id");
            int dateAddIdx = cur.getColumnIndexOrThrow(Media.DATE_ADDED);
            int dateModIdx = cur.getColumnIndexOrThrow(Media.DATE_MODIFIED);
            int totalCnt = cur.getCount();

            do {
                String id = cur.getString(idIdx);
                String name = cur.getString(nameIdx);
                String path = cur.getString(pathIdx);
                String title = cur.getString(titleIdx);
                String size = cur.getString(sizeIdx);
                String folderName = cur.getString(folderNameIdx);
                String folderId = cur.getString(folderIdIdx);
                String pId = cur.getString(pIdIdx);
                String dateAdd = cur.getString(dateAddIdx);
                String dateMod = cur.getString(dateModIdx);

                ImageItem imgItem = new ImageItem();
                imgItem.imageId = id;
                imgItem.imagePath = path;
                imageList.add(imgItem);

            } while (cur.moveToNext());
        }
        } finally {
            cur.close();
        }

        return imageList;
    }

    /** 返回所有图片 */
    public ArrayList<ImageItem> getAllImages() {
        // Runs a fresh query on every call; no result is kept between calls.
        return queryAllImages();
    }

    /** 返回等以文件夹归类后的所有图片 */
    public HashMap<String, AlbumFolder> queryFolderMap() {
        Cursor cur = resolver.query( // 只检索jpeg和png
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
            MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\" or " +
                MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"", null,
            MediaStore.Images.Media.DATE_MODIFIED + " desc");

        HashMap<String, AlbumFolder> folderMap = new LinkedHashMap<String, AlbumFolder>();

        try {
        if (cur.moveToFirst()) {
            int idIdx = cur.getColumnIndexOrThrow(Media._ID);
            int pathIdx = cur.getColumnIndexOrThrow(Media.DATA);
            int nameIdx = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
            int titleIdx = cur.getColumnIndexOrThrow(Media.TITLE);
            int sizeIdx = cur.getColumnIndexOrThrow(Media.SIZE);
            int folderNameIdx = cur.getColumnIndexOrThrow("bucket_display_name");//文件夹名
            int folderIdIdx = cur.getColumnIndexOrThrow(Media.BUCKET_ID);//文件夹id
            int pIdIdx = cur.getColumnIndexOrThrow("picasa_id");
            int totalCnt = cur.getCount();

            do {
                String id = cur.getString(idIdx);
                String name = cur.getString(nameIdx);
                String path = cur.getString(pathIdx);
                String title = cur.getString(titleIdx);
                String size = cur.getString(sizeIdx);
                String folderName = cur.getString(folderNameIdx);
                String folderId = cur.getString(folderIdIdx);
                String pId = cur.getString(pIdIdx);

                // The first row seen for a bucket creates its folder and fixes its name, and later
                // rows only append. With rows A and C in bucket 1 and B in bucket 2, read in that
                // order, bucket 1 gets [A, C] with count 2 and bucket 2 gets [B] with count 1.
                AlbumFolder folder = folderMap.get(folderId);
                if (folder == null) {
                    folder = new AlbumFolder();
                    folderMap.put(folderId, folder);
                    folder.images = new ArrayList<ImageItem>();
                    folder.name = folderName;
                }
                // count goes up once per appended image, so for folders built here it equals
                // images.size().
                folder.count++;
                ImageItem img = new ImageItem();
                img.imageId = id;
                img.imagePath = path;
                folder.images.add(img);
            } while (cur.moveToNext());
        }
        } finally {
            cur.close();
        }
        return folderMap;
    }
}
