/*
 * Receives Airship push lifecycle callbacks and only writes each event to the log under the tag
 * SampleAirshipReceiver. It keeps no state and does not change how pushes or notifications are
 * handled. The library invokes each callback itself, so no call order is needed here.
 */
package com.dallenor.watch.pushnotification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

/**
 * AirshipReceiver subclass that logs channel, push and notification events.
 */
public class SampleAirshipReceiver extends AirshipReceiver {

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i("SampleAirshipReceiver", "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        // notificationPosted reports whether the library showed a notification for this message,
        // so silent and displayed pushes can be told apart in the log.
        Log.i("SampleAirshipReceiver", "Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);
    }

    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        // The notification ID logged here is the same one logged when the notification is opened
        // or dismissed, so the entries for one notification can be matched up.
        Log.i("SampleAirshipReceiver", "Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i("SampleAirshipReceiver", "Notification opened. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
        // Returning false reports the open as not handled by this receiver, which leaves the
        // library's default launch behavior to run.
        return false;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @NonNull ActionButtonInfo actionButtonInfo) {
        // Logs the button ID rather than the alert text, since the button is what tells one action
        // apart from another on the same notification.
        Log.i("SampleAirshipReceiver", "Notification action button opened. Button ID: " + actionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());
        // False again leaves the open to the library's default handling.
        return false;
    }

    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i("SampleAirshipReceiver", "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
    }
}
