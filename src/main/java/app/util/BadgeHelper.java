package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.message.view.activity.MessageCenterActivity;
import com.dornemex.re.merchant.ui.WelcomeActivity;

import java.lang.reflect.Field;

/***
 * 新消息通道与角标处理helper
 */
public class BadgeHelper {
    public static int UNREAD_NOTIFY_ID = 10001;
    /**
     * 构建未读消息通知，点击后打开消息中心
     */
    public static Notification buildUnreadNotification(Context context, int count) {
        NotificationCompat.Builder builder = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;//指定了该通知的重要级别
            // Creating a channel that already exists does not replace it. The builder below must
            // use the same "unreadMessage" id.
            NotificationChannel notificationChannel = new NotificationChannel("unreadMessage", "未读消息", importance);//创建一个通道的对象
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//获取系统的NotificationManager对象
            notifyManager.createNotificationChannel(notificationChannel);//创建一个消息通道
            builder = new NotificationCompat.Builder(context, "unreadMessage");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent intentMessageCenter = new Intent(context, MessageCenterActivity.class);
        String url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(context) + "#/home/msg/community";
        intentMessageCenter.putExtra("targetUrl", url);
        // FLAG_CANCEL_CURRENT with request code 100 replaces any earlier intent, so the newest URL
        // is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intentMessageCenter, PendingIntent.FLAG_CANCEL_CURRENT);


        builder.setContentTitle("您有" + count + "条未读消息");
        builder.setTicker("您有" + count + "条未读消息");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        return notification;
    }

    /**
     * 华为机设置角标
     */
    public static void setHuaweiBadge(Context context, int count) {
        String launchClassName =
                WelcomeActivity.class.getName();
        Bundle localBundle = new Bundle();
        localBundle.putString("package", context.getPackageName());
        localBundle.putString("class", launchClassName);
        localBundle.putInt("badgenumber", count);
        context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null,
                localBundle);
    }
    /**
     * 更新badge
     * @param count  消息数量
     */
    public static void updateBadge(Context context, int count) {
        try {
            // The notification is built before the branch, even when count is 0 and nothing is
            // posted.
            Notification notification = buildUnreadNotification(context, count);

            // The first manufacturer branch sets the badge and still posts the notification, even
            // for a zero count.
            if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                setHuaweiBadge(context, count);
            } else if(count == 0) {
                NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // UNREAD_NOTIFY_ID has already moved past the last posted id, so the previous id
                // is cancelled.
                nm.cancel(UNREAD_NOTIFY_ID - 1);
                return;
            } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // Puts the count into the notification, so it must run before postNotification.
                setMiuiBadge(context, count, notification);
            }
            postNotification(context, notification);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBroadcastBadge(Context context, int count) {
        Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        localIntent.putExtra("badge_count", count);
        localIntent.putExtra("badge_count_package_name", context.getPackageName());
        localIntent.putExtra("badge_count_class_name", "com.dornemex.neighbour.ui.MainTabActivityV3");
        context.sendBroadcast(localIntent);
    }

    public static void setSonyBadge(Context context, int count) {
        // A zero count hides the badge. The count is sent as a string.
        boolean isShow = count != 0;

        Intent localIntent = new Intent();
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);//是否显示
        localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
                "com.dornemex.neighbour.ui.MainTabActivityV3");//启动页
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count + "");//数字
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());//包名
        context.sendBroadcast(localIntent);
    }

    public static void postNotification(Context context, Notification notification) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each post uses a new id and cancels the one before, so only the newest stays visible.
        // For example, 10001 is posted and 10000 cancelled, then 10002 is posted and 10001
        // cancelled.
        nm.notify(UNREAD_NOTIFY_ID, notification);
        nm.cancel(UNREAD_NOTIFY_ID - 1);
        UNREAD_NOTIFY_ID++;
    }

    public static void setMiuiBadge(Context context, int count, Notification notification) {
        try {
            Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification,count);
            Field field2 = notification.getClass().getField("extraNotification");
            field2.setAccessible(true);
            field2.set(notification, miuiNotification);
        } catch(Exception e) {
            e.printStackTrace();

            // If reflection fails, the count is sent by broadcast instead, with "" for zero.
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // 设置更新应用的包名
            localIntent.putExtra("android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/.improve.index.view.IndexActivity");
            // 设置要显示的消息内容
            localIntent.putExtra("android.intent.extra.update_application_message_text", count == 0 ? "" : String.valueOf(count));
            context.sendBroadcast(localIntent);
        }
    }

}
