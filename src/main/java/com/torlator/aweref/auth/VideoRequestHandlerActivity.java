/*
 * Gathers everything needed to play one video, then hands it to a cast session or a local player
 * and closes itself. onCreate reads the asset id and calls doNextStep, a step function that each
 * asynchronous callback (authentication state, auth provider, user id, playback history, asset
 * loader, URL signing) calls again after storing its result in a field. Each pass returns at the
 * first piece of data still missing, in some cases starting its fetch, and acts once everything is
 * known: it opens the login screen for a result, asks the signing manager for a signed URL, or
 * starts playback and finishes. The loaded asset is also offered to registered listeners through
 * EntityProvider.
 */
package com.torlator.aweref.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.torlator.awe.AweActivity;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.loader.VideoDetailLoader;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.VideoSigningListener;
import com.torlator.awe.auth.VideoSigningManager;
import com.torlator.awe.auth.authentication.AuthProviderRequestError;
import com.torlator.awe.auth.authentication.AuthProviderRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationUserIdRequestError;
import com.torlator.awe.auth.authentication.AuthenticationUserIdRequestListener;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.fragment.EntityProvider;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.awe.prefs.Preferences;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastService;
import com.torlator.aweref.cast.ui.CastActivity;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

/**
 * Acts as its own VideoSigningListener for the signing manager, and as the Video entity provider
 * so listeners can share the asset this activity loads.
 */
