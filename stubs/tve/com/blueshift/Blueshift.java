// Stand-in for the Blueshift marketing SDK (com.blueshift.Blueshift): push and in-app messages. After initialize, a
// pushed message arrives as a broadcast with action ACTION_PUSH and its text in EXTRA_MESSAGE; while push is on it is
// posted as a notification on the configured channel that opens the app.
package com.blueshift;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.blueshift.model.Configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Blueshift {

    public static final String ACTION_PUSH = "com.blueshift.PUSH";
    public static final String EXTRA_MESSAGE = "message";

    private static final String TAG = "Blueshift";
    private static final AtomicInteger NOTIFICATION_IDS = new AtomicInteger(2000);
    private static Blueshift instance;

    public enum DeviceIdSource { INSTANCE_ID_PKG_NAME }

    private final Context context;
    private Configuration configuration;
    private BroadcastReceiver pushReceiver;
    private String deviceId;
    private final Map<String, Object> userDetails = new HashMap<>();
    private Activity inAppActivity;
    private String inAppScreen;

    private Blueshift(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Blueshift getInstance(Context context) {
        // One instance for the app's process: a new application (a new process) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Blueshift(context);
        }
        return instance;
    }

    public synchronized void initialize(Configuration configuration) {
        this.configuration = configuration;
        if (pushReceiver == null) {
            pushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onPush(intent.getStringExtra(EXTRA_MESSAGE));
                }
            };
            // Pushes reach this stub only as a broadcast from inside the app with ACTION_PUSH. The
            // Blueshift SDK receives them through Firebase Cloud Messaging instead.
            IntentFilter filter = new IntentFilter(ACTION_PUSH);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(pushReceiver, filter);
            }
        }
    }

    /**
     * This only writes a log line. The Blueshift SDK records an app_open event for its servers,
     * batched when canBatch is true.
     */
    public void trackAppOpen(boolean canBatch) {
        Log.i(TAG, "app open, batched: " + canBatch);
    }

    /**
     * This keeps the id and details in memory only, replacing any earlier details, and ignores
     * canBatch. The Blueshift SDK sends an identify event with them.
     */
    public synchronized void identifyUserByDeviceId(String deviceId, HashMap<String, Object> details, boolean canBatch) {
        this.deviceId = deviceId;
        userDetails.clear();
        if (details != null) {
            userDetails.putAll(details);
        }
    }

    public synchronized String getIdentifiedDeviceId() {
        return deviceId;
    }

    /** In-app messages show on the registered activity; nothing is fetched, so none is queued. */
    public synchronized void registerForInAppMessages(Activity activity, String screenName) {
        if (configuration != null && configuration.isInAppEnabled()) {
            inAppActivity = activity;
            inAppScreen = screenName;
        }
    }

    public synchronized void unregisterForInAppMessages(Activity activity) {
        if (inAppActivity == activity) {
            inAppActivity = null;
            inAppScreen = null;
        }
    }

    public synchronized String getInAppScreen() {
        return inAppScreen;
    }

    private void onPush(String message) {
        Configuration config;
        synchronized (this) {
            config = configuration;
        }
        if (config == null || !config.isPushEnabled() || message == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            Log.w(TAG, "no launcher activity to open from the notification");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = config.getDefaultNotificationChannelId() != null ? config.getDefaultNotificationChannelId() : "blueshift";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    config.getDefaultNotificationChannelName() != null ? config.getDefaultNotificationChannelName() : channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(config.getDefaultNotificationChannelDescription());
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = NOTIFICATION_IDS.incrementAndGet();
        int icon = config.getSmallIconResId() != 0 ? config.getSmallIconResId() : context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
