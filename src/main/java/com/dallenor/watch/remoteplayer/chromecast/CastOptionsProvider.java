/*
 * Supplies the Google Cast framework with its configuration. The receiver application ID comes
 * from a string resource, and both the media notification and the expanded controller open
 * ExpandedControlsActivity. CastImagePicker chooses the artwork.
 */
package com.dallenor.watch.remoteplayer.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.welrevel.watcher.R;
import com.dallenor.watch.activity.ExpandedControlsActivity;

import java.util.List;

import unnamed.CastImagePicker;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context appContext) {
        // Tapping the cast media notification opens the same activity that is set as the expanded
        // controller below, so both routes land on one control screen.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        CastImagePicker imagePicker = new CastImagePicker();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setImagePicker(imagePicker)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // The receiver ID is read from the passed context's resources on each call rather than
        // being fixed in code.
        return new CastOptions.Builder()
                .setReceiverApplicationId(appContext.getString(R.string.app_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null here means there are no session providers beyond the one configured by
        // getCastOptions.
        return null;
    }
}
