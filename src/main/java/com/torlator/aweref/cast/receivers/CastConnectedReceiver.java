/*
 * Forwards a cast-device-connected broadcast to CastService as a start request that carries the
 * connected action.
 */
package com.torlator.aweref.cast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlator.aweref.cast.CastService;

public class CastConnectedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent castIntent = new Intent(context, CastService.class);
        // Only this action is passed on; extras of the received broadcast are not copied into the
        // new intent.
        castIntent.setAction("com.torlator.aweref.action.castdeviceconnected");
        context.startService(castIntent);
    }
}
