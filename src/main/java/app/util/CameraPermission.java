package app.util;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.dornemex.re.merchant.ui.ScanActivity;
import com.permission.helper.PermissionHelper;

/**
 * Asks for the camera, then opens the code scanner (result comes back as request 1112); may be
 * called from the web bridge thread.
 */
public class CameraPermission {

    public static void requestAndScan(PermissionHelper permissionHelper, Activity activity) {
        activity.runOnUiThread(() -> permissionHelper.request(Manifest.permission.CAMERA).subscribe(permission -> {
            if (permission.granted) {
                ScanActivity.startScan(activity);
            } else {
                Toast.makeText(activity, "请授予相机权限", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
