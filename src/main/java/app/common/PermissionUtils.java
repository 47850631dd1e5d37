/*
 * Wraps Android runtime permission requests: callers ask through requestPermission or
 * requestPermissions, pass the activity's result arrays to the matching handle method, and receive
 * the outcome through a callback. Below API 23 the request methods report granted at once. A
 * per-permission flag in MerchantPrefs records that a rationale was due, so a later request can
 * tell a permanent refusal, for which the system no longer shows its dialog, apart from a first
 * request. Two message maps keyed by permission feed the settings and denied dialogs, and the
 * settings dialog is kept in the shared currentDialog field.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import app.util.MerchantPrefs;

/**
 * 动态权限申请公共类
 */
public class PermissionUtils {
    /**
     * Request codes go to the system and come back with the result, so the activity can route each
     * result; the values differ so that results are not mixed up.
     */
    public static final int REQUEST_CODE_CAMERA = 101;
    public static final int REQUEST_CODE_STORAGE = 102;
    public static final int REQUEST_CODE_LOCATION = 103;
    public static final int REQUEST_CODE_RECORD = 104;
    public static final int REQUEST_CODE_RECORD_AUDIO = 105;

    /**
     * Short texts go in the denied dialog; long texts add the settings path and go in the
     * rationale dialog.
     */
    public static final String CAMERA_RATIONALE_SHORT = "我家需要获取拍照权限，否则，您将无法正常使用";
    public static final String CAMERA_RATIONALE_LONG = "我家需要获取拍照权限,否则，您将无法正常使用。设置路径：设置->应用->我家->权限管理";

    public static final String STORAGE_RATIONALE_SHORT = "我家需要获取存储权限，为您存储个人信息，否则，您将无法正常使用";
    public static final String STORAGE_RATIONALE_LONG = "我家需要获取存储权限，为您存储个人信息，否则，您将无法正常使用。设置路径：设置->应用->我家->权限管理";

    public static final String LOCATION_RATIONALE_SHORT = "我家需要获取位置权限，否则，您将无法正常使用";
    public static final String LOCATION_RATIONALE_LONG = "我家需要获取位置权限,否则，您将无法正常使用。设置路径：设置->应用->我家->权限管理";

    public static final String RECORD_RATIONALE_SHORT = "我家需要获取录制权限，否则，您将无法正常使用";
    public static final String RECORD_RATIONALE_LONG = "我家需要获取录制权限,否则，您将无法正常使用。设置路径：设置->应用->我家->权限管理";

    /**
     * Keyed by permission name; a permission not put in the static block looks up to null, which
     * becomes the dialog message.
     */
    public static Map<String, String> rationaleMessages = new HashMap<>();
    public static Map<String, String> deniedMessages = new HashMap<>();

    static {
        rationaleMessages.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_RATIONALE_LONG);
        rationaleMessages.put(Manifest.permission.CAMERA, CAMERA_RATIONALE_LONG);
        rationaleMessages.put(Manifest.permission.ACCESS_COARSE_LOCATION, LOCATION_RATIONALE_LONG);
        rationaleMessages.put(Manifest.permission.RECORD_AUDIO, RECORD_RATIONALE_LONG);

