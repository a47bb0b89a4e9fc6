/*
 * Runs the splash screen, which leaves once the activity's transition trigger completes. onCreate
 * builds three wait timers from the injected SplashTimerConfig. It registers them with the trigger
 * alongside three ObservableStates, for the sponsor logo, the launch ad-stats ping and the version
 * check: the maximum timer through triggerOn, the rest through waitFor. A transition of the
 * "config.loading" state starts the three tasks, each setting its own state when done. On
 * completion onCompleteSucess starts the next activities, while the version dialogs can instead
 * send the user to the Play store and finish.
 */
package com.torlator.aweref;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.config.AppStore;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.UpdatePolicy;
import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.splash.SplashTimerConfig;
import com.torlator.awe.tools.ObservableState;
import com.torlator.awe.tools.WaitTimer;
import com.torlator.awe.version.AppVersionHelper;
import com.torlator.aweref.ads.AdCallbackHelper;
import com.torlator.aweref.ads.AdCallbackListener;
import com.torlator.aweref.ui.start.AweRefStartActivity;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.tools.Log;
import com.torlator.ui.BRImageView;

import java.util.List;

public class StartActivity extends AweRefStartActivity {

    private static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Both are set in onCreate and are null before it.
     */
    private AppConfig mAppConfig;
    private IocContainer mIocContainer;

    /**
     * Fragment tags used both to find a dialog that already exists and to tell the two dialogs
     * apart in mSimpleDialogListener.
     */
    private final String DIALOG_MIN_STATE_REQUIRED = "min_state_required";
    private final String DIALOG_MIN_STATE_SUGGESTED = "min_state_suggested";

    /**
     * Created in onCreate and started in onStart; the maximum timer is registered with triggerOn
     * while the minimum one uses waitFor.
     */
    private WaitTimer mMinimumDisplayTime;
    private WaitTimer mMaximumDisplayTime;

    /**
     * Started only when the "sponsor.logo.displayed" state transitions, so it counts from the logo
     * result rather than from onStart.
     */
    private WaitTimer mMinimumDisplayTimeForSponsorLogo;

    // A transition state that will be notified when the sponsor logo request has finished
    private ObservableState mSponsorLogoComplete = new ObservableState();
    // Notified when we're done pinging ad stats
    private ObservableState mPingAdStatsComplete = new ObservableState();
    // Notified when we've finished checking if the min app version is okay
    private ObservableState mVersionCheckComplete = new ObservableState();

