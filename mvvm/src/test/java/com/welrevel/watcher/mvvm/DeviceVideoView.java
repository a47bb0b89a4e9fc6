package com.welrevel.watcher.mvvm;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A VideoView as on a device: its own code plays the stream through MediaPlayer once the window gives it its
 * surface (Robolectric's VideoView shadow only records the calls made to it). Set in robolectric.properties.
 */
@Implements(VideoView.class)
public class DeviceVideoView extends ShadowSurfaceView {
}
