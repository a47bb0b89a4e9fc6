/*
 * Tracks app visibility by combining three platform signals: an activity resume marks the app
 * visible, while a screen-off broadcast or a UI-hidden memory trim marks it hidden. Each change
 * sets one shared volatile flag and walks the weakly held listener set, calling the matching
 * visible or not-visible callback. The constructor hooks all three sources into the given
 * Application, and the flag is read back through isAnyAppActivityVisable.
 */
package com.torlator.aweref.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DefaultAppVisibilityMonitor implements Application.ActivityLifecycleCallbacks, AppVisibilityMonitor, ComponentCallbacks2 {

    /**
     * Starts true, so the first resume after construction sends no visible callback; only a change
     * from false to true does.
     */
    private volatile boolean mIsAppVisible = true;

    /**
     * Used as a weak set: keys are held weakly so a listener that is otherwise unreachable drops
     * out, and the values are never read.
     */
    private WeakHashMap<AppForgroundBackgroundListener, String> mListeners = new WeakHashMap<>();

    public DefaultAppVisibilityMonitor(Application app) {
        app.registerActivityLifecycleCallbacks(this);
        app.registerComponentCallbacks(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Instance field initializers run before this constructor body, so mScreenOffReceiver is
        // already non-null when it is registered here.
        app.registerReceiver(mScreenOffReceiver, intentFilter);
    }

    @Override
    public void registerListener(AppForgroundBackgroundListener listener) {
        mListeners.put(listener, "");
    }

    @Override
    public void removeListener(AppForgroundBackgroundListener listener) {
        mListeners.remove(listener);
    }

    private void sendForgroundToListeners() {
        Set<Map.Entry<AppForgroundBackgroundListener, String>> entrySet = mListeners.entrySet();
        // Callbacks run synchronously on the calling thread, in the map's iteration order, which
        // WeakHashMap does not define.
        for (Map.Entry<AppForgroundBackgroundListener, String> consumerWeakRef : entrySet) {
            AppForgroundBackgroundListener consumer = consumerWeakRef.getKey();
            if (consumer != null) {
                consumer.onAppVisable();
            }
        }
    }

    private void sendBackgroundToListeners() {
        Set<Map.Entry<AppForgroundBackgroundListener, String>> entrySet = mListeners.entrySet();
        for (Map.Entry<AppForgroundBackgroundListener, String> consumerWeakRef : entrySet) {
            AppForgroundBackgroundListener consumer = consumerWeakRef.getKey();
            if (consumer != null) {
                consumer.onAppNotVisable();
            }
        }
    }

    protected final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            mIsAppVisible = false;
            sendBackgroundToListeners();
        }
    };

    @Override
    public boolean isAnyAppActivityVisable() {
        return mIsAppVisible;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized(this){
            // Only the false-to-true change notifies, so resuming a second activity while already
            // visible sends nothing.
            if (!mIsAppVisible) {
                mIsAppVisible = true;
                sendForgroundToListeners();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI has been hidden, so it
        // stands for going to the background; every other trim level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            synchronized(this){
                mIsAppVisible = false;
                sendBackgroundToListeners();
            }
        }
    }
}