    /**
     * Runs on any transition of the "config.loading" state, ignoring fromState and toState.
     * Posting to the handler runs the three startup tasks in the handler's queue instead of inside
     * the caller of onTransition.
     */
    final ObservableState.Listener mConfigStateListener = new ObservableState.Listener() {
        @Override
        public void onTransition(Boolean fromState, Boolean toState) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    StartActivity.this.requestLogo();
                    StartActivity.this.checkVersion();
                    // A fresh helper gets the listener before pingAdStats, so its finish callback
                    // reaches mAdCallbackListener and sets mPingAdStatsComplete.
                    AdCallbackHelper adCallbackHelper = new AdCallbackHelper();
                    adCallbackHelper.setAdCallbackListener(mAdCallbackListener);
                    adCallbackHelper.pingAdStats(AppLocation.LAUNCH);
                }
            });
        }
    };

    final ObservableState.Listener logoStateListener = new ObservableState.Listener() {
        @Override
        public void onTransition(Boolean fromState, Boolean toState) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mMinimumDisplayTimeForSponsorLogo.start();
                }
            });
        }
    };


    /**
     * Zero is accepted; any negative value, for example a maximum of -1 with a minimum of 2000,
     * throws before a timer is built.
     */
    private void validateTimerConfig(SplashTimerConfig splashTimerConfig) {
        if(splashTimerConfig.getMaximumDisplayTime() < 0 ||
                splashTimerConfig.getMinimumDisplayTime() < 0 ||
                splashTimerConfig.getMinimumDisplayTimeForSponsorLogo() < 0) {
            throw new IllegalStateException("Splash timeout values cannot be negative");
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        mIocContainer = IocContainerManager.getInstance().getIocContainer();
        mAppConfig = mIocContainer.get(AppConfig.class);

        final SplashTimerConfig splashTimerConfig = mIocContainer.get(SplashTimerConfig.class);
        validateTimerConfig(splashTimerConfig);

        mMinimumDisplayTime = new WaitTimer(splashTimerConfig.getMinimumDisplayTime());
        mMaximumDisplayTime = new WaitTimer(splashTimerConfig.getMaximumDisplayTime());

        // Calls super first, then stops both other timers once the logo has been shown long
        // enough.
        mMinimumDisplayTimeForSponsorLogo = new WaitTimer(splashTimerConfig.getMinimumDisplayTimeForSponsorLogo()) {
            @Override
            public void onTimerExpired(WaitTimer waitTimer) {
                Log.d(TAG, String.format("sponsor.logo.display.timer.expired"));
                super.onTimerExpired(waitTimer);
                mMinimumDisplayTime.stop();
                mMaximumDisplayTime.stop();
            }
        };

        // Each state is registered under a name; the logo state's name is looked up again below to
        // attach logoStateListener.
        getTransitionTrigger().waitFor(mSponsorLogoComplete, "sponsor.logo.displayed");
        getTransitionTrigger().waitFor(mPingAdStatsComplete, "ad.stats.ping.complete");
        getTransitionTrigger().waitFor(mMinimumDisplayTimeForSponsorLogo, "sponsor.logo.displayed.long.enough");
        getTransitionTrigger().waitFor(mMinimumDisplayTime, "min.wait.timer");
        getTransitionTrigger().waitFor(mVersionCheckComplete, "version.check.complete");
        getTransitionTrigger().triggerOn(mMaximumDisplayTime, "max.wait.timer");

        // find can return null; without a "config.loading" state the startup tasks never run and
        // their three states are never set here.
        ObservableState configState = getTransitionTrigger().find("config.loading");
        if (configState != null) {
            configState.addListener(mConfigStateListener);
        }

        ObservableState logoState = getTransitionTrigger().find("sponsor.logo.displayed");
        if (logoState != null) {
            logoState.addListener(logoStateListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Timers start here rather than in onCreate, so they start again each time the activity
        // returns to the started state.
        mMinimumDisplayTime.start();
        mMaximumDisplayTime.start();

        // The splash page view is posted only when setLastPageViewEvent returns true.
        if(getAweApplication().getAnalyticsManager().setLastPageViewEvent(Analytics.SPLASH_PAGE)) {
            Bundle bundle = new Bundle();
            Analytics.setPageLevelVars(bundle);
            bundle.putString("AWEAnalyticsContentHub", "SPLASH");
            Analytics.post(Analytics.SPLASH_PAGE, bundle);
        }
    }

    @Override
    protected void onCompleteSucess(Intent[] intents) {
        // With no intents given, falls back to the configured home activity with SINGLE_TOP and
        // NO_ANIMATION flags.
        if(intents == null) {
            // Default
            Intent intent = new Intent(this, mAppConfig.getHomeActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intents = new Intent[]{intent};
        }

        startActivities(intents);
        // Finishing removes the splash from the back stack once the next activities are launched.
        this.finish();
    }

    /**
     * Uses only the first splash sponsor. Each branch sets mSponsorLogoComplete to true, either
     * directly or from the image callbacks, so the logo state completes even with no sponsor, no
     * view or no URL.
     */
    private void requestLogo() {
        Log.d(TAG, String.format("requestLogo()"));
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        FeedConfig aweConfig = iocContainer.get(FeedConfig.class);
        BRImageView logo = (BRImageView)this.findViewById(R.id.awe_splash_sponsor_logo);

        Sponsor sponsor = null;
        if (aweConfig.getSplashSponsors().size() > 0) {
            sponsor = aweConfig.getSplashSponsors().get(0);
        }

        if (sponsor != null && logo != null) {
            // Made visible before the image request so the loaded image appears in place.
            logo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sponsor.getUrl())) {
                getImageManager().getImage(sponsor.getUrl(), new BRImageRunnable(logo) {

                    @Override
                    public void run() {
                        Log.d(TAG, String.format("BRImageViewIR.run()"));
                        super.run();
                        mSponsorLogoComplete.set(true);
                    }

                    @Override
                    protected void runFromCache() {
                        Log.d(TAG, String.format("BRImageViewIR.runFromCache()"));
                        super.runFromCache();
                        mSponsorLogoComplete.set(true);
                    }

                    @Override
                    protected boolean failed() {
                        Log.d(TAG, String.format("BRImageViewIR.failed()"));
                        mSponsorLogoComplete.set(true);
                        return super.failed();
                    }
                });
            } else {
                mSponsorLogoComplete.set(true);
            }
        } else {
            mSponsorLogoComplete.set(true);
        }
    }

    /**
     * With no applicable policy the check completes at once. A required-update dialog never
     * completes it, since both its buttons finish the activity. The suggested dialog completes it
     * only when the user picks the negative button.
     */
    private void checkVersion() {

        // Pull the version info from the config
        Maybe<UpdatePolicy, Void> maybeUpdatePolicy = getApplicableUpdatePolicy();
        if(!maybeUpdatePolicy.isPresent()) {
            mVersionCheckComplete.set(true);
        } else {

            UpdatePolicy updatePolicy = maybeUpdatePolicy.getObject();

            int versionCode = AppVersionHelper.getVersionCode(this);

            final String appStoreName = getString(R.string.app_store_name_play);
            final String positiveText = String.format(getString(R.string.min_version_positive_button_format), appStoreName);

            final String title = getString(R.string.min_version_dialog_title);

            // A negative versionDiff against the minimum version takes priority over the
            // notification version, so the required dialog wins when both apply.
            if(AppVersionHelper.versionDiff(versionCode, updatePolicy.getMinVersion()) < 0) {
                // This build is no longer supported
                final String message = String.format(getString(R.string.min_version_required_dialog_message_format), appStoreName);

                // Reuses a dialog that already exists under this tag and sets the listener again
                // so clicks reach this instance's mSimpleDialogListener.
                SimpleDialogFragment requiredDialog = (SimpleDialogFragment)getSupportFragmentManager().findFragmentByTag(DIALOG_MIN_STATE_REQUIRED);
                if (requiredDialog == null) {
                    requiredDialog = SimpleDialogFragment.newInstance(title, message, positiveText);
                    requiredDialog.setManualListener(mSimpleDialogListener);
                    requiredDialog.show(getSupportFragmentManager(), DIALOG_MIN_STATE_REQUIRED);
                } else {
                    requiredDialog.setManualListener(mSimpleDialogListener);
                }
            }
            else if(AppVersionHelper.versionDiff(versionCode, updatePolicy.getNotificationVersion()) < 0) {
                // A new build is available, suggest download but allow users to skip
                final String message = String.format(getString(R.string.min_version_suggested_dialog_message_format), appStoreName);
                final String negativeText = getString(R.string.min_version_negative_button);

                SimpleDialogFragment suggestedDialog = (SimpleDialogFragment)getSupportFragmentManager().findFragmentByTag(DIALOG_MIN_STATE_SUGGESTED);
                if(suggestedDialog == null) {
                    suggestedDialog = SimpleDialogFragment.newInstance(title, message, positiveText, negativeText);
                    suggestedDialog.setManualListener(mSimpleDialogListener);
                    suggestedDialog.show(getSupportFragmentManager(), DIALOG_MIN_STATE_SUGGESTED);
                } else {
                    suggestedDialog.setManualListener(mSimpleDialogListener);
                }
            } else {
                // Reached when a policy was returned but neither comparison is negative; the check
                // is completed so the splash is not held.
                Log.wtf(TAG, "There was an update policy that we didn't display: " + updatePolicy);
                mVersionCheckComplete.set(true);
            }
        }
    }

    /**
     * Walks the policies in config order and returns the first one the current build falls below,
     * by minimum or notification version, that also has a Play store entry. An empty list or no
     * match yields Maybe.error(null).
     */
    private Maybe<UpdatePolicy, Void> getApplicableUpdatePolicy() {

        FeedConfig config = mIocContainer.get(FeedConfig.class);
        List<UpdatePolicy> updates  = config.getUpdates();

        int versionCode = AppVersionHelper.getVersionCode(this);

        for(UpdatePolicy update : updates) {

            if(AppVersionHelper.versionDiff(versionCode, update.getMinVersion()) < 0 ||
                AppVersionHelper.versionDiff(versionCode, update.getNotificationVersion()) < 0) {
                if(update.getStores().get(AppStore.PLAY) != null) {
                    // This policy is applicable; the first match is used
                    Log.d(TAG, "[getApplicableUpdatePolicy] Applicable UpdatePolicy: " + update);
                    return Maybe.<UpdatePolicy, Void>object(update);
                }
            }
        }

        return Maybe.error(null);
    }

    /**
     * Looks the policy up again rather than storing it; does nothing when none applies.
     */
    private void goToAppStore() {
        Maybe<UpdatePolicy, Void> maybeUpdatePolicy = getApplicableUpdatePolicy();
        if(maybeUpdatePolicy.isPresent()) {
            UpdatePolicy updatePolicy = maybeUpdatePolicy.getObject();
            String playStorePath = updatePolicy.getStores().get(AppStore.PLAY);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse(playStorePath));
            // A missing handler for the store URI is logged, not rethrown, so the caller still
            // finishes afterwards.
            try {
                startActivity(goToMarket);
            } catch(ActivityNotFoundException ex) {
                Log.e(TAG, "Error when trying to open activity to go to the play store. " +
                        "Is play: in the config updated?", ex);
            }
        }
    }

    @Override
    public AweNavigationCallbacksI getNavigationCallbacks() {
        return getAweApplication().getNavigationCallbacks(this);
    }

    /**
     * Completes the ad-stats state when the launch ping reports it has finished.
     */
    private AdCallbackListener mAdCallbackListener = new AdCallbackListener() {
        @Override
        public void onAdCallbackFinished() {
            Log.v(TAG, "onAdCallbackFinished");
            mPingAdStatsComplete.set(true);
        }
    };

    /**
     * A positive click on either dialog opens the store and finishes the splash. A negative click
     * finishes on the required dialog, while on the suggested one it only completes the version
     * check so the splash can continue.
     */
    private SimpleDialogFragment.SimpleDialogListener2 mSimpleDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(String fragmentTag, SimpleDialogFragment fragment) {
            if(DIALOG_MIN_STATE_REQUIRED.equals(fragmentTag) || DIALOG_MIN_STATE_SUGGESTED.equals(fragmentTag)) {
                goToAppStore();
                finish();
            }
        }

        @Override
        public void onDialogClickNegativeButton(String fragmentTag, SimpleDialogFragment dialogFragment) {
            if(DIALOG_MIN_STATE_REQUIRED.equals(fragmentTag)) {
                finish();
            } else if(DIALOG_MIN_STATE_SUGGESTED.equals(fragmentTag)) {
                mVersionCheckComplete.set(true);
            }
        }
    };
}
