// Stand-in for the Blueshift marketing SDK (com.blueshift.util.DeviceUtils): the device id, an install id kept in the
// app's preferences joined with the package name.
package com.blueshift.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("blueshift_device", Context.MODE_PRIVATE);
        String instanceId = prefs.getString("instance_id", null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            prefs.edit().putString("instance_id", instanceId).apply();
        }
        return instanceId + ":" + context.getPackageName();
    }
}
