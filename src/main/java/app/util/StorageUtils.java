/*
 * Static helpers for the external storage root. They check whether it is mounted, return its path,
 * and create directories under it. They also create arbitrary directories and delete single files.
 * Every helper reads the mount state afresh, and none keeps any state.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {


	public static boolean ensureDirectory(String subPath){
		boolean flag = false;
		String status = Environment.getExternalStorageState();
		// The result reports only that storage is mounted. It stays true even if mkdirs cannot
		// create the folder.
		if("mounted".equals(status)){
			flag = true;
			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// subPath is appended with no separator, so it must start with one; "/pics" becomes
			// "<root>/pics".
			String destPath = sdPath + subPath;
			File imgFolder = new File(destPath);
			if(!imgFolder.exists()){
				imgFolder.mkdirs();
			}
		}
		return flag;
	}

	public static boolean isExternalStorageMounted(Context context) {
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/** 删除单个文件
	 * @param filePath 被删除文件的文件绝对路径
	 * @return 文件删除成功返回true,否则返回false
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				System.out.println("删除单个文件" + filePath + "成功！");
				return true;
			} else {
				System.out.println("删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			System.out.println("删除单个文件失败：" + filePath + "不存在！");
			return false;
		}
	}

	 /** 
     * 创建文件夹 
     */  
	public static boolean createDirectory(File path) throws Exception {  
        boolean bResult = false;   
        try {  
            // Returns true whenever creation was attempted, whatever mkdirs reports. An existing
            // directory returns false.
            if (!path.isDirectory()) {  
                path.mkdirs();  
                bResult = true;  
            }  
        } catch (Exception e) {  
            throw e;  
        }  
        return bResult; 
    }

	public static String getExternalStoragePath(Context context){
		String path = null;
		// Determine whether external storage state is available or not
		String state = Environment.getExternalStorageState();
		// Returns null when storage is not mounted, so callers must check before building paths
		// from it.
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}
}
