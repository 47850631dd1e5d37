/*
 * Holds one image folder: its display name, a running image count, a cover path that defaults to
 * empty, and its images.
 */
package app.album;

import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.ImageItem;

import java.util.ArrayList;

/**
 * 相册文件夹
 */
public class AlbumFolder extends BaseEntity {
    public static final long serialVersionUID = -2357721771356441346L;
    /** 文件夹名称 */
    public String name;
    /** 图片数量 */
    public int count = 0;
    /** 项目封面路径 */
    public String coverPath = "";
    /** 图片列表 */
    public ArrayList<ImageItem> images;
}