        deniedMessages.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_RATIONALE_SHORT);
        deniedMessages.put(Manifest.permission.CAMERA, CAMERA_RATIONALE_SHORT);
        deniedMessages.put(Manifest.permission.ACCESS_COARSE_LOCATION, LOCATION_RATIONALE_SHORT);
        deniedMessages.put(Manifest.permission.RECORD_AUDIO, RECORD_RATIONALE_SHORT);
    }

    /**
     * Last dialog built by showRationaleDialog, whose button handlers dismiss it through this
     * field. It is reassigned on every call and is not set by showPermissionDeniedDialog.
     */
    public static AlertDialog currentDialog;

    public static AlertDialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * True once markPermissionRequested has stored true under the permission's name; false by
     * default, meaning no record yet.
     */
    public static boolean isPermissionAsked(String permission) {
        return MerchantPrefs.getBoolean(permission, false);
    }

    public static void showRationaleDialog(final Activity activity, final String permission, final boolean isFinish) {
        // A finishing activity gets no dialog, and the isFinish flag is not applied.
        if (activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("设置权限");
        builder.setMessage(rationaleMessages.get(permission));
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With isFinish set, the activity finishes first, then the settings screen opens
                // from its context and the dialog is dismissed.
                if (isFinish) {
                    activity.finish();
                }
                openAppSettings(activity);
                getCurrentDialog().dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getCurrentDialog().dismiss();
                if (isFinish) {
                    activity.finish();
                }
            }
        });
        currentDialog = builder.create();
        currentDialog.show();
    }

    // 启动当前应用设置页面,进入详细权限页面
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package Uri built from the app's own package name opens this app's details page,
        // where its permissions can be switched on.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void showPermissionDeniedDialog(final Activity activity, final String permission, int requestCode, final boolean isFinish) {
        if (activity.isFinishing())
            return;
        final int code = requestCode;
        // Not kept in currentDialog. Confirm asks again for the single permission with the
        // caller's request code, so the result returns to the activity's
        // onRequestPermissionsResult under that code.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("设置权限")
                .setMessage(deniedMessages.get(permission))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    /**
     * Called when the system says a rationale should be shown, which happens only after a refusal;
     * requestPermission relies on this flag.
     */
    public static void markPermissionRequested(String permission) {
        MerchantPrefs.saveBoolean(permission, true);
    }

    /**
     * A null array returns with no callback, and an empty array calls onGranted because 0 equals
     * the length. At the first permission not yet granted, the whole array is requested and the
     * method returns, leaving the outcome to handlePermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int permissionCode, PermissionCallback checkPermission) {
        if (permissions == null)
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermission.onGranted();
            return;
        }
        int grantedSize = 0;
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(activity, permission);
            if (PackageManager.PERMISSION_GRANTED != permissionState) {
                ActivityCompat.requestPermissions(activity, permissions, permissionCode);
                return;
            } else {
                grantedSize++;
            }
        }
        // Reached only when the loop found every permission granted, so grantedSize equals the
        // length here.
        if (grantedSize == permissions.length)
            checkPermission.onGranted();
    }

    public static void requestPermission(Activity activity, String permission, int permissionCode, PermissionCallback checkPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermission.onGranted();
            return;
        }
        int permissionState = ContextCompat.checkSelfPermission(activity, permission);
        if (PackageManager.PERMISSION_GRANTED != permissionState) {
            // The rationale check returns false both before any request and after a permanent
            // refusal, so the stored flag separates them: a recorded permission with no rationale
            // gets onDenied directly because the system would not show its dialog, while an
            // unrecorded one is requested.
            if (isPermissionAsked(permission)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionCode);
                } else {
                    checkPermission.onDenied(permission);
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionCode);
            }
            return;
        } else {
            checkPermission.onGranted();
        }
    }

    /**
     * Expects grantResults to line up with permissions index by index. Stops at the first refusal;
     * onDenied fires only when no rationale should be shown, meaning the refusal is permanent, and
     * a refusal that still allows asking returns with no callback. All granted gives onGranted.
     */
    public static void handlePermissionsResult(Activity activity, String[] permissions, int[] grantResults, PermissionResultCallback checkPermission) {
        // An interrupted request delivers empty arrays; treat it as cancelled.
        if (grantResults.length == 0)
            return;
        for (int i = 0; i < permissions.length; i++) {
            int result = grantResults[i];
            String permission = permissions[i];
            if (PackageManager.PERMISSION_GRANTED != result) {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if (!shouldShowRequestPermissionRationale) {
                    if (checkPermission != null)
                        checkPermission.onDenied(permission);
                }
                return;
            }
        }
        if (checkPermission != null)
            checkPermission.onGranted();
    }

    /**
     * 授权回调
     *
     * @param activity        Activity
     * @param permission      权限
     * @param grantResults    结果
     * @param checkPermission 回调接口
     */
    public static void handlePermissionResult(Activity activity, String permission, int[] grantResults, PermissionResultCallback checkPermission) {
        // 判断授权结果
        if (grantResults.length == 1 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
            // Counts as granted only when there is exactly one result and it is GRANTED; any other
            // length is treated as refused.
            if (checkPermission != null) {
                checkPermission.onGranted();
            }
        } else {
            // A refusal that still allows asking marks the permission as requested and calls
            // onRationale, so the next requestPermission asks again; otherwise onDenied reports a
            // permanent refusal.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (shouldShowRequestPermissionRationale) {
                PermissionUtils.markPermissionRequested(permission);
                if (checkPermission != null) {
                    checkPermission.onRationale();
                }
            } else {
                if (checkPermission != null) {
                    checkPermission.onDenied(permission);

                }
            }
        }
    }

    /**
     * Passed to the request methods. onGranted may run at once when the permission is already held
     * or the API is below 23, and onDenied gets the refused permission's name.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(String deniedPermission);
    }

    /**
     * Passed to the handle methods; only handlePermissionResult calls onRationale, for a refusal
     * the user can still be asked about again.
     */
    public interface PermissionResultCallback {
        void onGranted();

        void onDenied(String deniedPermission);

        void onRationale();
    }
}
