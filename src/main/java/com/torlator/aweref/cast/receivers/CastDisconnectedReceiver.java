package com.torlator.aweref.cast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlator.aweref.cast.CastService;

/**
 * Receiver called when the chromecast disconnects from the application.
 * Notifies the cast service, and then calls stop on the service.
 */
public class CastDisconnectedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Tell the service the device has disconnected
        Intent castIntent = new Intent(context, CastService.class);
        // The disconnect action goes out first, so the service is told before the stop request
        // below.
        castIntent.setAction("com.torlator.aweref.action.castdevicedisconnected");
        context.startService(castIntent);

        // Now call stop service to be sure it's down.
        Intent stopIntent = new Intent(context, CastService.class);
        // This intent has no action. stopService ends the service no matter how many start
        // requests it received.
        context.stopService(stopIntent);
    }
}
