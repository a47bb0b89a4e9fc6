/*
 * Records the sizes of an activity's system bars and its window flags, once, in the constructor.
 * The status bar height comes from the platform dimen resource. The action bar height comes from
 * the theme's actionBarSize. From KitKat on, it also records whether the translucent status and
 * navigation flags are set. The getters return these stored values, so later changes to the window
 * are not seen.
 */
package com.torlator.awe.util.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.google.common.base.MoreObjects;

public class Bars {

    private int mActionBarHeight;

    private int mStatusBarHeight;

    private boolean mHasOverlayActionBar;

    private boolean mHasTranslucentStatusBar;

    private boolean mHasTranslucentNavigationBar;

    @SuppressLint("InlinedApi")
    public Bars(Activity activity) {
        super();

        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }

        Window window = activity.getWindow();
        if (window == null) {
            throw new IllegalStateException("activity.getWindow() must not be null; activity must be visual");
        }

        // getIdentifier returns 0 when no such resource exists, which leaves the status bar height
        // at 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        TypedValue tv = new TypedValue();
        // If the theme does not resolve actionBarSize, the height stays 0. Otherwise the complex
        // value is converted to pixels for the current density: for example, 56dp at density 2.0
        // gives 112px.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    activity.getResources().getDisplayMetrics());
        }

        mHasOverlayActionBar = window.hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        mHasTranslucentStatusBar = false;
        mHasTranslucentNavigationBar = false;
        // The translucent flags were added in API 19, so on earlier versions both stay false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = window.getAttributes().flags;
            mHasTranslucentStatusBar = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            mHasTranslucentNavigationBar = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        }
    }

    public boolean hasTranslucentStatusBar() {
        return mHasTranslucentStatusBar;
    }

    public boolean hasOverlayActionBar() {
        return mHasOverlayActionBar;
    }

    public boolean hasTranslucentNavigationBar() {
        return mHasTranslucentNavigationBar;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("hasTranslucentStatusBar", hasTranslucentStatusBar())
                .add("hasOverlayActionBar", hasOverlayActionBar())
                .add("hasTranslucentNavigationBar", hasTranslucentNavigationBar())
                .add("statusBarHeight", getStatusBarHeight())
                .add("actionBarHeight", getActionBarHeight())
                .toString();
    }
}
