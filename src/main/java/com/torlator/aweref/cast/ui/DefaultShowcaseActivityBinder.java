package com.torlator.aweref.cast.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torlator.awe.util.bouncer.Bouncer;
import com.torlator.awe.util.bouncer.Enbouncer;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.ui.route.MediaRouteActionProvider;
import com.torlator.log.Logger;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

/**
 * Default implementation of {@link ShowcaseActivityBinder} that can be used in most cases.
 * <p>You can extend this class if you would like to change one or more methods in <code>ShowcaseActivityBinder</code>.</p>
 * 
 */
public class DefaultShowcaseActivityBinder implements ShowcaseActivityBinder {
    private static final Logger LOGGER = new Logger(DefaultShowcaseActivityBinder.class.getSimpleName());

    /**
     * Preference file and key holding the "showcase already seen" flag. Nothing in this class ever
     * sets it back to false, so once true the showcase is never offered again.
     */
    private static final String PREFERENCE_NAME_SHOWCASE = "PREFERENCE_NAME_SHOWCASE";
    private static final String PREFERENCE_KEY_SHOWCASE = "PREFERENCE_KEY_SHOWCASE";

    private ShowcaseView mShowcaseView;
    private Bouncer mShowcaseBouncer;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private SharedPreferences mSharedPreferences;

    private OnShowcaseEventListener mOnShowcaseEventListener = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {
            LOGGER.d("onShowcaseViewShow()");
        }