public class VideoRequestHandlerActivity extends AweActivity implements
        VideoSigningListener, EntityProvider.EntityProviderI<Video> {
    /**
     * Keys that newIntent writes and onCreate reads back.
     */
    protected static final String EXTRA_VIDEO_ASSET_ID = "extra_video_asset_id";
    protected static final String EXTRA_ANALYTICS_SECTION = "extra_analytics_section";

    /**
     * onCreate overwrites this default with the intent extra, which is null when the extra was not
     * set.
     */
    private String mAnalyticsSection = "UNKNOWN";

    /**
     * Request code that onActivityResult matches to pick out the login screen's result.
     */
    private static final int REQUEST_LOGIN = 543;
    /**
     * Bundle key under which mLoginActivityLaunched survives recreation, so a recreated activity
     * does not open a second login screen while one is still pending.
     */
    private static final String STATE_LAUNCHED_LOGIN_ACTIVITY =
            "state_launched_login_activity";

    /**
     * Loader id for the asset request; onLoadFinished checks it before casting the loader to
     * VideoDetailLoader.
     */
    protected static final int LOADER_VIDEO_ASSET = 1401903974;
    private static final String FRAG_NOT_AUTH_DIALOG = "frag_not_auth";
    /**
     * Null until onVideoSigned stores a URL or startPlayerActivity falls back to the dev override
     * or the asset's own URL; doNextStep treats non-null as signing done.
     */
    private String mSignedUrl;
    /**
     * Set once a signing request is sent, so later doNextStep passes do not send a second one
     * while waiting.
     */
    private boolean isSigning; //TODO: put this in some state model.
    private String mVideoAssetId;
    protected Video mVideoAsset;
    private EntityProvider<Video> mVideoProvider;
    private VideoSigningManager mVideoSigningManager;
    private AuthenticationAgent mAuthenticationAgent;
    private DevPreferences mDevPreferences;
    private CastDeviceConnectionManager mCastDeviceConnectionManager;
    private WatchlistAgent mWatchlistAgent;

    /**
     * Resume position in milliseconds; doNextStep waits on it until the watchlist listener stores
     * a value, which is 0 when there is no history or the lookup fails.
     */
    private Maybe<Long, Void> mStartAtTimeMaybe = Maybe.object(null);

    // Set once the not-authorized dialog is shown.
    private boolean mShowingDialog = false;

    /**
     * Mirrors onPause/onResume; startURLSigning and the error dialog are skipped while it is true.
     */
    private boolean mActivityPaused = false;

    private static final Logger LOGGER =
            new Logger(VideoRequestHandlerActivity.class);

    private boolean mLoginActivitySucceeded = false;
    /**
     * Guards startLoginActivity against launching twice; cleared when the login result arrives and
     * saved across recreation.
     */
    private boolean mLoginActivityLaunched = false;

    /**
     * Builds the launching intent; both values come back in onCreate as mVideoAssetId and
     * mAnalyticsSection.
     */
    public static Intent newIntent(Context ctx, String videoId, String analyticsSection) {
        Intent intent = new Intent(ctx, VideoRequestHandlerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ASSET_ID, videoId);
        intent.putExtra(EXTRA_ANALYTICS_SECTION, analyticsSection);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.d("[onCreate]");
        setContentView(R.layout.awe_activity_video_request_handler);
        // Collaborators come from the shared IoC container and must be set before doNextStep,
        // which uses them.
        IocContainer iocContainer =
                IocContainerManager.getInstance().getIocContainer();
        mDevPreferences = iocContainer.get(DevPreferences.class);
        mVideoSigningManager = iocContainer.get(VideoSigningManager.class);
        mAuthenticationAgent = iocContainer.get(AuthenticationAgent.class);
        mCastDeviceConnectionManager = iocContainer.get(CastDeviceConnectionManager.class);
        mWatchlistAgent = iocContainer.get(WatchlistAgent.class);

        // Only the login-launched flag is restored; every fetched-data field starts over after
        // recreation.
        if (savedInstanceState != null) {
            mLoginActivityLaunched = savedInstanceState.getBoolean(STATE_LAUNCHED_LOGIN_ACTIVITY);
        }

        mVideoAssetId = getIntent().getStringExtra(EXTRA_VIDEO_ASSET_ID);
        mAnalyticsSection = getIntent().getStringExtra(EXTRA_ANALYTICS_SECTION);
        // Authentication state is first requested in onStart, after onCreate returns, so this pass
        // normally stops at the authentication wait; the state callback calls doNextStep again.
        doNextStep();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so the pending-login guard holds if the activity is recreated while the login
        // screen is in front.
        outState.putBoolean(STATE_LAUNCHED_LOGIN_ACTIVITY, mLoginActivityLaunched);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mLoginActivitySucceeded) {
            doNextStep();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the login screen, so the authentication
        // state, and the provider and user id that follow it, are fetched again each time.
        requestAuthenticationState();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by startURLSigning and onVideoSigningError; doNextStep only logs it.
        mActivityPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityPaused = false;
    }

    /**
     * Ordered checks that either wait or act; the order matters because later checks and
     * startPlayerActivity read mVideoAsset, the start time and the authentication fields without
     * guards. Every callback here calls it again after storing a result, so an extra call with
     * nothing new must only log and return.
     */
    protected void doNextStep() {
        LOGGER.d("[doNextStep]");
        // Once finish has been called, no further step may start another activity or request.
        if (isFinishing()) {
            LOGGER.d("[doNextStep] isFinishing:true. ignoring request.");
            return;
        }

        //A showing dialog or a paused activity is only logged; the waiting state is still updated.
        if (mShowingDialog) {
            LOGGER.d("[doNextStep] showingDialog:true. ignoring request.");
        } else if (mActivityPaused) {
            LOGGER.d("[doNextStep] activityPaused:true. ignoring request.");
        }

        //Wait for login status to be loaded.
        if (!mIsAuthenticatedMaybe.isPresent()) {
            // Nothing is fetched here: requestAuthenticationState in onStart and onActivityResult
            // supplies the state, and its callback calls this method again.
            LOGGER.d("[doNextStep] isAuthenteciated:unknown. ignoring request.");
            return;
        }

        //Wait for UserId and AuthProvider information.
        // A failed request carries its error, so it is not waited on any more.
        if (mIsAuthenticatedMaybe.getObject() && (!mUserIdMaybe.isPresent() && mUserIdMaybe.getError() == null
                || !mAuthProviderMaybe.isPresent() && mAuthProviderMaybe.getError() == null)) {
            // An authenticated user is waited on until the provider and the user id each hold a
            // value or an error; a logged-out user skips this wait because the state callback sets
            // both to errors at once.
            LOGGER.d("[doNextStep] waiting on authentication data. ingoring request.");
            return;
        }

        //Wait for playback history to be retrieved.
        if (!mStartAtTimeMaybe.isPresent()) {
            LOGGER.d("[doNextStep] wating for startAtTime. ignoring request.");
            // The listener stores the resume position and calls doNextStep; playback reads
            // mStartAtTimeMaybe unchecked, so this wait must stay ahead of every branch that
            // starts playback.
            mWatchlistAgent.getProgressVideoById(mVideoAssetId, mStartAtTimeListener);
            return;
        }

        //Wait for the asset to be loaded.
        if (mVideoAsset == null) {
            // requestVideoAsset uses initLoader, so a repeat call while the load runs reuses the
            // same loader instead of starting a new one.
            loadVideoAsset();
            return;
        }

        //Mock out authorization
        if (mDevPreferences.isEnabled()) {
            // With the dev bypass on, authorization and signing are skipped; startPlayerActivity
            // then uses the override URL or the asset's own URL, since mSignedUrl is still null.
            Preferences devPrefs = mDevPreferences.getPreferences();
            Maybe<Boolean, Void> maybeBypass = devPrefs.retrieveOption(DevPreferences.VIDEO_BYPASS_AUTHORIZATION);
            if (maybeBypass.isPresent() && maybeBypass.getObject()) {
                LOGGER.d("[doNextStep] MOCK: Authorization bypassed!");
                startPlayerActivity();
                return;
            }
        }

        //No authorization option.
        if (!needAuthZToPlay(mVideoAsset) && !needToSignUrlToPlay(mVideoAsset)) {
            // needToSignUrlToPlay returns true in this class, so this branch is taken only when an
            // override returns false.
            LOGGER.d("[doNextStep] no authorization needed.");
            startPlayerActivity();
            return;
        }

        //Authorization is needed while the user is logged out: show the login screen.
        if (needAuthZToPlay(mVideoAsset) && mIsAuthenticatedMaybe.isPresent() && !mIsAuthenticatedMaybe.getObject()) {
            // The state is known to be present here because of the earlier wait;
            // startLoginActivity ignores the call while a login screen is already pending.
            LOGGER.d("[doNextStep] authorization needed while user logged out.");
            startLoginActivity(mAnalyticsSection);
            return;
        }

        //Sign the url, logging in first if required.
        if (mSignedUrl == null && needToSignUrlToPlay(mVideoAsset)) {
            // Signing is asked for at most once: isSigning blocks repeats while the manager works,
            // and onVideoSigned sets mSignedUrl so the next pass falls through to playback.
            if (needToAuthenticate(mVideoAsset)) {
                LOGGER.d("[doNextStep] cannot sign without authentication.");
                startLoginActivity(mAnalyticsSection);
            } else if (!isSigning) {
                LOGGER.d("[need to sign url]");
                startURLSigning();
            }
            // Every path in this block returns, so playback waits for onVideoSigned or the login
            // result.
            return;
        }

        // Reached once mSignedUrl is set, which after the checks above means after onVideoSigned.
        startPlayerActivity();
    }

    protected void loadVideoAsset() {
        // A missing EXTRA_VIDEO_ASSET_ID stops the activity with an unchecked exception instead of
        // starting a load with a null id.
        if (mVideoAssetId == null) {
            throw new RuntimeException("No video asset provided");
        }
        requestVideoAsset();
    }

    protected boolean needAuthZToPlay(Video videoAsset) {
        return mVideoAsset.getAuthInfo().requiresAuth();
    }

    protected boolean needToSignUrlToPlay(Video videoAsset) {
        // Always true here, so every asset goes through signing unless an override returns false.
        return true;
    }

    protected void startLoginActivity(String analycsSection) {
        // Blocks a second login screen when repeated doNextStep passes arrive before the first
        // result; the flag is cleared in onActivityResult.
        if (mLoginActivityLaunched) {
            LOGGER.w("[startLoginActivity] already launched. ignoring request.");
            return;
        }
        mLoginActivityLaunched = true;

        Intent authIntent = mAuthenticationAgent.getAuthenticationActivityIntent(this, mAnalyticsSection);

            /* See logic in {onActivityResult} */
        startActivityForResult(authIntent, REQUEST_LOGIN);
    }

    protected void startURLSigning() {
        LOGGER.d("[startURLSigning]");
        if (!needToSignUrlToPlay(mVideoAsset)) {
            LOGGER.w("[startURLSigning] Singing a video url that doesn't require it");
            return;
        }

        // If the activity is not in a state to display an alert, disregard.
        if (mActivityPaused) {
            // Returning here leaves isSigning false, so a later doNextStep pass can try signing
            // again.
            return;
        }

        // isSigning is set after the call; the manager reports back through onVideoSigned or
        // onVideoSigningError on this activity.
        mVideoSigningManager.signVideo(mVideoAsset, this);
        isSigning = true;
    }

    /* Video Signing Handlers */
    @Override
    public void onVideoSigned(Video videoAsset, String signedUrl) {
        LOGGER.d("[onVideoSigned]");
        // Storing the URL first makes the doNextStep call at the end skip the signing branch and
        // start playback.
        mSignedUrl = signedUrl;

        //Send Analytics
        Bundle data = new Bundle();
        // Page-level variables go in first, then the authorization fields; the provider name and
        // user id fall back to empty strings when not present.
        Analytics.setPageLevelVars(data);
        data.putString("AWEAnalyticsAuthenticationAuthorizeSuccess", "true");
        data.putString("AWEAnalyticsAuthenticationMVPD", mAuthProviderMaybe != null && mAuthProviderMaybe.isPresent() ? mAuthProviderMaybe.getObject().getDisplayName() : "");
        data.putString("AWEAnalyticsAuthenticationGUID", mUserIdMaybe != null && mUserIdMaybe.isPresent() ? mUserIdMaybe.getObject() : "");
        data.putString("AWEAnalyticsAuthenticationAuthorize", "Authorized");
        data.putString("AWEAnalyticsContentHub", "ADOBE PASS");

        // Asset types other than episode, clip or movie get no asset-type field.
        if (videoAsset.getType().equals(VideoType.EPISODE)) {
            data.putString("AWEAnalyticsAssetType", "VOD Episode");
        } else if (videoAsset.getType().equals(VideoType.CLIP)) {
            data.putString("AWEAnalyticsAssetType", "VOD Clip");
        } else if (videoAsset.getType().equals(VideoType.MOVIE)) {
            data.putString("AWEAnalyticsAssetType", "VOD Movie");
        }
        Analytics.post(Analytics.PASS_AUTHORIZE_SUCCESS, data);

        doNextStep();
    }

    @Override
    public void onVideoSigningError(Video videoAsset, AuthorizationError error) {
        // Reports the failure to the user and to analytics; nothing here calls doNextStep, so
        // playback does not continue.
        LOGGER.d("[onVideoSigningError]");

        String title = getString(R.string.not_authorized_title);
        String message = error.getErrorDetail();

        // The generic message replaces the detail for error type 7500 or when the detail is empty.
        if (error.type == 7500
                || TextUtils.isEmpty(message)) {
            message = getString(R.string.auth_unknown_error_message);
        }

        String button = getResources().getString(R.string.ok);

        // While paused, no dialog is shown and mShowingDialog stays false; analytics is still sent
        // below.
        if (!mActivityPaused) {
            mShowingDialog = true;
            SimpleDialogFragment notAuthDialog =
                    SimpleDialogFragment.newInstance(title, message, button);
            notAuthDialog.setManualListener(simpleDialogListener);
            // The listener's positive button finishes this activity.
            notAuthDialog.show(getSupportFragmentManager(), FRAG_NOT_AUTH_DIALOG);
        }
        sendAnalyticsNotAuthorized();
    }

    private void sendAnalyticsNotAuthorized() {
        //Send analytics for not authorized.
        Bundle data = new Bundle();
        Analytics.setPageLevelVars(data);
        // Unlike the success event, a missing provider is reported as the string "null" here.
        data.putString("AWEAnalyticsAuthenticationauthorizeFail", "true");
        data.putString("AWEAnalyticsAuthenticationMVPD", mAuthProviderMaybe != null && mAuthProviderMaybe.isPresent() ? mAuthProviderMaybe.getObject().getDisplayName() : "null");
        data.putString("AWEAnalyticsAuthenticationGUID", mUserIdMaybe != null && mUserIdMaybe.isPresent() ? mUserIdMaybe.getObject() : "");
        data.putString("AWEAnalyticsAuthenticationAuthorize", "Not Authorized");
        data.putString("AWEAnalyticsContentHub", "ADOBE PASS");
        Analytics.post(Analytics.PASS_AUTHORIZE_FAIL, data);
    }

    protected void startPlayerActivity() {
        // The dev override replaces any signed URL only when its toggle is on and its value is
        // non-empty.
        if (mDevPreferences.isEnabled()) {
            Preferences devPrefs = mDevPreferences.getPreferences();
            Maybe<Boolean, Void> maybeOverrideUrl = devPrefs.retrieveOption(DevPreferences.VIDEO_OVERRIDE_URL);
            Maybe<String, Void> maybeOveriddenUrl = devPrefs.retrieveOption(DevPreferences.VIDEO_OVERRIDE_URL_VALUE);
            if (maybeOverrideUrl.isPresent() && maybeOverrideUrl.getObject() && !TextUtils.isEmpty(maybeOveriddenUrl.getObject())) {
                LOGGER.d("[startPlayerActivity] MOCK: Replacing signed url with: " + maybeOveriddenUrl.getObject());
                mSignedUrl = maybeOveriddenUrl.getObject();
            }
        }

        // Assets that were never signed fall back to their unsigned URL.
        if (mSignedUrl == null) {
            mSignedUrl = mVideoAsset.getVideoURL();
        }

        // With a connected cast device, the video goes to CastService and the cast screen opens;
        // otherwise a local player activity starts. Either way this activity finishes.
        if (mCastDeviceConnectionManager.isConnected()) {
            Intent castCommandIntent = new Intent(this, CastService.class);
            castCommandIntent.setAction("com.torlator.aweref.action.castloadvideo");
            castCommandIntent.putExtra("com.torlator.aweref.key.videourl", mSignedUrl);
            castCommandIntent.putExtra("com.torlator.aweref.key.videoassetid", mVideoAssetId);
            // getObject is read unchecked; doNextStep's start-time wait ensures a value by now.
            castCommandIntent.putExtra("com.torlator.aweref.key.startplaybackat", mStartAtTimeMaybe.getObject());
            LOGGER.d("[startCastService] mStartAtTime: " + String.valueOf(mStartAtTimeMaybe.getObject()));
            startService(castCommandIntent);

            Intent castIntent = CastActivity.newIntent(this);
            startActivity(castIntent);
            finish();
        } else {
            // The player class comes from the application rather than being named here.
            Class<? extends AweActivity> playerActivityCls
                    = getAweApplication().getActivityClass(1);

            Intent videoIntent = new Intent(this, playerActivityCls);

            videoIntent.putExtra("extra_video_asset_id", mVideoAssetId);
            videoIntent.putExtra("extra_start_playback_at", mStartAtTimeMaybe.getObject());
            videoIntent.putExtra("extra_signed_url", mSignedUrl);
            videoIntent.putExtra("extra_analytics_section", mAnalyticsSection);

            // If we have a referral, put it in the intent.
            Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
            // Carries the launching intent's referral on to the player, when one is present.
            if (maybeReferral.isPresent()) {
                ReferralUtil.putReferral(videoIntent, maybeReferral.getObject());
            }
            LOGGER.d("[Start Player Activity] mStartAtTime: " + String.valueOf(mStartAtTimeMaybe.getObject()));
            startActivity(videoIntent);
            finish();
        }
    }

    /**
     * Turns watchlist history into the resume position; every outcome stores a value and calls
     * doNextStep, so the start-time wait always ends.
     */
    protected final WatchlistAgent.WatchlistRequestListener<ProgressVideo> mStartAtTimeListener = new WatchlistAgent.WatchlistRequestListener<ProgressVideo>() {
            @Override
            public void onComplete(Optional<ProgressVideo> data) {
                if (!data.isPresent()) {
                    LOGGER.v("No video history for " + mVideoAssetId + " setting playback position to 0");
                    mStartAtTimeMaybe = Maybe.object(0L);
                } else {
                    long resumeFromMs = data.get().getVideoProgressMeta().getWatchedTimeMs();
                    // Positions above Integer.MAX_VALUE are clamped: for example 3,000,000,000 ms
                    // becomes 2,147,483,647 ms, about 24.8 days.
                    if (resumeFromMs > Integer.MAX_VALUE) {
                        LOGGER.e("Exception casting long to int in VideoRequestHandlerActivity. Using int max value of integer for current playback time");
                        mStartAtTimeMaybe  = Maybe.object((long) Integer.MAX_VALUE);
                    } else {
                        LOGGER.v("Playback position successfully retrieved  " + resumeFromMs);
                        mStartAtTimeMaybe = Maybe.object(resumeFromMs);
                    }
                }
                doNextStep();
            }

            @Override
            public void onError(Exception e) {
                LOGGER.e("Error getting the playbackHistory: ", e.getMessage());
                // A failed lookup starts playback from the beginning rather than holding the flow.
                mStartAtTimeMaybe = Maybe.object(0L);
                doNextStep();
            }
        };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                LOGGER.d("Loggin activity result returned ");
                // Cleared first so a later doNextStep may open the login screen again.
                mLoginActivityLaunched = false;

                switch (resultCode) {
                    case AuthenticationAgent.RESULT_LOGIN_SUCCESS:
                    case AuthenticationAgent.RESULT_LOGIN_FAILED:
                        // Success and failure both query the state again; its callback reruns
                        // doNextStep, which proceeds, or opens login again if the user is still
                        // logged out and the asset needs auth.
                        requestAuthenticationState();
                        break;
                    case AuthenticationAgent.RESULT_LOGIN_CANCELED:
                        // Cancelling login abandons playback.
                        finish();
                        break;
                    default:
                        LOGGER.w("Unknown result code: " + resultCode);
                        break;
                }
                break;
        }
    }

    private SimpleDialogFragment.SimpleDialogListener2 simpleDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {

        @Override
        public void onDialogClickPositiveButton(String tag,
                SimpleDialogFragment dialog) {
            // The not-authorized dialog's OK button closes this activity.
            finish();
        }

        @Override
        public void onDialogClickNegativeButton(String tag,
                SimpleDialogFragment dialog) {
            /* Nothing to do. */
        }
    };


    @Override
    public void addListener(String id,
            EntityProvider.EntityProviderListener<Video> listener) {
        // The provider is created lazily when the first listener registers.
        if (mVideoProvider == null) {
            mVideoProvider = new EntityProvider<Video>();
        }
        mVideoProvider.addListener(id, listener);
    }

    @Override
    public void load(String id) {
        LOGGER.d("[load] id=" + id);
        // An already loaded asset is delivered at once; otherwise the loader starts and
        // onLoadFinished stores the asset.
        if (mVideoAsset != null) {
            mVideoProvider.notifyListeners(mVideoAsset);
        } else {
            requestVideoAsset();
        }
    }

    @Override
    public void removeListener(String id,
            EntityProvider.EntityProviderListener<Video> listener) {
        if (mVideoProvider != null) {
            mVideoProvider.removeListener(id, listener);
        }
    }

    private void requestVideoAsset() {
        LOGGER.d("[requestVideoAsset]");
        // initLoader reuses an existing loader with this id, and a loader that already has data
        // delivers it to onLoadFinished again.
        this.getSupportLoaderManager().initLoader(LOADER_VIDEO_ASSET, null,
                mVideoAssetCallbacks);
    }

    private LoaderManager.LoaderCallbacks<AweResponse<Video>> mVideoAssetCallbacks
            = new LoaderManager.LoaderCallbacks<AweResponse<Video>>() {

        @Override
        public Loader<AweResponse<Video>> onCreateLoader(
                          int id,
                          Bundle args) {
            // Each dependency comes from the IoC container; the request is keyed by mVideoAssetId,
            // which onCreate has set by the time the loader is created.
            IocContainer ioc = IocContainerManager.getInstance().getIocContainer();

            VideoDetailRequest videoRequest = ioc.get(VideoDetailRequest.class);
            videoRequest.setVideoId(mVideoAssetId);

            VideoDetailEndpoint endpoint = ioc.get(VideoDetailEndpoint.class);
            VideoApiAdapter videoAdapter = ioc.get(VideoApiAdapter.class);

            return new VideoDetailLoader(VideoRequestHandlerActivity.this, videoRequest, endpoint, videoAdapter);
        }

        @Override
                public void onLoadFinished(Loader<AweResponse<Video>> loader,
                        AweResponse<Video> response) {
                    if (loader.getId() == LOADER_VIDEO_ASSET) {
                        VideoDetailLoader videoLoader = (VideoDetailLoader) loader;
                        // Only a complete, successful load with data sets mVideoAsset; other
                        // outcomes are only logged and nothing calls doNextStep, so the activity
                        // stays waiting.
                        if (videoLoader.isComplete() && videoLoader.isSuccess()) {
                            if (response == null) {
                                LOGGER.e("Coudn't load Video.");
                            } else {
                                Maybe<Video, Void> containers = response.getData();
                                if (containers.isPresent()) {
                                    Video video = containers.getObject();
                                    LOGGER.d("Loaded Video.");
                                    // doNextStep is posted to the handler so it runs after this
                                    // callback returns.
                                    mVideoAsset = video;

                                     /* it may not be OK to commit fragment transactions in OnLoadFinished*/
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            doNextStep();
                                        }
                                    });
                                } else {
                                    LOGGER.w("No response present!");
                                }
                            }
                        } else if (videoLoader.isComplete() && !videoLoader.isSuccess()) {
                            LOGGER.d("Loader complete, not success");
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<AweResponse<Video>> loader) {
                }
            };

    /* Authentication Agent Requests */
    private Maybe<Boolean, Void> mIsAuthenticatedMaybe = Maybe.object(null);
    private AuthenticationStateRequestListener mAuthenticationStateRequestListener =
            new AuthenticationStateRequestListener() {
                @Override
                public void onAuthenticationState(AuthenticationState state) {
                    // For an authenticated user both requests are sent, and each callback reruns
                    // doNextStep, which waits until both have arrived or failed.
                    mIsAuthenticatedMaybe = Maybe.object(state.isAuthenticated());
                    if (state.isAuthenticated()) {
                        requestAuthProvider();
                        requestAuthenticationUserId();
                    } else {
                        // Logged out: both are marked as errors with no detail, and doNextStep
                        // does not wait on them for a logged-out user.
                        mAuthProviderMaybe = Maybe.error(null);
                        mUserIdMaybe = Maybe.error(null);
                        doNextStep();
                    }
                }
            };

    /**
     * True only when the asset requires auth and the user is known to be logged out; an unknown
     * state gives false.
     */
    protected boolean needToAuthenticate(Video videoAsset) {
        if (videoAsset.getAuthInfo().requiresAuth()) {
            return mIsAuthenticatedMaybe.isPresent() && !mIsAuthenticatedMaybe.getObject();
        }
        return false;
    }

    private void requestAuthenticationState() {
        LOGGER.d("[requestAuthenticationState]");
        // The listener stores the result in mIsAuthenticatedMaybe and then asks for provider and
        // user id or reruns doNextStep.
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateRequestListener);
    }

    /* Auth Provider Request */
    private Maybe<AuthProvider, AuthProviderRequestError> mAuthProviderMaybe = Maybe.error(null);
    /**
     * Starts as an error with no detail, which doNextStep counts as still pending while the user
     * is authenticated.
     */
    private AuthProviderRequestListener mAuthProviderRequestListener =
            new AuthProviderRequestListener() {
                @Override
                public void onReceiveAuthenticationProvider(
                        AuthProvider authProvider) {
                    LOGGER.d("[onReceiveAuthenticationProvider]");
                    mAuthProviderMaybe = Maybe.object(authProvider);
                    doNextStep();
                }

                @Override
                public void onAuthenticationProviderRequestFailed(
                        AuthProviderRequestError error) {
                    LOGGER.e("[onAuthenticationProviderRequestFailed] error:" + error.getErrorCode());
                    // Kept as an error so doNextStep stops waiting; analytics then report the
                    // provider as absent.
                    mAuthProviderMaybe = Maybe.error(error);
                    doNextStep();
                }
            };

    private void requestAuthProvider() {
        mAuthenticationAgent.requestAuthProvider(mAuthProviderRequestListener);
    }

    /* User Id Request */
    private Maybe<String, AuthenticationUserIdRequestError> mUserIdMaybe = Maybe.error(null);
    /**
     * Starts as an error with no detail, counted as pending by doNextStep until a callback below
     * replaces it.
     */
    private AuthenticationUserIdRequestListener mAuthenticationUserIdRequestListener =
            new AuthenticationUserIdRequestListener() {

                @Override
                public void onUserIdRequestError(AuthenticationUserIdRequestError error) {
                    LOGGER.e("[onUserIdRequestError] error:" + error.getErrorCode());
                    // Storing the error ends the wait, and analytics send an empty user id.
                    mUserIdMaybe = Maybe.error(error);
                    doNextStep();
                }

                @Override
                public void onReceiveUserId(String userId) {
                    // With this value, doNextStep proceeds once the provider has arrived or failed
                    // as well.
                    mUserIdMaybe = Maybe.object(userId);
                    doNextStep();
                }
            };

    private void requestAuthenticationUserId() {
        mAuthenticationAgent.requestUserId(mAuthenticationUserIdRequestListener);
    }
}
