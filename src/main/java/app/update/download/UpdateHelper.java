/*
 * Checks the server for a newer app version, shows an update dialog, then downloads the APK and
 * starts installing it. checkUpdate compares the installed version name with the server's version
 * and minVersion through compareVersion, and reports the outcome to a ResultCallback as code 0, 1
 * or 2. downloadApk fetches the file with a DownloadCallback and keeps the static downloadProgress
 * as the last percentage it reported. When showNotification is set, it also shows progress on
 * notification id 0, built by createNotificationBuilder. A finished download goes to installApk,
 * which cancels that notification and starts an ACTION_VIEW activity for the APK.
 */
package app.update.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dornemex.re.merchant.improve.common.MerchantAppLike;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.update.bean.VersionBean;
import com.dornemex.re.merchant.improve.update.dialog.UpdateDialog;
import com.tencent.jg.R;

import app.common.StoragePaths;
import app.log.Logger;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util.AppVersionChecker;
import app.util.ConvertUtils;
import app.util.MerchantPrefs;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UpdateHelper {
    public static final String APK_FILE_NAME = MerchantAppLike.getContext().getResources().getString(R.string.app_name) + ".apk";
    /**
     * Used by downloadApk as the directory the APK is saved into, with APK_FILE_NAME as the file
     * inside it, so every download overwrites the same file.
     */
    public static final String APK_MIME_TYPE = StoragePaths.getCacheSubDir("apk");
    public static final String CHANNEL_ID = "2009";
    /**
     * Shared across downloads and reset to 0 at the start of downloadApk. It then holds the last
     * percentage passed to the listener, which the 5-point throttle in onProgress compares
     * against.
     */
    public static int downloadProgress = 0;
    public static boolean downloadFailed = false;

    /**
     * Gates every notification step; when false, downloadApk never creates a builder or manager,
     * so the captured final references stay null.
     */
    public static boolean showNotification=true;

    public static boolean isShowNotification() {
        return showNotification;
    }

    public static boolean isDownloadFailed() {
        return downloadFailed;
    }

    public static int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * cmd is 1 when the update dialog is shown and 2 when it is later dismissed. It is 0 when no
     * dialog appears, with msg carrying the reason.
     */
    public interface ResultCallback {
        void onResult(int cmd, String msg);
    }

    /**
     * Receives the downloaded file, the throttled percentages and the failure signal from
     * downloadApk, all posted on the main thread.
     */
    public interface DownloadListener2 {
        void onSuccess2(File file);

        void onProgress(int currentLength);

        void onFailure2();
    }

    public static int setDownloadProgress(int progress) {
        downloadProgress = progress;
        return downloadProgress;
    }

    /**
     * The version request runs on an IO thread and its result is observed on the main thread, so
     * the dialog and callback run there. isManual lets a user-triggered check show the dialog even
     * for a version the user chose to ignore.
     */
    public static void checkUpdate(final Context context, final boolean isManual, final ResultCallback callback) {
        RetrofitManager.getService().checkVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean body) {
                        if (body != null) {
                            String curVer = AppVersionChecker.getVersionName(context.getApplicationContext());
                            int minCompare = compareVersion(curVer, body.minVersion);
                            int checkResult = compareVersion(curVer, body.version);
                            // Both flags are recomputed here. A version counts as ignored only if
                            // it equals the stored ignored_version preference, and falling below
                            // minVersion forces the update and overrides any ignore.
                            body.constraint = false;
                            body.isIgnored = false;
                            String ignoredVer = MerchantPrefs.getString("ignored_version");
                            if(!TextUtils.isEmpty(ignoredVer))
                                body.isIgnored = ignoredVer.equals(body.version);
                            if (minCompare < 0) {
                                body.constraint = true;     //强制更新
                                body.isIgnored = false;
                            }
                            if (checkResult < 0 && (!body.isIgnored || isManual) && context != null) {   //有新版本
                                UpdateDialog updateDialog = new UpdateDialog(context, body);
                                updateDialog.setDismissListener(() -> {
                                    if (callback != null)
                                        callback.onResult(2, null);
                                });
                                updateDialog.show();

                                // Code 1 is sent right after show and code 2 later from the
                                // dismiss listener; the early return stops code 0 from also being
                                // sent.
                                if (callback != null)
                                    callback.onResult(1, null);
                                return;
                            }
                        }
                        // Reached with no body, when no newer version exists, or when a newer
                        // version is ignored on an automatic check.
                        if (callback != null)
                            callback.onResult(0, "当前已经是新版本");
                    }

                    @Override
                    public void onFailure(int reason, String msg) {
                        super.onFailure(reason, msg);

                        if (callback != null)
                            callback.onResult(0, msg);
                    }
                });
    }

    /**
     * Drops the dots and subtracts the resulting integers, so a negative result means localVer is
     * older. Example, with ConvertUtils.parseInt reading the digits as decimal: 1.2.0 vs 1.3.0
     * becomes 120 - 130 = -10. If either string is null or empty, 0 is returned and the versions
     * count as equal, so no update is offered.
     */
    public static int compareVersion(String localVer, String serverVer) {
        if (!TextUtils.isEmpty(localVer) && !TextUtils.isEmpty(serverVer)) {
            localVer = localVer.replace(".", "");
            serverVer = serverVer.replace(".", "");
            return ConvertUtils.parseInt(localVer) - ConvertUtils.parseInt(serverVer);
        }
        return 0;
    }

    public static void downloadApk(String url, final DownloadListener2 listener) {
        // Resetting the shared state makes a new download start its throttle from 0 rather than
        // from an earlier run's percentage.
        downloadProgress = 0;
        downloadFailed = false;

        NotificationManager notificationManager = null;
        NotificationCompat.Builder notificationBuilder = null;
        if (showNotification) {
            notificationManager = (NotificationManager) MerchantAppLike.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = createNotificationBuilder(MerchantAppLike.getContext());
            notificationManager.notify(0, notificationBuilder.build());
        }

        // Final copies let the anonymous callback use the builder and manager. Both are null when
        // showNotification is false, so each use below sits behind an isShowNotification check.
        final NotificationCompat.Builder finalNotificationBuilder = notificationBuilder;
        final NotificationManager finalNotificationManager = notificationManager;

        Request request = new Request.Builder().url(url).build();
        createHttpClient().newCall(request)
                .enqueue(new DownloadCallback(APK_MIME_TYPE, APK_FILE_NAME) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        Logger.json("APK download Success");
                        listener.onSuccess2(file);

                        // The notification gets a tap intent that opens the APK, then installApk
                        // just below cancels notification 0 while showNotification is set.
                        if (UpdateHelper.isShowNotification()) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            Uri apkUri;
                            // From Android N a file URI may not be shared with other apps, so a
                            // content URI from the .fileProvider authority is used together with a
                            // read grant.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                apkUri = FileProvider.getUriForFile(MerchantAppLike.getContext(),
                                        MerchantAppLike.getContext().getPackageName() + ".fileProvider", file);
                                Logger.errorMessage(MerchantAppLike.getContext().getPackageName() + "");
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                apkUri = Uri.fromFile(file);
                            }
                            install.setDataAndType(apkUri,
                                    "application/vnd.android.package-archive");
                            PendingIntent intent
                                    = PendingIntent.getActivity(MerchantAppLike.getContext(), 0, install, 0);
                            finalNotificationBuilder.setContentIntent(intent);
                            finalNotificationBuilder.setAutoCancel(true);
                            finalNotificationBuilder.setContentText("下载完成，点击安装");
                            finalNotificationBuilder.setProgress(100, 100, false);
                            finalNotificationManager.notify(0, finalNotificationBuilder.build());
                        }
                        installApk(MerchantAppLike.getContext(), file);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // only report in steps of at least 5 percent
                        if (progress - UpdateHelper.getDownloadProgress() >= 5) {
                            // Example: with 10 stored, an incoming 14 is dropped, while 15 is
                            // passed on and stored as the new baseline.
                            listener.onProgress(progress);
                            UpdateHelper.setDownloadProgress(progress);
                            if (UpdateHelper.isShowNotification() && !UpdateHelper.isDownloadFailed()) {
                                // Clearing the content intent leaves the in-progress notification
                                // with no tap action until onSuccess sets the install intent.
                                finalNotificationBuilder.setContentIntent(null);
                                finalNotificationBuilder.setContentText(String.format(Locale.getDefault(),
                                        "下载进度:%d%%/100%%", UpdateHelper.getDownloadProgress()));
                                finalNotificationBuilder.setProgress(100, UpdateHelper.getDownloadProgress(),
                                        false);
                                finalNotificationManager.notify(0, finalNotificationBuilder.build());
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        // When notifications are enabled, shows the failure at zero progress on
                        // the same notification id, then reports it to the listener.
                        if (UpdateHelper.isShowNotification()) {
                            finalNotificationBuilder.setContentText("下载失败");
                            finalNotificationBuilder.setProgress(100, 0, false);
                            finalNotificationManager.notify(0, finalNotificationBuilder.build());
                            Logger.json("file download failed");
                            listener.onFailure2();
                        }
                    }
                });
    }

    /**
     * First removes notification 0 when showNotification is set, then opens the APK with the
     * package-archive MIME type.
     */
    public static void installApk(Context context, File file) {
        if (showNotification) {
            NotificationManager manager = (NotificationManager) MerchantAppLike.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(0);
        }
        Intent install = new Intent();
        // Starting an activity from a non-Activity context requires a new task; downloadApk passes
        // MerchantAppLike.getContext() here.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        Uri apkUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        install.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    /**
     * On API 26 and above the channel must exist before notifications can appear on it. Creating
     * it again with the same id is allowed, so this runs on each call.
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationManager notificationManager;
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    appName + "-更新程序", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The builder is returned with 0% text; downloadApk posts it and then changes this same
        // instance for each later update.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setAutoCancel(true);
        builder.setContentTitle(appName);
        builder.setTicker("正在下载中...");
        builder.setSmallIcon(com.dornemex.re.merchant.R.drawable.ic_launcher);
        builder.setContentText(String.format("下载进度:%d%%/100%%", 0));
        return builder;
    }

    /**
     * Only the connect timeout is changed, and a new client is built for each download.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS);
        return builder.build();
    }
}