        @Override
        public synchronized void onShowcaseViewHide(ShowcaseView showcaseView) {
            LOGGER.d("onShowcaseViewHide()");
            if (mSharedPreferences != null) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putBoolean(PREFERENCE_KEY_SHOWCASE, true);
                editor.commit();
            }
        }

        @Override
        public synchronized void onShowcaseViewDidHide(ShowcaseView showcaseView) {
            LOGGER.d("onShowcaseViewDidHide()");
            // Dropping the reference stops the media route click handler from hiding a view that
            // is already gone.
            mShowcaseView = null;
        }

        @Override
        public void onShowcaseViewTouchBlocked(android.view.MotionEvent motionEvent) {
        }
    };

    private MediaRouteActionProvider.OnMediaRouteClickListener mOnMediaRouteClickListener = new MediaRouteActionProvider.OnMediaRouteClickListener() {
        @Override
        public void onMediaRouteButtonClick() {
            // Tapping the cast button dismisses the showcase through the normal hide path, so the
            // listener above records it as seen.
            if (mShowcaseView != null) {
                mShowcaseView.hide();
            }
        }
    };

    /**
     * The delay is passed to the bouncer, which runs displayShowcaseView later on the UI thread.
     */
    public DefaultShowcaseActivityBinder(long displayToUserDelay) {
        mShowcaseBouncer = Enbouncer.newEnbouncerOnUiThread(displayToUserDelay);
    }

    @Override
    public synchronized void onActivityCreated(final Activity activity,
            Bundle savedInstanceState) {
        // initialize SharedPreferences
        if (mSharedPreferences == null) {
            // Only the first created activity sets this up. Later activities reuse the same
            // private preferences.
            mSharedPreferences = activity.getSharedPreferences(PREFERENCE_NAME_SHOWCASE,
                    Context.MODE_PRIVATE);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Empty default implementation
    }

    @Override
    public synchronized void onActivityResumed(final Activity activity) {
        // Precondition: onActivityCreated has already run, so mSharedPreferences is set.
        boolean isShowcaseShown = mSharedPreferences.getBoolean(PREFERENCE_KEY_SHOWCASE, false);
        // check to see if ShowcaseView has been shown
        if (isShowcaseShown) {
            LOGGER.v("[onActivityResumed] ShowcaseView has been shown. Skip.");
            // mOnGlobalLayoutListener stays null here, so onActivityPaused has nothing to remove.
            return; // return here to prevent setting OnGlobalLayoutListener
        }

        // Wait for layout so the media route button can be found in the view tree
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass until it is removed. The tag must match the one
                // set on the media route button.
                final View button = activity.getWindow().getDecorView()
                        .findViewWithTag("TAG_ACTION_BUTTON");
                if (button == null) {
                    LOGGER.v("[onGlobalLayout] MediaRoute Button is null");
                } else {
                    // display the showcase later through the bouncer
                    mShowcaseBouncer.bounce(new Runnable() {
                        @Override
                        public void run() {
                            displayShowcaseView(activity, button);
                        }
                    });
                }
            }
        };

        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView()
                .getViewTreeObserver();
        // A new listener is registered on each resume. onActivityPaused, or a displayed showcase,
        // removes it.
        viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    @SuppressLint("NewApi")
    public synchronized void onActivityPaused(Activity activity) {
        // Removal needs the same instance that was added. The JELLY_BEAN-and-later method replaces
        // the older, misspelled name.
        if (mOnGlobalLayoutListener != null) {
            final ViewTreeObserver viewTreeObserver = activity.getWindow()
                    .getDecorView()
                    .getViewTreeObserver();
            // make sure to remove the listener from the view tree first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
            mOnGlobalLayoutListener = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Empty default implementation
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Empty default implementation
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Empty default implementation
    }

    protected synchronized void displayShowcaseView(Activity activity, View buttonView) {
        // This runs after the bouncer delay, so another path may have shown the showcase in the
        // meantime.
        boolean isShowcaseShown = mSharedPreferences.getBoolean(PREFERENCE_KEY_SHOWCASE, false);
        // check the flag again since the showcase may have been shown in the meantime
        if (isShowcaseShown) {
            LOGGER.v("[displayShowcaseView] ShowcaseView has been shown. Skip.");
        } else if (getPointFromView(buttonView).equals(0, 0)) {
            LOGGER.v(
                    "[displayShowcaseView] Target view point (uncentered) located at origin(0,0). Skip.");
        } else if (!buttonView.isShown()) {
            LOGGER.v("[displayShowcaseView] Target view is not visible. Skip.");
        } else {
            Target target = getTargetFromView(buttonView);
            ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
            builder.setStyle(R.style.AweShowcaseView);
            builder.setShowcaseEventListener(mOnShowcaseEventListener);
            builder.setTarget(target);
            builder.hideOnTouchOutside();

            mShowcaseView = builder.build();
            // With the button hidden, the showcase is dismissed only by touching outside it or by
            // tapping the cast button.
            mShowcaseView.hideButton();

            // attachToRoot is true, so the text overlay is added inside the showcase view itself.
            LayoutInflater.from(activity)
                    .inflate(R.layout.showcase_view_text_overlay, mShowcaseView, true);
            // This removes the layout listener so later layout passes don't queue another showcase
            // while this one is up.
            onActivityPaused(activity);
        }
    }

    /**
     * Retrieve the origin point for the supplied {@link android.view.View}
     */
    protected Point getPointFromView(View view) {
        int[] location = new int[2];
        // we specifically want the window location in case the window is not full screen
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }

    /**
     * Retrieve a target from the supplied {@link android.view.View}
     */
    protected Target getTargetFromView(View view) {
        // the point we want is the uncentered location of the media button, which starts at
        // the top left of the view
        // need to center this point so we can move to the buttonView center
        final int centerDeltaX = view.getWidth() / 2;
        final int centerDeltaY = view.getHeight() / 2;
        // Example: a 96x96 button at window (1000, 50) gives the target (1048, 98). Odd sizes
        // round down: a width of 97 gives an offset of 48.
        final Point buttonViewPointCenter = getPointFromView(view);
        (buttonViewPointCenter).offset(centerDeltaX, centerDeltaY);
        // The point is computed once. If the button moves later, the target does not follow it.
        return new Target() {
            @Override
            public Point getPoint() {
                return buttonViewPointCenter;
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Activity activity, Menu menu) {
        // Empty default implementation
    }

    @Override
    public void onPrepareOptionsMenu(Activity activity, Menu menu) {
        // Menus without menu_chromecast get no listener. If the item exists, its provider must be
        // a MediaRouteActionProvider.
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.menu_chromecast);
        if (mediaRouteMenuItem != null) {
            MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) mediaRouteMenuItem
                    .getActionProvider();
            mediaRouteActionProvider.setOnMediaRouteClickListener(mOnMediaRouteClickListener);
        }
    }
}
