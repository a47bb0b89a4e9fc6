/*
 * Handles a broadcast asking to end the cast session by fetching the shared
 * CastDeviceConnectionManager from the IoC container and calling disconnect on it.
 */
package com.torlator.aweref.cast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.tools.Log;

public class CastRequestDisconnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs verbosely under this exact tag as spelled, so log filters must use the same
        // spelling.
        Log.v("CHOMECAST_TRACKING", "In request disconnect receiver");
        // Disconnect the chromecast device
        CastDeviceConnectionManager castConnectionManager =
                IocContainerManager.getInstance().getIocContainer().
                        get(CastDeviceConnectionManager.class);
        castConnectionManager.disconnect();
    }
}
