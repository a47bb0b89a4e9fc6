package com.welrevel.watcher.mvvm;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's native libraries don't load on the JVM that Robolectric runs the app on (the app has no
 * native library folder there). Loading them succeeds without doing anything, so Fresco starts and
 * the app's Drawee views stay up; an image that would need the native pipeline is not shown.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }
}
