/*
 * Decides where the app goes at launch. onCreate takes the API client, session and auth manager
 * from MainApplication and calls start. start checks connectivity, then fetches a server minimum
 * version synchronously, and an offline or outdated install stops at a dialog that cannot be
 * cancelled. Otherwise initialize fires background property requests and does not wait for them.
 * launchNext then turns the launch Intent's URI into path segments and routes to MainActivity, an
 * episode load or a placeholder authorization. Errors while handling a deep link fall back to a
 * plain MainActivity launch.
 */
package com.dallenor.watch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.mitetia.sdk.ForeSee;
import com.welrevel.watcher.R;
import com.dallenor.connectedtv.clientsdk.model.SingleAsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.connectedtv.clientsdk.model.properties.Property;
import com.dallenor.watch.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.singles.BlockingSingle;

import unnamed.AuthenticationHelper;
import unnamed.AuthManager;
import unnamed.EpisodeAuthenticator;
import unnamed.PlaceHolderAuthenticator;
import unnamed.SessionInfo;
import unnamed.CastManager;
import unnamed.NetworkUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Holds the URI host followed by each path segment. For example, host episode with path
     * /play/ABC gives [episode, play, ABC]. An empty list means the app was not opened from a URI.
     * The list is passed to MainActivity under deepLinkKey.
     */
    ArrayList<String> deepLinkSegments = new ArrayList<>();
    String deepLinkHost;
    String deepLinkPath;
    SessionInfo playerSession;
    private static final String TAG = "SplashActivityTag";
    private static final String RETURN_MESSAGE_EXTRA = "return_message_extra";
    private static final String RESUME_AUTHORIZATION = "resume_authorization";

    private SingleAsyncBrandApiClient brandApiClient;
    private AuthManager authManager;
    private Subscription episodeSubscription;
    private static final int AUTHENTICATION_REQUEST_CODE = 1;
    /**
     * Static, so the value outlives this activity. It stays null until the requestor-id property
     * request succeeds, and a failed request leaves any earlier value in place.
     */
    public static String requestorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandApiClient = MainApplication.getApiComponent().getBrandApiClient();
        playerSession = MainApplication.getSessionInfo();
        authManager = MainApplication.getSessionComponent().getAuthManager();
        // start runs only after the three fields above are assigned, because it uses
        // brandApiClient and playerSession straight away.
        start();
    }

    private void parseDeepLink() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                deepLinkHost = data.getHost();
                deepLinkPath = data.getPath();
                // The host is added even when it is null, so the list is never empty for a URI
                // that has data. A null host then fails in the switch in handleDeepLink, and
                // launchNext catches that.
                deepLinkSegments.add(deepLinkHost);
                if (deepLinkPath != null) {
                    // Dropping the leading slash keeps split from producing an empty first
                    // element. /play/ABC becomes play/ABC and splits into [play, ABC].
                    deepLinkPath = deepLinkPath.replaceFirst("/", "");
                    deepLinkSegments.addAll(Arrays.asList(deepLinkPath.split("/")));
                }
                Log.d(TAG, "HOST: " + deepLinkHost);
                Log.d(TAG, "PATH: " + data.getPath());
            }
        }
    }

    private void start() {
        if (NetworkUtils.isConnected()) {
            // isUpdateRequired blocks this thread for up to five seconds while the minimum version
            // is fetched.
            if (isUpdateRequired()) {
                showAppUpdateDialog();
            } else {
                // initialize only starts asynchronous requests, so MainActivity may be launched
                // before requestorId or the default MVPD logo URL have arrived.
                initialize();
                launchNext();
            }
        } else {
            showNoInternetDialog();
        }
    }

    private void initialize() {
        loadRequestorId();
        loadMvpdDefaultImage();
        AuthenticationHelper.setup(getApplication(), playerSession);
        loadForeSeeConfig();
    }

    private void loadForeSeeConfig() {
        final List<String> properties = new ArrayList<>();
        properties.add("foresee-enabled");
        properties.add("foresee-config");
        brandApiClient.getProperties(properties)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Property>>() {
                    @Override
                    public void onSuccess(List<Property> apiProperties) {
                        onPropertiesLoaded(apiProperties);
                    }

                    public void onPropertiesLoaded(List<Property> apiProperties) {
                        Log.i(TAG, String.format("Retrieved property: %s from API", "foresee-enabled"));
                        Log.i(TAG, String.format("Retrieved property: %s from API", "foresee-config"));

                        // Requires exactly two results and reads them by index in request order:
                        // index 0 is the enabled flag and index 1 is the config JSON.
                        // Boolean.valueOf is true only for "true" in any case, so a null or any
                        // other value falls back to the default start.
                        if (apiProperties != null && apiProperties.size() == 2 && Boolean.valueOf(apiProperties.get(0).getValue())) {
                            ForeSee.startWithConfigurationJSON(MainApplication.getApplicationComponent().getApplication(), apiProperties.get(1).getValue());
                            ForeSee.addCPPValue("AppVersion", "4.3.0-403003");

                        } else {
                            startForeSeeDefault();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        startForeSeeDefault();
                    }
                });
    }

    private void startForeSeeDefault() {
        // The resource flag alone decides whether ForeSee starts when the server settings are
        // missing, disabled or failed to load.
        if (getResources().getBoolean(R.bool.foresee_enabled_default)) {
            ForeSee.start(MainApplication.getApplicationComponent().getApplication());
        }
    }

    private void launchNext() {
        // Phones are locked to portrait before routing.
        if (getResources().getBoolean(R.bool.phone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        parseDeepLink();
        if (!deepLinkSegments.isEmpty()) {
            // Any exception thrown synchronously while routing ends in a plain MainActivity
            // launch. This includes a missing path segment or a null host.
            try {
                handleDeepLink();
            } catch (Exception e) {
                Log.w(TAG, "Error handling deep link Intent. Starting MainActivity", e);
                launchWithFlags(new Intent(this, MainActivity.class));
            }
        } else {
            launchWithFlags(new Intent(this, MainActivity.class));
        }
    }

    private void launchWithFlags(Intent intent) {
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and clears anything
        // above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    private void handleDeepLink() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putStringArrayListExtra("deepLinkKey", deepLinkSegments);
        // Unknown hosts, show and season open MainActivity with the segment list, which
        // MainActivity interprets.
        switch (deepLinkHost) {
            case "live":
                launchPlaceHolder();
                break;
            case "episode":
                handleEpisodeLink(intent);
                break;
            case "show":
                handleShowLink(intent);
                break;
            case "season":
                handleSeasonLink(intent);
                break;
            default:
                launchWithFlags(intent);
                break;
        }
    }

    /**
     * A live link ignores any further segments and authorizes a placeholder that has only its
     * object type set.
     */
    private void launchPlaceHolder() {
        PlaceHolder ph = new PlaceHolder();
        ph.setObjectType("placeholder");
        new PlaceHolderAuthFlow(this, MainApplication.getRemotePlayerContext(), ph).authorize();
    }

    private void handleEpisodeLink(Intent intent) {
        // Only episode/play/ID loads the episode with that ID. A link with fewer than three
        // segments throws here and is caught in launchNext.
        if (deepLinkSegments.get(1).equals("play")) {
            loadEpisode(deepLinkSegments.get(2));
        } else {
            launchWithFlags(intent);
        }
    }

    private void handleShowLink(Intent intent) {
        launchWithFlags(intent);
    }

    private void handleSeasonLink(Intent intent) {
        launchWithFlags(intent);
    }

    private void loadEpisode(final String scrid) {
        // The subscription is kept so onDestroy can cancel a load still in flight.
        episodeSubscription = brandApiClient.getEpisodeByScrid(scrid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Episode>() {
                    @Override
                    public void onSuccess(Episode episode) {
                        onEpisodeLoaded(episode);
                    }

                    public void onEpisodeLoaded(Episode episode) {
                        new EpisodeAuthFlow(SplashActivity.this, MainApplication.getRemotePlayerContext(), episode).authorize();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Error getting episode with scrid: " + scrid + ", launching MainActivity", e);
                        // A lookup failure still opens the app, rather than leaving the user on
                        // the splash screen.
                        launchWithFlags(new Intent(SplashActivity.this, MainActivity.class));
                    }
                });
    }

    /**
     * On success, MainActivity is started before the base class handles authorization, and the
     * splash screen finishes last. On failure, MainActivity opens normally.
     */
    class EpisodeAuthFlow extends EpisodeAuthenticator {
        public EpisodeAuthFlow(FragmentActivity activity, CastManager castManager, Episode episode) {
            super(activity, castManager, episode);
        }

        @Override
        public void onAuthorized() {
            launchMainWithoutAnimation();
            super.onAuthorized();
            SplashActivity.this.finish();
        }

        @Override
        public void onAuthorizationFailed() {
            Log.e(TAG, "Auth failure");
            launchWithFlags(new Intent(SplashActivity.this, MainActivity.class));
        }
    }

    /**
     * Same flow as EpisodeAuthFlow, applied to the live placeholder.
     */
    class PlaceHolderAuthFlow extends PlaceHolderAuthenticator {
        public PlaceHolderAuthFlow(FragmentActivity activity, CastManager castManager, PlaceHolder placeHolder) {
            super(activity, castManager, placeHolder);
        }

        @Override
        public void onAuthorized() {
            launchMainWithoutAnimation();
            super.onAuthorized();
            SplashActivity.this.finish();
        }

        @Override
        public void onAuthorizationFailed() {
            Log.e(TAG, "Auth failure");
            launchWithFlags(new Intent(SplashActivity.this, MainActivity.class));
        }
    }

    /**
     * Unlike launchWithFlags, this does not finish the splash screen, so the auth flows can call
     * their base handler before finishing.
     */
    private void launchMainWithoutAnimation() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts as true, so every result except an OK authentication result carrying the resume
        // message falls back to MainActivity.
        boolean errorCondition = true;
        if (requestCode == AUTHENTICATION_REQUEST_CODE) {
            Log.i(TAG, "Got result from authenticationActivity");
            if (resultCode == RESULT_OK && data != null && data.hasExtra(RETURN_MESSAGE_EXTRA)) {
                switch (data.getStringExtra(RETURN_MESSAGE_EXTRA)) {
                    case RESUME_AUTHORIZATION:
                        Log.i(TAG, "resuming authorization");
                        // On this path the splash screen stays open while the auth manager
                        // continues.
                        authManager.resumeAuthorization();
                        errorCondition = false;
                        break;
                }
            }
        }

        if (errorCondition) {
            launchWithFlags(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Show empty state no internet dialog
     *
     */
    private void showNoInternetDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_no_internet_title)
                .setMessage(R.string.error_no_internet_description)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reruns the whole start sequence, so connectivity is checked again
                        // and the dialog can reappear.
                        start();
                    }
                });

        AlertDialog dialog = builder.create();
        // Showing a dialog on an activity that is finishing would fail to attach a window, so it
        // is skipped.
        if(!isFinishing()) {
            dialog.show();
        }
    }

    public void loadRequestorId() {
        brandApiClient.getProperty("requestor-id")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Property>() {
                    @Override
                    public void onSuccess(Property apiProperty) {
                        onPropertyLoaded(apiProperty);

                    }

                    public void onPropertyLoaded(Property apiProperty) {
                        Log.i(TAG, String.format("Retrieved property: %s from API", "requestor-id"));
                        // Written on the main thread because of observeOn.
                        requestorId = apiProperty.getValue();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, String.format("Error retrieving property: %s from API", "requestor-id"));
                    }
                });
    }

    private void loadMvpdDefaultImage() {
        brandApiClient.getProperty("mvpd-default-image-url")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Property>() {
                    @Override
                    public void onSuccess(Property apiProperty) {
                        onPropertyLoaded(apiProperty);

                    }

                    public void onPropertyLoaded(Property apiProperty) {
                        Log.i(TAG, String.format("Retrieved property: %s from API", "mvpd-default-image-url"));
                        MainApplication.setDefaultMvpdLogoUrl(apiProperty.getValue());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, String.format("Error retrieving property: %s from API", "mvpd-default-image-url"));
                    }
                });
    }

    private void showAppUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.error_app_update_title)
                .setMessage(R.string.error_app_update_description)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acknowledging the update dialog ends the launch, and the app never
                        // reaches initialize.
                        SplashActivity.this.finish();
                    }
                })
                .create();

        if(!isFinishing()) {
            dialog.show();
        }
    }

    private boolean isUpdateRequired() {
        // subscribeOn moves the request to the io scheduler, but value() still blocks the caller
        // until a result, an error or the five-second timeout.
        BlockingSingle<Property> minimumVersion = brandApiClient.getProperty("minimum-version")
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .toBlocking();

        // Starts at 0, so a timeout, a network error or an unparsable value makes the method
        // return false and the launch continues.
        int minimumVersionCode = 0;
        try {
            minimumVersionCode = Integer.valueOf(minimumVersion.value().getValue());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Unable to parse the version code from the API. Unsure if an API update is available.", e);
        } catch (Throwable throwable) {
            // still continue with app load if the network is there
            Log.w(TAG, "An error occurred while retrieving the minimum version value from the API. Network is available", throwable);
        }

        // Example: a server value of 403004 gives 403003 < 403004, which is true, so the update
        // dialog is shown. A value of 403003 or lower lets the launch continue.
        return 403003 < minimumVersionCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause in onPause, so AuthenticationHelper follows this activity's foreground
        // state.
        AuthenticationHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AuthenticationHelper.pause();
    }

    @Override
    protected void onDestroy() {
        // Null unless an episode link started a load.
        if (episodeSubscription != null) {
            episodeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
