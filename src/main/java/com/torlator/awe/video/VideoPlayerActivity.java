/*
 * Full-screen video player. It reads the asset id, analytics section and signed URL from its
 * launch intent, finishes if the id is missing, and on first creation adds a host fragment to the
 * root touch layout. An attached fragment may supply the event bus and resolve the Video. The bus
 * is used to build the system UI controller and receives this activity's subscription from resume
 * to pause. Back and key presses go to delegators first, and a signing error event closes the
 * player.
 */
package com.torlator.awe.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torlator.awe.AweActivity;
import com.torlator.awe.R;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.navigation.BackPressDelegator;
import com.torlator.awe.navigation.BackPressDelegatorProvider;
import com.torlator.awe.navigation.KeyPressDelegator;
import com.torlator.awe.navigation.KeyPressDelegatorProvider;
import com.torlator.awe.ui.TouchListenerRelativeLayout;
import com.torlator.awe.video.controller.SystemUiVisibilityController;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.log.Logger;
import com.torlator.tools.Log;

public class VideoPlayerActivity extends AweActivity implements BackPressDelegatorProvider,
        KeyPressDelegatorProvider, Subscriber {

    /**
     * Set when an attached fragment implements InstanceResolver.
     */
    private InstanceResolver mInstanceResolver;

    public static final String EXTRA_AWE_VIDEO_ASSET_ID = "extra_video_asset_id";
    public static final String EXTRA_AWE_ANALYTICS_SECTION = "extra_analytics_section";
    public static final String EXTRA_AWE_START_PLAYBACK_AT_MS = "extra_start_playback_at";
    public static final String EXTRA_AWE_SIGNED_VIDEO_URL = "extra_signed_url";

    public static final int LOADER_VIDEO_ASSET = 1401903132;

    /**
     * readExtras overwrites this default even when the extra is absent, in which case the value
     * becomes null.
     */
    private String mAnalyticsSection = "UNKNOWN";

    private String mVideoId;

    private String mSignedVideoUrl;

    private TouchListenerRelativeLayout mTouchListenerLayout;

    /**
     * Built only once both the touch layout and the event bus exist. onDestroy destroys it and
     * sets it to null.
     */
    private SystemUiVisibilityController mSystemUiVisibilityController;

    private BackPressDelegator mBackPressDelegator = new BackPressDelegator();

    private KeyPressDelegator mKeyPressDelegator = new KeyPressDelegator();

    Logger LOGGER = new Logger(AweActivity.class);

    /**
     * Stays null until a fragment that implements EventBusProvider is attached. onResume and
     * onPause use it without a null check, so such a fragment must be attached before the first
     * onResume.
     */
    private EventBus mEventBus;

    private static final String TAG = VideoPlayerActivity.class.getSimpleName();

    /**
     * Sets the three extras that readExtras reads; a null assetId makes the activity finish in
     * onCreate.
     */
    public static Intent newIntent(Context context, String assetId, String analyticsSection,
                                   String signedUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_AWE_VIDEO_ASSET_ID, assetId);
        intent.putExtra(EXTRA_AWE_ANALYTICS_SECTION, analyticsSection);
        intent.putExtra(EXTRA_AWE_SIGNED_VIDEO_URL, signedUrl);
        return intent;
    }

    /**
     * Null until the instance resolver delivers a Video, and it stays null if loading fails.
     */
    private Video mVideo;

    /**
     * On success, it stores the video and invalidates the options menu so the menu is rebuilt with
     * the video available. On failure, it only logs.
     */
    private InstanceProvider.InstanceProviderListener<Video> mVideoInstanceProviderListener = new InstanceProvider.InstanceProviderListener<Video>() {

        @Override
        public void onInstanceLoaded(Video instance) {
            mVideo = instance;
            invalidateOptionsMenu();
        }

        @Override
        public void onFailed() {
            Log.w(TAG, "[onDeliveryFailed] for Video");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or requestFeature throws.
        // That is why this call comes before super.onCreate and setContentView.
        initActivityWindow();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_awe_video_player);

        mTouchListenerLayout = (TouchListenerRelativeLayout)findViewById(R.id.awe_video_player_root);

        // readExtras may call finish(), which is why the steps below are guarded by isFinishing().
        readExtras();

        if (!isFinishing()) {
            // On recreation, the fragment manager restores the existing fragment, so adding
            // another would give two host fragments.
            if (savedInstanceState == null) {
                Fragment frag = VideoPlayerFragmentHost.newInstance(mVideoId, mAnalyticsSection, mSignedVideoUrl);
                getSupportFragmentManager().beginTransaction().add(R.id.awe_video_player_root, frag, null).commit();
            }
            // On recreation, the fragment is reattached inside super.onCreate, before the layout
            // is found, so the call from onAttachFragment skips and this call builds the
            // controller. On first creation, commit() is asynchronous, so the bus is still null
            // here and the later onAttachFragment call builds it.
            setupSystemUiVisibilityController();
        }
    }

    /**
     * Builds the controller only when both the layout and the bus are present; otherwise it logs
     * and changes nothing.
     */
    protected void setupSystemUiVisibilityController() {
        if (mTouchListenerLayout == null) {
            Log.d(TAG, "[setupSystemUiVisibilityController] mTouchListenerLayout is null, SKIP");
        } else if (mEventBus == null) {
            Log.d(TAG, "[setupSystemUiVisibilityController] mEventBus is null, SKIP");
        } else {
            Log.d(TAG, "[setupSystemUiVisibilityController] mSystemUiVisibilityController is SET");
            mSystemUiVisibilityController = new SystemUiVisibilityController(mTouchListenerLayout, this,
                    getActionBar(), mEventBus);
        }
    }

    /**
     * The key delegator gets the event first; a true result consumes it, and only false falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mKeyPressDelegator.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mKeyPressDelegator.onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * When no handler on the delegator takes the press, the default handling runs, which finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (!mBackPressDelegator.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof EventBusProvider) {
            mEventBus = ((EventBusProvider)fragment).provideEventBus();

            // EventBusProvider is intended to be provided by the currently attached Fragment. This is the appropriate time to initialize our SystemUiVisibilityController.
            setupSystemUiVisibilityController();
        }

        // Asks the fragment for the Video; the result arrives through
        // mVideoInstanceProviderListener.
        if (fragment instanceof InstanceResolver) {
            mInstanceResolver = (InstanceResolver)fragment;
            mInstanceResolver.retrieveInstance(Video.class, mVideoInstanceProviderListener);
        }
    }

    @Override
    protected void onResume() {

        Log.d(TAG, "onResume");

        super.onResume();

        // Subscribing here and unsubscribing in onPause means onEvent is called only while the
        // activity is resumed.
        mEventBus.subscribe(this);

        // Runs on every resume, but it posts only under the conditions checked in postAnalytics.
        postAnalytics();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mEventBus.unsubscribe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Toss the reference to this SystemUiVisibilityController whose lifecycle we're responsible for. Its own additional references to other system components need explicit 'destroy()' instructions if we expect to remove those component references.
        if (mSystemUiVisibilityController != null) {
            mSystemUiVisibilityController.destroy();
            mSystemUiVisibilityController = null;
        }
    }

    /**
     * Records the player page with the analytics manager. It posts a page view when
     * setLastPageViewEvent returns true or when the intent carries a referral.
     */
    private void postAnalytics() {
        boolean pageChanged = getAweApplication().getAnalyticsManager().setLastPageViewEvent(Analytics.PLAYER_PAGE);

        Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
        // report page if page view is different, also if we have a referral id due to deep linking
        if (pageChanged || maybeReferral.isPresent()) {
            Bundle vars = new Bundle();
            // The shared page-level variables are filled first, and the player-specific keys are
            // added after them.
            Analytics.setPageLevelVars(vars);
            vars.putString("AWEAnalyticsContentHub", mAnalyticsSection);
            vars.putString("AWEAnalyticsAssetId", mVideoId);

            // The referral is sent once. Once it is cleared, a later onResume posts only when
            // setLastPageViewEvent returns true.
            if (maybeReferral.isPresent()) {
                vars.putString("AWEAnalyticsReferral", maybeReferral.getObject());
                // clear the referral data since we have already consumed it
                ReferralUtil.clearReferral(getIntent());
            }
            Analytics.post(Analytics.PLAYER_PAGE, vars);
        }
    }

    /**
     * Sets up the following window settings:
     * <ul>
     * <li>{@code Window.FEATURE_ACTION_BAR_OVERLAY}</li>
     * <li>{@code Window.FEATURE_ACTION_MODE_OVERLAY}</li>
     * <li>{@code WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON}</li>
     * </ul>
     * Note: Subclasses must call this method before {@link android.app.Activity#setContentView(android.view.View)}
     */
    public void initActivityWindow() {
        // action bar settings
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // action mode settings

        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // auto-lock screen settings
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts this Activity without a soft transition.
        overridePendingTransition(0, 0);
    }

    /**
     * These are the same instances consulted in onKeyDown, onKeyUp and onBackPressed, so handlers
     * added to them run before the default handling.
     */
    @Override
    public BackPressDelegator getBackPressDelegator() {
        return mBackPressDelegator;
    }

    @Override
    public KeyPressDelegator getKeyPressDelegator() {
        return mKeyPressDelegator;
    }

    /**
     * Only the asset id is required; a missing section or URL is stored as null.
     */
    protected void readExtras() {
        mVideoId = getIntent().getStringExtra(EXTRA_AWE_VIDEO_ASSET_ID);
        mAnalyticsSection = getIntent().getStringExtra(EXTRA_AWE_ANALYTICS_SECTION);
        mSignedVideoUrl = getIntent().getStringExtra(EXTRA_AWE_SIGNED_VIDEO_URL);
        if (mVideoId == null) {
            Log.e(TAG, "VideoId is required!");
            finish();
        }
    }

    /**
     * Returns null until the resolver has delivered a Video.
     */
    protected Video getVideo() {
        return mVideo;
    }

    protected String getVideoId() {
        return mVideoId;
    }

    @Override
    public void onEvent(Event event) {
        // Event types are matched as raw ints; every type except the single case below is ignored.
        switch(event.getEventType()){
            // signing error event
            case 1422466155:
                //if we have an unrecoverable error getting signed urls just close the player.
                LOGGER.d("Signing error closing player");
                finish();
                break;
        }

    }
}
