/*
 * Runs the start screen, which loads the feed configuration before the app moves on. onCreate
 * reads the follow-up intents and registers the config flag as a wait condition on the screen
 * transition. It then builds the loader callbacks from injected managers and starts the splash
 * step, which by default starts the config loader straight away. A load with data sets the flag,
 * and when all of the transition's wait conditions hold, onComplete passes the intents to the
 * subclass or takes the failure path. A failed or empty load goes through handleNoFeeds to
 * onCompleteFail, which shows a one-button dialog that finishes the activity.
 */
package com.torlator.awe.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.torlator.awe.AweActivity;
import com.torlator.awe.R;
import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.api.endpoint.ConfigEndpoint;
import com.torlator.awe.api.loader.FeedConfigLoader;
import com.torlator.awe.api.loader.callbacks.FeedConfigLoaderCallbacks;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.awe.tools.ObservableState;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.tools.Log;

import java.util.Arrays;

public abstract class AweStartActivity extends AweActivity {

    private static final String TAG = AweStartActivity.class.getSimpleName();
    private static final String SHARED_PREFS_WATCHLIST_IDS_CLEANED = AweStartActivity.class.getSimpleName() + "_watchlist_ids_cleaned";
    /**
     * Extras key for a Parcelable array of intents. readExtras copies it into mOnCompleteIntents,
     * which stays null when the array is absent, so onCompleteSucess then receives null.
     */
    public static final String EXTRA_ON_COMPLETE_INTENTS = "EXTRA_ON_COMPLETE_INTENT";

    private static final String DIALOG_NO_NETWORK = "dialogNo";

    /**
     * Static, so it outlives this instance; each time the transition fires, it is overwritten with
     * the canContinue result, true or false.
     */
    public static boolean hasLoaded = false;

    private Intent[] mOnCompleteIntents;

    public static final String CONFIG_LOADING = "config.loading";
    /**
     * Wait flag set only by the loader callbacks, and only to true after a load that returned
     * data; onCreate registers it under CONFIG_LOADING.
     */
    private ObservableState mConfigLoadComplete = new ObservableState();

    private FeedConfigLoaderCallbacksImpl mFeedConfigLoaderCallbacks;


    private static final int LOADER_CONFIG = 0;

    protected ScreenTransition getTransitionTrigger() {
        return mScreenTransition;
    }

