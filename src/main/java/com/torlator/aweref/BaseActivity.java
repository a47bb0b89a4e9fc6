/*
 * Base activity that passes each lifecycle and options-menu callback to the Chromecast and
 * showcase binders when casting is enabled. It also tracks network reachability and keeps the
 * provider-login menu item in step with authentication state. Its collaborators come from the IoC
 * container in onCreate, so every other method assumes onCreate has run. onResume starts the auth
 * listener, the reachability listener and the connectivity receiver, and onPause undoes each of
 * them, so the two must stay paired. Auth results reach mAuthProvider through the inner listener,
 * and invalidateOptionsMenu then makes onPrepareOptionsMenu push that provider into the login
 * view.
 */
package com.torlator.aweref;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.torlator.awe.AweActivity;
import com.torlator.awe.analytics.AnalyticsSectionProvider;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.AweProviderLoginView;
import com.torlator.awe.auth.authentication.AuthProviderRequestError;
import com.torlator.awe.auth.authentication.AuthProviderRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.reachability.ReachabilityListener;
import com.torlator.awe.reachability.ReachabilityManager;
import com.torlator.aweref.cast.CastConfigHelper;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.mediaroute.ChromecastRouteListener;
import com.torlator.aweref.cast.ui.ChromecastActivityBinder;
import com.torlator.aweref.cast.ui.ShowcaseActivityBinder;
import com.torlator.aweref.cast.ui.VolumeFragment;
import com.torlator.aweref.reachability.ReachabilityIntentBuilder;
import com.torlator.brag.BragManager;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.log.Logger;
import com.torlator.tools.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public abstract class BaseActivity extends AweActivity {
    private static final Logger LOGGER = new Logger(BaseActivity.class.getSimpleName());

    // fragment tags
    private static final String FRAG_VOLUME = "fragVolume";
    /**
     * Tags under which the two cast-error dialogs are shown through the support FragmentManager.
     */
    private static final String FRAGMENT_CAST_FAILED_SERVICES_OUTDATED = "FRAGMENT_CAST_FAILED_SERVICES_OUTDATED";
    private static final String FRAGMENT_CAST_FAILED_GENERIC_REASON = "FRAGMENT_CAST_FAILED_GENERIC_REASON";

    // member variables - views/etc
    protected BragManager mBragManager;
    /**
     * Reassigned from the login item's action provider on every onPrepareOptionsMenu, so it refers
     * to the view of the latest menu.
     */
    private AweProviderLoginView mProviderActionProvider;
    /**
     * Matches the system connectivity-change broadcast. mNetworkStateReceiver is registered with
     * this filter in onResume and unregistered in onPause.
     */
    private IntentFilter mNetworkIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    // member variables - utils/helpers
    private IocContainer mIocContainer;
    private ReachabilityManager mReachabilityManager;
    private ReachabilityIntentBuilder mReachabilityIntentBuilder;
    private CastConfigHelper mChromecastConfigHelper;

    // Auth members
    private Maybe<AuthProvider, Void> mAuthProvider = Maybe.error(null);
    /**
     * Kept for the whole activity because onPause must unregister and cancel on the same agent
     * that onResume registered with.
     */
    private AuthenticationAgent mAuthenticationAgent;
    /**
     * One listener object serves as the state-request, state-change and provider-request callback,
     * so registering, requesting and cancelling all use the same instance.
     */
    private AuthenticationStateListener mAuthenticationAgentListener = new AuthenticationStateListener();

    /**
     * Handed out by getUpdateMenuRunnable so callers can trigger invalidateOptionsMenu, which
     * reruns onPrepareOptionsMenu.
     */
    private Runnable mUpdateMenuRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateOptionsMenu();
        }
    };

    //----------------------------------------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Collaborators come from the shared IoC container. The cast binders and the connection
        // manager are fetched only when casting is enabled and stay null otherwise, which is why
        // every later cast call checks isEnabled first.
        mIocContainer = IocContainerManager.getInstance().getIocContainer();
        mReachabilityManager = mIocContainer.get(ReachabilityManager.class);
        mReachabilityIntentBuilder = mIocContainer.get(ReachabilityIntentBuilder.class);

        mAuthenticationAgent = IocContainerManager.getInstance().getIocContainer().get(AuthenticationAgent.class);

        mChromecastConfigHelper = mIocContainer.get(CastConfigHelper.class);
        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder = mIocContainer.get(ChromecastActivityBinder.class);
            mCastDeviceConnectionManager = mIocContainer.get(CastDeviceConnectionManager.class);
            // Both listeners are attached before onActivityCreated, so the binder already holds
            // them when it is told the activity exists.
            mChromecastActivityBinder.setConnectionStateChangeListener(mConnectionStateChangeListener);
            mChromecastActivityBinder.setChromecastRouteListener(mChromecastRouteListener);
            mChromecastActivityBinder.onActivityCreated(this, savedInstanceState);

            mShowcaseActivityBinder = mIocContainer.get(ShowcaseActivityBinder.class);
            mShowcaseActivityBinder.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for auth changes and asks for the current state; onPause reverses both.
        listenForAuthenticationState();
        mReachabilityManager.registerListener(mReachabilityListener);
        // The listener is registered before poke, so any result the poke produces reaches
        // mReachabilityListener.
        mReachabilityManager.poke();
        // Connectivity broadcasts rerun the reachability check. The receiver must be unregistered
        // in onPause, because Android throws when an unregistered receiver is unregistered.
        registerReceiver(mNetworkStateReceiver, mNetworkIntentFilter);

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityResumed(this);
            mShowcaseActivityBinder.onActivityResumed(this);
        }
        // Builds a fresh BragManager on every resume, replacing any earlier one.
        initBrag();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityStarted(this);
            mShowcaseActivityBinder.onActivityStarted(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivitySaveInstanceState(this, outState);
            mShowcaseActivityBinder.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so no reachability result or connectivity broadcast reaches a paused
        // activity.
        mReachabilityManager.unregisterListener(mReachabilityListener);
        unregisterReceiver(mNetworkStateReceiver);

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityPaused(this);
            mShowcaseActivityBinder.onActivityPaused(this);
        }

        // Stop listening for any authentication state and prevent any further descriptions of it.
        stopListeningForAuthenticationState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onCreateOptionsMenu(this, menu);
            mShowcaseActivityBinder.onCreateOptionsMenu(this, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The return value of super is ignored and true is always returned, so the menu is always
        // shown.
        super.onPrepareOptionsMenu(menu);

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onPrepareOptionsMenu(this, menu);
            mShowcaseActivityBinder.onPrepareOptionsMenu(this, menu);
        } else {
            // Without casting, the cast item is hidden and disabled if the menu has one, so it can
            // neither be seen nor tapped.
            MenuItem castItem = menu.findItem(R.id.menu_chromecast);
            if (castItem != null) {
                castItem.setVisible(false);
                castItem.setEnabled(false);
            }
        }

        MenuItem item = menu.findItem(R.id.awe_menu_provider_login);
        if (item != null) {
            // The login item's action provider is cast to AweProviderLoginView, so the menu must
            // declare that class for this item. The view then receives the image manager and the
            // provider currently held in mAuthProvider.
            mProviderActionProvider = (AweProviderLoginView) item.getActionProvider();
            mProviderActionProvider.setImageManager(getImageManager());
            mProviderActionProvider.setProviderInfo(mAuthProvider.getObject());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.awe_menu_provider_login:
                LOGGER.v("[onOptionsItemSelected] awe_menu_provider_login clicked!");

                // Falls back to "UNKNOWN" unless the concrete subclass implements
                // AnalyticsSectionProvider. isAssignableFrom tests the runtime class, not
                // BaseActivity itself.
                String analyticsSection = "UNKNOWN";
                if(AnalyticsSectionProvider.class.isAssignableFrom(getClass())) {
                    analyticsSection = ((AnalyticsSectionProvider) BaseActivity.this)
                            .getAnalyticsSection();
                }

                getNavigationCallbacks().onClickLogin(analyticsSection);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityStopped(this);
            mShowcaseActivityBinder.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mChromecastConfigHelper.isEnabled()) {
            mChromecastActivityBinder.onActivityDestroyed(this);
            mShowcaseActivityBinder.onActivityDestroyed(this);
        }
    }

    protected Runnable getUpdateMenuRunnable() {
        return mUpdateMenuRunnable;
    }

    protected BragManager getBragManager() {
        // Initialises lazily. If initBrag cannot read the package info, mBragManager keeps its old
        // value, which may be null, and that value is returned.
        if(mBragManager == null) {
            initBrag();
        }

        return mBragManager;
    }

    private void initBrag() {
        try {
            // Reads the app's own versionName, which is then passed to BragManager. A
            // NameNotFoundException skips the assignment below.
            String versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            String.format(getString(R.string.feedback_device_info), versionName, Build.MODEL,
                    Build.VERSION.RELEASE, "");
            mBragManager = new BragManager(this, getSupportFragmentManager(), null, versionName);
        } catch(PackageManager.NameNotFoundException e) {
            LOGGER.v("initBrag(): Could not get device info", e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // CHROMECAST
    //----------------------------------------------------------------------------------------------
    private ChromecastActivityBinder mChromecastActivityBinder;
    private ShowcaseActivityBinder mShowcaseActivityBinder;
    private CastDeviceConnectionManager mCastDeviceConnectionManager;

    /**
     * Routes MediaRouter events. Selecting a device connects to it, unselecting it or losing the
     * connection disconnects, and unselectable routes are ignored. Added or removed devices
     * rebuild the menu so the cast item reflects them.
     */
    private ChromecastRouteListener mChromecastRouteListener = new ChromecastRouteListener() {
        @Override
        public void onChromecastSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            castSelected(router, info);
        }

        @Override
        public void onChromecastUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            castDisconnected(router, info);
        }

        @Override
        public void onChromecastUnselectable(MediaRouter router, MediaRouter.RouteInfo info) {}

        @Override
        public void onChromecastConnectionLoss(MediaRouter router, MediaRouter.RouteInfo info) {
            castDisconnected(router, info);
        }

        @Override
        public void onChromecastAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            if (mChromecastConfigHelper.isEnabled()) {
                invalidateOptionsMenu();
            }
        }

        @Override
        public void onChromecastRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            if (mChromecastConfigHelper.isEnabled()) {
                invalidateOptionsMenu();
            }
        }
    };

    /**
     * Protected so subclasses can change what selection does. By default it connects
     * mCastDeviceConnectionManager to the chosen route.
     */
    protected void castSelected(MediaRouter router, MediaRouter.RouteInfo info) {
        mCastDeviceConnectionManager.connect(info);
    }

    /**
     * Router and route are ignored; the default simply disconnects the current session.
     */
    protected void castDisconnected(MediaRouter router, MediaRouter.RouteInfo info) {
        mCastDeviceConnectionManager.disconnect();
    }

    /**
     * Empty hooks called from mConnectionStateChangeListener, for subclasses to override.
     */
    protected void onCastConnected() {}
    protected void onCastSuspended() {}
    protected void onCastDisconnected() {}
    protected void onCastConnectionFailed(ConnectionResult result) {
        // Null-checked because the connection manager is only fetched when casting is enabled.
        if (mCastDeviceConnectionManager != null) {
            mCastDeviceConnectionManager.disconnect();
        }

        final int error = result.getErrorCode();
        // Only SERVICE_VERSION_UPDATE_REQUIRED gets the update dialog. Every other code is logged
        // and shown the generic dialog.
        switch (error) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                handleCastPlayServiceOutdatedError();
                break;
            default:
                // NOTE: Some other error, handle generically
                LOGGER.w("onCastConnectionFailed(), ERROR CODE: ", error);
                handleCastGenericError();
                break;
        }
    }

    protected void handleCastPlayServiceOutdatedError() {
        SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(
                R.string.chromecast_error_service_outdated_title,
                R.string.chromecast_error_service_outdated_message,
                R.string.chromecast_error_service_outdated_button
        );

        // Create PendingIntent that will do in Market update on Google Play Services
        final PendingIntent pendingIntent = GooglePlayServicesUtil.getErrorPendingIntent(
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, BaseActivity.this, 0
        );
        // The positive button sends the Play Services update intent. If that PendingIntent has
        // been cancelled, the generic error dialog is shown instead. The negative button does
        // nothing beyond the dialog's own handling.
        fragment.setManualListener(new SimpleDialogFragment.SimpleDialogListener2() {
            @Override
            public void onDialogClickPositiveButton(String tag, SimpleDialogFragment dialog) {
                try {
                    // Update Play Services
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    // Play Store failed to open, go to generic handler
                    LOGGER.w("handleCastPlayServiceOutdatedError(), FAILED TO UPDATE PLAY SERVICES");
                    handleCastGenericError();
                }
            }

            @Override public void onDialogClickNegativeButton(String tag, SimpleDialogFragment dialog) {}
        });
        fragment.show(getSupportFragmentManager(), FRAGMENT_CAST_FAILED_SERVICES_OUTDATED);
    }

    protected void handleCastGenericError() {
        // Shown without any listener attached, so tapping its button triggers no further action
        // here.
        SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(
                R.string.chromecast_error_generic_title,
                R.string.chromecast_error_generic_message,
                R.string.chromecast_error_generic_button
        );
        fragment.show(getSupportFragmentManager(), FRAGMENT_CAST_FAILED_GENERIC_REASON);
    }

    /**
     * Translates connection-manager callbacks into the onCast hooks. The suspend cause and the
     * disconnect error code are dropped.
     */
    protected CastDeviceConnectionManager.ConnectionStateChangeListener mConnectionStateChangeListener
            = new CastDeviceConnectionManager.ConnectionStateChangeListener() {

        @Override
        public void onSuspended(int cause) {
            onCastSuspended();
        }

        @Override
        public void onDisconnected(int errorCode) {
            onCastDisconnected();
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            onCastConnectionFailed(result);
        }

        @Override
        public void onConnected() {
            onCastConnected();
        }
    };

    //-----------------------------------------------------------------------------------
    // Utility
    //-----------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, but every path except a volume key during a connected session reassigns it
        // from super.
        boolean handled = true;

        if (mChromecastConfigHelper.isEnabled()) {
            boolean connected = mCastDeviceConnectionManager.isConnected();
            LOGGER.v("onKeyDown(), CONNECTED: ", connected);
            // While a cast session is connected, volume keys open the volume dialog and are
            // consumed. When not connected, they fall through into default, so super handles them
            // as normal volume keys. For example, KEYCODE_VOLUME_UP with connected false reaches
            // super.onKeyDown.
            switch(keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (connected) {
                        Log.v("Volume", "Chromecast activity in key event");
                        initVolumeFrag(keyCode);
                        break;
                    }
                default:
                    handled = super.onKeyDown(keyCode, event);
                    break;
            }

        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    //-----------------------------------------------------------------------------------
    // UI helpers
    //-----------------------------------------------------------------------------------
    private void initVolumeFrag(int direction) {
        FragmentManager fm = getSupportFragmentManager();
        VolumeFragment frag = (VolumeFragment) fm.findFragmentByTag(FRAG_VOLUME);

        // A new VolumeFragment is shown only if none is tagged FRAG_VOLUME or the tagged one is
        // not visible, so repeated presses while it is up do not stack dialogs. The pressed key
        // code is passed on as the direction.
        if (frag == null || !frag.isVisible()) {
            frag = VolumeFragment.newInstance(direction);
            frag.show(fm, FRAG_VOLUME);
        }
    }

    //-----------------------------------------------------------------------------------
    // Reachability Methods
    //-----------------------------------------------------------------------------------
    public ReachabilityManager getReachabilityManager() {
        return mReachabilityManager;
    }

    protected void onReachabilityTestSucceeded() {
        LOGGER.v("onReachabilityTestSucceeded()");

        // The default success handling only sets a fade transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void onReachabilityNoDataConnection() {
        LOGGER.v("onReachabilityNoDataConnection()");

        // Opens the screen built by the intent builder for a missing data connection; subclasses
        // may override this.
        Intent intent = mReachabilityIntentBuilder.newIntentForNoDataConnection(BaseActivity.this);
        startActivity(intent);
    }

    protected void onReachabilityTestFailed() {
        LOGGER.v("onReachabilityTestFailed()");

        Intent intent = mReachabilityIntentBuilder.newIntentForTestFailed(BaseActivity.this);
        startActivity(intent);
    }

    /**
     * Maps the three reachability outcomes onto the protected hooks above, so subclasses can
     * change the response.
     */
    private ReachabilityListener mReachabilityListener = new ReachabilityListener() {
        @Override
        public void onTestSucceeded() {
            onReachabilityTestSucceeded();
        }

        @Override
        public void onTestFailed() {
            onReachabilityTestFailed();
        }

        @Override
        public void onNoDataConnection() {
            onReachabilityNoDataConnection();
        }
    };

    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity change reruns the reachability test, skipping any cached result.
            mReachabilityManager.pokeIgnoreCache();
        }
    };

    //-----------------------------------------------------------------------------------
    // AUTHENTICATION
    //-----------------------------------------------------------------------------------
    private void listenForAuthenticationState() {
        LOGGER.v("[listenForAuthenticationState]");

        // Listen for authentication changes and also set an initial state.
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationAgentListener);
        // Registration comes first, and this one-off request then supplies the current state, so
        // the menu is set correctly even if no change event ever arrives.
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationAgentListener);
    }

    private void stopListeningForAuthenticationState() {
        LOGGER.v("[stopListeningForAuthenticationState]");

        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationAgentListener);
        // The casts pick the cancelRequest overload, because the same listener was used for both
        // provider and state requests. Cancelling both keeps late answers from arriving after
        // onPause.
        mAuthenticationAgent.cancelRequest((AuthProviderRequestListener) mAuthenticationAgentListener);
        mAuthenticationAgent.cancelRequest((AuthenticationStateRequestListener) mAuthenticationAgentListener);
    }

    /**
     * Initial and changed states both go through updateAuthenticationState. An authenticated state
     * triggers a provider request, and the answer lands in onReceiveAuthenticationProvider.
     */
    private class AuthenticationStateListener implements AuthenticationStateRequestListener, AuthenticationStateChangeListener, AuthProviderRequestListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState newState) {
            updateAuthenticationState(newState.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState state) {
            updateAuthenticationState(state.isAuthenticated());
        }

        @Override
        public void onReceiveAuthenticationProvider(AuthProvider provider) {
            LOGGER.v("[onReceiveAuthenticationProvider] provider=", provider);
            // The provider is stored first and the menu invalidated after, so onPrepareOptionsMenu
            // hands the new provider to the login view.
            mAuthProvider = Maybe.object(provider);
            invalidateOptionsMenu();
        }

        @Override
        public void onAuthenticationProviderRequestFailed(AuthProviderRequestError error) {
            mAuthProvider = Maybe.error(null);
            // This shouldn't happen
            LOGGER.wtf("[onAuthenticationProviderRequestFailed] This shouldn't happen!");
        }

        private void updateAuthenticationState(boolean isAuthenticated) {
            LOGGER.v("[updateAuthenticationState] isAuthenticated=", isAuthenticated);
            if (isAuthenticated) {
                mAuthenticationAgent.requestAuthProvider(mAuthenticationAgentListener);
            } else {
                // Clears the provider so that the next onPrepareOptionsMenu passes the cleared
                // value to the login view.
                mAuthProvider = Maybe.error(null);
                invalidateOptionsMenu();
            }
        }
    }
}
