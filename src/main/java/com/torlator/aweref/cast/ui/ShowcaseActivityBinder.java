package com.torlator.aweref.cast.ui;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;

/**
 * ShowcaseActivityBinder provides a simple interface to bind to Activity life-cycle callbacks.
 * This binder will monitor Activity-related life cycles and make sure that {@link ShowcaseView}
 * is displayed to the user at the right time.
 * 
 */
public interface ShowcaseActivityBinder extends Application.ActivityLifecycleCallbacks {

    /**
     * The activity has to call these itself, because ActivityLifecycleCallbacks delivers no menu
     * events.
     */
    void onCreateOptionsMenu(Activity activity, Menu menu);

    void onPrepareOptionsMenu(Activity activity, Menu menu);

}