    private ScreenTransition mScreenTransition = new ScreenTransition() {
        @Override
        public void onTransitionTriggered() {
            // A result that arrives while the activity is finishing is dropped, and neither
            // success nor failure runs.
            if (isFinishing()) {
                Log.d(TAG, "Activity is finishing. SKIPPED");
            } else {
                boolean can = canContinue();
                Log.i(TAG, "[onTransitionTriggered], can continue? " + can);
                // canContinue is protected, so a subclass that overrides it can turn a fired
                // transition into the failure path here.
                hasLoaded = can ;
                onComplete(can);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, String.format("onCreate()"));
        setContentView(R.layout.awe_activity_start);

        readExtras();

        // Lets changes to the flag reach the transition's check. Subclasses can add more
        // conditions through getTransitionTrigger, and every waitFor condition must hold before
        // the transition fires.
        getTransitionTrigger().waitFor(mConfigLoadComplete, CONFIG_LOADING);

        for(Sliver s : getSlivers()) {
            s.onActivityCreated(this, savedInstanceState);
        }

        IocContainer ioc = IocContainerManager.getInstance().getIocContainer();
        FeedConfigApiAdapter adapter = ioc.get(FeedConfigApiAdapter.class);
        FeedPickerManager feedPickerManager = ioc.get(FeedPickerManager.class);
        FeedConfigManager feedConfigManager = ioc.get(FeedConfigManager.class);


        ConfigEndpoint endpoint =  new ConfigEndpoint(feedPickerManager.getSelectedUrl());

        mFeedConfigLoaderCallbacks = new FeedConfigLoaderCallbacksImpl(this, feedConfigManager, endpoint, adapter);

        // This call must stay last: the default splash step starts the loader at once, and the
        // loader uses the callbacks built on the line above.
        startSplashAnimation();
    }

    private void readExtras() {
        Intent i = getIntent();

        if(i != null) {
            Bundle extras = i.getExtras();

            if(extras != null) {
                Parcelable[] parcelableArray = extras.getParcelableArray(EXTRA_ON_COMPLETE_INTENTS);

                if(parcelableArray != null) {
                    // The extras hold a Parcelable[], so this copies it into a real Intent[]; an
                    // element that is not an Intent makes Arrays.copyOf throw ArrayStoreException.
                    mOnCompleteIntents = Arrays.copyOf(parcelableArray, parcelableArray.length, Intent[].class);
                }
            }
        }
    }

    protected void startSplashAnimation() {
        // Subclasses may show a splash animation here;
        // by default jump straight into onSplashAnimationDone()

        onSplashAnimationDone();
    }

    protected void onSplashAnimationDone(){
        startLoadingConfig();
    }

    private void onComplete(boolean successful) {
        Log.d(TAG, "[onComplete] successful=" + successful);

        if (isFinishing()) {
            Log.w(TAG, "Activity is finishing. SKIPPED");
            return;
        }

        if(successful) {
            // shared config loaded.

            onCompleteSucess(mOnCompleteIntents);
        }
        else {
            // shared config failed to load.

            onCompleteFail();
        }
    }

    protected void startLoadingConfig() {
        Log.d(TAG, String.format("startLoadingConfig()"));

        // Id 0 is the only loader here; initLoader reuses an existing loader with that id instead
        // of creating a new one.
        getSupportLoaderManager().initLoader(LOADER_CONFIG, null, mFeedConfigLoaderCallbacks);
    }


    protected abstract void onCompleteSucess(Intent[] onCompleteIntents);

    protected void handleNoFeeds() {
        Log.d(TAG, String.format("handleNoFeeds()"));


        // Posting moves the failure path out of the loader callback that called this method.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                onCompleteFail();
            }
        });
    }

    protected void onCompleteFail() {
        Log.d(TAG, "onCompleteFail()");

        // Runs on the main thread after the current message. If the activity is not resumed at
        // that moment, no dialog is shown and nothing else happens.
        new Handler(getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        if (isActivityResumed()) {
                            // The tag lookup stops repeated failures from stacking a second
                            // dialog.
                            if (getSupportFragmentManager().findFragmentByTag(DIALOG_NO_NETWORK) == null) {
                                String title = getString(R.string.awe_start_feed_failure_title);
                                String message = getString(R.string.awe_start_feed_failure_message);
                                String positiveText = getString(R.string.ok);
                                SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(title, message, positiveText);
                                dialog.setManualListener(mSimpleDialogListener);
                                dialog.show(getSupportFragmentManager(), DIALOG_NO_NETWORK);
                            }
                        }
                    }
                });

    }

    private SimpleDialogFragment.SimpleDialogListener2 mSimpleDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(String tag, SimpleDialogFragment fragment) {
            // OK ends the start screen, and onCompleteSucess never runs.
            finish();
        }

        @Override
        public void onDialogClickNegativeButton(String tag,
                                                SimpleDialogFragment fragment) {
        }
    };

    /**
     * Asks the transition whether its state is true; ScreenTransition.value is the AND of its
     * waitFor conditions.
     */
    protected boolean canContinue() {
        return getTransitionTrigger().is(true);
    }


    private class FeedConfigLoaderCallbacksImpl extends FeedConfigLoaderCallbacks {

        public FeedConfigLoaderCallbacksImpl(Context context, FeedConfigManager configManager, ConfigEndpoint endpoint, FeedConfigApiAdapter adapter) {
            super(context, configManager, endpoint, adapter);
        }

        @Override
        public void onLoading(FeedConfigLoader sender) {
            // noop
        }

        @Override
        public void onComplete(FeedConfigLoader sender, boolean success, AweResponse<FeedConfig> response) {
            if (success) {
                // A successful load with no response or no data counts as a failure. The flag is
                // never set to false; failures go only to handleNoFeeds.
                if(response != null && response.getData().isPresent()) {
                    mConfigLoadComplete.set(true);
                    Log.d(TAG, "Loaded config.");
                } else {
                    Log.e(TAG, "Coudn't load Config.");
                    handleNoFeeds();
                }
            } else {
                Log.d(TAG, "Loader complete, not success");
                handleNoFeeds();
            }
        }

        @Override
        public void onReset(FeedConfigLoader loader) {
            // noop
        }

    }
}
