/*
 * Receives JPush callbacks and turns them into app actions: a custom message is rebroadcast inside
 * the app and shown as a system notification, and opening a pushed notification starts the app
 * carrying the message's title and content. addNotification and testAddNotification build
 * notifications on the "message" channel, creating it first on Android O and later. Both post
 * under notification id 1, so a newer notification replaces the one before. The other callbacks
 * log, defer to the superclass, or, for onRegister, send a broadcast. isLaunchedActivity checks
 * whether an activity is the root of a recent task.
 */
package com.caltatix.affairs.jiguang.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.MainActivity;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.MyLog;

import java.util.List;

public class PushMessageReceiver extends JPushMessageReceiver {

    /**
     * Channel id shared by both notification builders and createNotificationChannel; channelName
     * is the label the user sees for it in system settings.
     */
    public static final String channelId = "message";
    public static final String channelName = "通知消息";

    /**
     * 自定义消息回调
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        MyLog.d("自定义消息回调[onMessage] " + customMessage);
        //发送广播
        Intent msgIntent = new Intent("com.caltatix.affairs.message");
        // The raw payload string goes out unchanged under the "msg" extra, so in-app receivers
        // parse it themselves.
        msgIntent.putExtra("msg", customMessage.message);
        // 只发给本应用，别的应用收不到
        msgIntent.setPackage(context.getPackageName());
        // The broadcast is sent before the payload is parsed, so in-app listeners get it whatever
        // the parse below yields.
        context.sendBroadcast(msgIntent);

        //实现通知栏信息推送
        MessageInfo messageInfo = GsonUtils.fromJson(customMessage.message, MessageInfo.class);
        // The payload is read as JSON shaped like MessageInfo, whose title, content and message id
        // then drive the notification built by addNotification.
        addNotification(context, messageInfo);
    }

    /**
     * 点击通知回调
     */
    @Override
    public void onNotifyMessageOpened(Context context,
                                      NotificationMessage notificationMessage) {
        MyLog.d("点击通知回调[onNotifyMessageOpened] " + notificationMessage);
        //打开自定义的Activity
        try {
            MyLog.d("=================onNotifyMessageOpened（） 启动app=================");
            // Only the notification's title and content are copied over; no other MessageInfo
            // field is set here.
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setTitle(notificationMessage.notificationTitle);
            messageInfo.setContent(notificationMessage.notificationContent);
            Intent i;
            // With no MyApplication.me instance, the app is started through its package launcher
            // intent so it goes through normal startup; otherwise MainActivity is opened directly.
            // Both paths pass the message under "message_info".
            if (MyApplication.me == null) {
                //app被销毁
                i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // NEW_TASK is required to start an activity from a non-activity context such as
                // this receiver's; CLEAR_TOP removes any activities above the target when it is
                // already in the task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("message_info", messageInfo);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                i = new Intent(context, MainActivity.class);
                //清除历史
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("message_info", messageInfo);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } catch (Throwable throwable) {
            MyLog.e("异常：" + throwable.getMessage());
        }
    }

    /**
     * 通知栏按钮点击回调
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        MyLog.d("[onMultiActionClicked] 用户点击了通知栏按钮");
        // The SDK's action extra tells which notification button was tapped; the three known
        // values only lead to different log lines, and no other action is taken.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            MyLog.d("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            MyLog.d("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            MyLog.d("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            MyLog.d("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            MyLog.d("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 接受到推送下来的通知回调
     */
    @Override
    public void onNotifyMessageArrived(Context context,
                                       NotificationMessage notificationMessage) {
        MyLog.d("收到通知回调[onNotifyMessageArrived] " + notificationMessage);
    }

    /**
     * 清除通知回调
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        MyLog.d("清除通知回调[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * 注册成功回调
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        MyLog.d("[onRegister] " + registrationId);
        // Only signals that registration finished; the registration id is logged but not put into
        // the broadcast.
        context.sendBroadcast(new Intent("com.jiguang.demo.register"));
    }

    /**
     * 长连接状态回调
     */
    @Override
    public void onConnected(Context context, boolean isConnected) {
        MyLog.d("[onConnected] " + isConnected);
    }

    /**
     * 交互事件回调
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        MyLog.d("[onCommandResult] " + cmdMessage);
    }

    /**
     * Tag操作结果
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * 处理Tag校验结果
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 别名操作
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 手机号码操作
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 通知开关状态回调
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source){
        super.onNotificationSettingsCheck(context, isOn, source);
        MyLog.d("[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);
    }

    /**
     * 生成消息通知栏
     */
    public static void addNotification(Context context, MessageInfo messageInfo) {
        // Channels exist only from Android O. Creating a channel whose id already exists adds no
        // second channel and keeps the importance the user set, so this can run on every call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(context, channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        }
        MyLog.d("=======addNotification生成通知栏=======");
        //设置点击通知栏时跳转地址
        //打开自定义的Activity
        Intent i = new Intent(context, MainActivity.class);
        //清除历史
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity receives the message under "message_info" when the notification is tapped,
        // the same key onNotifyMessageOpened uses.
        i.putExtra("message_info", messageInfo);
        // The numeric message id becomes the PendingIntent request code, so different messages
        // keep separate tap intents. For example "42" gives 42, while a non-numeric or null id
        // throws NumberFormatException, which is caught and leaves 0.
        int id = 0;
        try {
            id = Integer.parseInt(messageInfo.getMessageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FLAG_CANCEL_CURRENT drops an earlier PendingIntent with the same request code and
        // intent, so a repeated id opens with the newest message's extras rather than stale ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_CANCEL_CURRENT);

        // The channel id is used from Android O onward; auto-cancel removes the notification once
        // it is tapped.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(messageInfo.getTitle())
                .setContentText(messageInfo.getContent())
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)//设置默认提示音和震动
                .setNumber(2);
        //发送通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means a new message replaces the previous notification instead of
        // stacking, while its tap target still follows the request code chosen above.
        notificationManager.notify(1, notification.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // Both callers pass IMPORTANCE_HIGH, which lets the system show the notification as a
        // heads-up; setShowBadge allows a launcher badge for this channel.
        channel.setShowBadge(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private static Intent[] makeIntentStack(Context context) {
        Intent[] intents = new Intent[2];
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
        intents[1] = new Intent(context, MessageActivity.class);
        return intents;
    }

    private Intent getIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(url);
        intent.setData(data);
        return intent;
    }

    private static void startActivity(Context context) {
        Intent i = new Intent(context, MessageActivity.class);
        if (isLaunchedActivity(context, MessageActivity.class)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            TaskStackBuilder.create(context)
                    .addParentStack(i.getComponent())
                    .addNextIntent(i)
                    .startActivities();
        }
    }

    /**
     * Resolves the class to a component, then scans the base activity of up to 10 running tasks
     * from ActivityManager. It returns true only when the activity is the root of one of those
     * tasks, not merely somewhere inside one, and false when the class does not resolve.
     */
    public static boolean isLaunchedActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        boolean isLaunched = false;

        if (cn != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                if (taskInfo.baseActivity.equals(cn)) {
                    isLaunched = true;
                    break;
                }
            }
        }

        return isLaunched;
    }
    
    /**
     * Variant of addNotification that adds a large icon, uses only the default sound, and on tap
     * opens the package's launcher activity without any message extra.
     */
    public static void testAddNotification(Context context, MessageInfo messageInfo) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(context, channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(messageInfo.getTitle())
                .setContentText(messageInfo.getContent())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))
                .setSmallIcon(R.mipmap.icon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND);//设置默认提示音
        MyLog.d("=======addNotification生成通知栏=======");
        //设置点击通知栏时跳转地址
        //打开自定义的Activity
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT means each call replaces the PendingIntent made
        // by the previous call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                i, PendingIntent.FLAG_CANCEL_CURRENT);
        // No auto-cancel is set here, so unlike addNotification this notification stays after
        // being tapped.
        notification.setContentIntent(pendingIntent);
        MyLog.d("=======发送通知请求======");
        //发送通知
        //第一个参数是唯一确定的通知的标志，相同id的通知只会有一个
        notificationManager.notify(1, notification.build());
    }
}
