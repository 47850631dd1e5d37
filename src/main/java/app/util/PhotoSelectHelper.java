/*
 * Lets the user pick images from the gallery or take a photo, then hands the resulting file paths
 * to a SelectCallback. showPhotoPicker shows a two-choice dialog whose actions call openGallery2
 * or openCamera2. Both configure the picture-selector library with the same output folder, sandbox
 * copy engine and compression engine, then deliver paths through forResult. Both share the
 * permissionDialog field, which is created on first use and then reused to explain each pending
 * permission request. launchCamera fires the system camera intent directly with a file Uri.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.dialog.PhotoDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.utils.SpUtils;

import app.common.ListUtils;
import app.common.StoragePaths;
import app.dialog.PermissionExplainDialog;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelectHelper {
    /**
     * Receives one path for each chosen or captured image; it is not called when the result is
     * empty or when the user cancels.
     */
    public interface SelectCallback {
        void onSelected(ArrayList<String> paths);
    }

    /**
     * Created by the first permission-description callback from either picker and kept for later
     * requests; each request overwrites its explanation text before it is shown.
     */
    public PermissionExplainDialog permissionDialog;

    /**
     * 对外入口：
     * 弹出“拍照/相册”选择对话框，并负责后续打开相机/相册的链路。
     *
     * @param maxSelectNum 最多可选择的图片张数（仅相册模式生效）
     */
    public void showPhotoPicker(Context context, int maxSelectNum, SelectCallback callback) {
        // The dialog only stores the two lambdas, which capture maxSelectNum and callback; nothing
        // opens until the user chooses.
        new PhotoDialog.Builder()
                .setPickPhotoAction(() -> openGallery2(context, maxSelectNum, callback))
                .setTakePhotoAction(() -> openCamera2(context, callback))
                .build(context)
                .show();
    }

    /**
     * PictureSelector 相册入口（可多选）。
     * 包含：
     * - Glide 加载图片
     * - 沙盒导出
     * - 图片压缩
     * - 存储权限说明
     *
     * @param maxSelectNum 最多可选择的图片张数
     */
    public void openGallery2(Context context, int maxSelectNum, SelectCallback callback) {
        // The output camera directory is the same img subfolder that openCamera2 uses, so photos
        // from either path land together.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setOutputCameraDir(StoragePaths.getFilesSubDir("img"))
                .setImageEngine(GlideImageEngine.getInstance())
                .setMaxSelectNum(maxSelectNum)// 最大图片选择数量 int

                //沙盒文件引擎
                .setSandboxFileEngine(new SandboxFileEngine())

                .setCompressEngine(new ImageCompressEngine())

                //↓↓↓权限控制↓↓↓
                .setPermissionDescriptionListener(new OnPermissionDescriptionListener() {
                    @Override
                    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
                        // Built from the fragment's activity at the first request and reused
                        // afterwards.
                        if (permissionDialog == null) {
                            permissionDialog = new PermissionExplainDialog(fragment.getActivity());
                        }
                        // Sets the gallery-specific explanation, which replaces any text a camera
                        // request set earlier.
                        permissionDialog.setExplainText("\u4e3a\u4e86\u8bfb\u53d6\u76f8\u518c,\u8fdb\u884c\u4e0a\u4f20\u5546\u54c1\u56fe\u7247,\u5e97\u94fa\u7167\u7247,\u9700\u8981\u83b7\u53d6\"\u76f8\u518c\",\u8bf7\u6388\u4e88\"\u76f8\u518c\"\u6743\u9650,\u62d2\u7edd\u540e\u8be5\u529f\u80fd\u4e0d\u53ef\u7528");
                        permissionDialog.show();
                    }

                    @Override
                    public void onDismiss(Fragment fragment) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        // When the prompt closes, the library's stored flag under the first
                        // requested permission name is reset to false; the null and length checks
                        // cover the case where no request is recorded.
                        if (PermissionConfig.CURRENT_REQUEST_PERMISSION != null && PermissionConfig.CURRENT_REQUEST_PERMISSION.length > 0) {
                            SpUtils.putBoolean(context, PermissionConfig.CURRENT_REQUEST_PERMISSION[0], false);
                        }
                    }
                })
                //将选择结果返回
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result is ignored, so the callback only ever sees a
                        // non-empty list.
                        if (!ListUtils.isEmpty(result)) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (LocalMedia localMedia : result) {
                                // One path per returned item, kept in the order the library
                                // returns them.
                                arrayList.add(localMedia.getAvailablePath());
                            }
                            if (callback != null) {
                                callback.onSelected(arrayList);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 调用系统相机拍照（不走 PictureSelector.openCamera）。
     * <p>
     * 说明：
     * - Android 7.0(API 24)+ 使用 FileProvider 生成 content:// 的 Uri 传给系统相机。
     *
     * @param activity 当前 Activity（用于 startActivityForResult）
     * @param filePath 输出文件的绝对路径
     */
    private void launchCamera(Activity activity, String filePath) {
        // Needs mounted external storage; otherwise only a toast is shown and no camera starts.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(filePath);
            try {
                // Missing parent folders are created first so the camera app can write the file;
                // if creation fails, the error is printed and the intent is still sent.
                File fileParent = file.getParentFile();
                if (!fileParent.exists()){
                    fileParent.mkdirs();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uriForFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果在Android7.0以上,使用FileProvider获取Uri
                uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //设置拍照输出文件
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            } else {
                //否则使用Uri.fromFile(File file)方法获取Uri
                uriForFile = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            }
            // The result comes back to the activity's onActivityResult with request code 22, and
            // the photo itself is in the output file.
            activity.startActivityForResult(intent, 22);
        } else {
            Toast.makeText(activity, activity.getString(R.string.cannot_use_camera_path), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 使用 PictureSelector 打开相机拍照。
     * 特点：
     * - 沙盒导出
     * - 相机权限说明
     * - 图片压缩
     */
    public void openCamera2(Context context, SelectCallback callback) {
        // Uses the same output folder, sandbox engine and compression engine as the gallery path,
        // but sets no image engine and no selection limit.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setOutputCameraDir(StoragePaths.getFilesSubDir("img"))
                .setSandboxFileEngine(new SandboxFileEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setPermissionDescriptionListener(new OnPermissionDescriptionListener() {
                    @Override
                    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
                        if (permissionDialog == null) {
                            permissionDialog = new PermissionExplainDialog(fragment.getActivity());
                        }
                        // Same lazy dialog handling as the gallery path, here with the
                        // camera-specific explanation text.
                        permissionDialog.setExplainText("\u4e3a\u4e86\u8fdb\u884c\u4e0a\u4f20\u5546\u54c1\u56fe\u7247,\u5e97\u94fa\u7167\u7247,\u9700\u8981\u83b7\u53d6\"\u62cd\u7167\",\u8bf7\u6388\u4e88\"\u62cd\u7167\"\u6743\u9650,\u62d2\u7edd\u540e\u8be5\u529f\u80fd\u4e0d\u53ef\u7528");
                        permissionDialog.show();
                    }

                    @Override
                    public void onDismiss(Fragment fragment) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        // Resets the library's stored flag for the first requested permission,
                        // exactly as the gallery path does.
                        if (PermissionConfig.CURRENT_REQUEST_PERMISSION != null && PermissionConfig.CURRENT_REQUEST_PERMISSION.length > 0) {
                            SpUtils.putBoolean(context, PermissionConfig.CURRENT_REQUEST_PERMISSION[0], false);

                        }
                    }

                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Paths are delivered only for a non-empty result, as in the gallery path.
                        if (!ListUtils.isEmpty(result)) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (LocalMedia localMedia : result) {
                                arrayList.add(localMedia.getAvailablePath());
                            }
                            if (callback != null) {
                                callback.onSelected(arrayList);
                            }
                        }
                    }

                    // Cancelling does nothing, so the caller receives no signal.
                    @Override
                    public void onCancel() {

                    }
                });
    }



}
