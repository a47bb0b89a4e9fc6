// Stand-in for the Urban Airship push SDK (com.urbanairship.AirshipReceiver): the receiver a pushed message arrives
// at, as a broadcast with action ACTION_PUSH_RECEIVED and the alert in PushMessage.EXTRA_ALERT. While push is on, a
// message with an alert is posted as a notification that opens the app (onNotificationPosted hears of it); then
// onPushReceived is called.
package com.urbanairship;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";

    private static final String TAG = "AirshipReceiver";
    private static final String CHANNEL_ID = "push";
    private static final AtomicInteger NOTIFICATION_IDS = new AtomicInteger(1000);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
            return;
        }
        PushMessage message = new PushMessage(intent.getExtras());
        int posted = 0;
        if (PushManager.shared().getPreferences().isPushEnabled() && message.getAlert() != null) {
            posted = postNotification(context, message);
        }
        if (posted != 0) {
            onNotificationPosted(context, new NotificationInfo(message, posted));
        }
        onPushReceived(context, message, posted != 0);
    }

    /** A posted notification: the message it shows and its id in the NotificationManager. */
    public static class NotificationInfo {
        private final PushMessage mMessage;
        private final int mNotificationId;

        NotificationInfo(PushMessage message, int notificationId) {
            mMessage = message;
            mNotificationId = notificationId;
        }

        public PushMessage getMessage() {
            return mMessage;
        }

        public int getNotificationId() {
            return mNotificationId;
        }
    }

    /** The action button of a notification that was tapped. */
    public static class ActionButtonInfo {
        private final String mButtonId;

        ActionButtonInfo(String buttonId) {
            mButtonId = buttonId;
        }

        public String getButtonId() {
            return mButtonId;
        }
    }

    /** Called when the device's channel could not be registered (this stand-in registers none). */
    protected void onChannelRegistrationFailed(Context context) {
    }

    /** Called after a pushed message was posted as a notification. */
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    /** Called when a notification is opened; false leaves opening the app to the SDK. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    /** Called when an action button of a notification is tapped; false leaves its handling to the SDK. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    /** Called when a notification is dismissed. */
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    /**
     * Called for every pushed message, after its notification (if any) was posted.
     */
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        Log.i(TAG, "push received: " + message + ", notification posted: " + notificationPosted);
    }

    /** Posts the message and returns the notification's id, or 0 when there is no launcher activity to open. */
    private int postNotification(Context context, PushMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            Log.w(TAG, "no launcher activity to open from the notification");
            return 0;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = NOTIFICATION_IDS.incrementAndGet();
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getAlert())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        return id;
    }
}
