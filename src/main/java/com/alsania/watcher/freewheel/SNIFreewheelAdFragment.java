/*
 * Keeps the shared FreeWheel settings' site section id matched to the provider the user is
 * authenticated with. On create the fragment takes the authentication agent from the IoC
 * container, registers one listener object for state changes and asks for the current state. On
 * destroy it unregisters that listener and cancels both kinds of pending request. When the user is
 * authenticated the listener asks for the provider. Otherwise, or when that request fails, it
 * clears the provider. The paths that end in updateFreewheelSettings look the provider's display
 * name up in the feed config and write the result into the SNIFreeWheelSettings singleton.
 */
package com.alsania.watcher.freewheel;

import android.os.Bundle;

import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.authentication.AuthProviderRequestError;
import com.torlator.awe.auth.authentication.AuthProviderRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.ad.freewheel.FreewheelAdProvider;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.video.ad.freewheel.FreewheelAdFragment;
import com.torlator.tools.Log;

/**
 * Freewheel ad fragment that keeps the FreeWheel site section id in sync with the authenticated provider.
 */
public class SNIFreewheelAdFragment extends FreewheelAdFragment {
	public static final String TAG = SNIFreewheelAdFragment.class.getSimpleName();
	/**
	 * Key passed to the site section lookup when no provider is held.
	 */
	private static final String NOT_LOGGED_IN = "";

	private AuthenticationAgent mAuthenticationAgent;
	/**
	 * Starts in the error state, so an update that runs before any provider arrives uses
	 * NOT_LOGGED_IN.
	 */
	private Maybe<AuthProvider, Void> mAuthProvider = Maybe.error(null);
	/**
	 * One instance acts as both change listener and request listener, so this same reference must
	 * reach register, unregister and both cancelRequest calls.
	 */
	private AuthenticationStateListener mAuthenticationAgentListener = new AuthenticationStateListener();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get the authentication agent from the IoC container
		mAuthenticationAgent = IocContainerManager.getInstance().getIocContainer().get(AuthenticationAgent.class);

		// Must come after the agent is fetched, because listening dereferences
		// mAuthenticationAgent.
		listenForAuthenticationState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopListeningForAuthenticationState();
	}

	// --- AuthenticationState ---

	/**
	 * Begin listening for AuthenticationState changes
	 */
	private void listenForAuthenticationState() {
		Log.v(TAG, "[listenForAuthenticationState]");
		// Registering before requesting means changes that happen after the current state is
		// delivered are still caught.
		mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationAgentListener);
		mAuthenticationAgent.requestAuthenticationState(mAuthenticationAgentListener);
	}

	private void stopListeningForAuthenticationState(){
		Log.v(TAG, "[stopListeningForAuthenticationState]");
		mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationAgentListener);
		// The listener implements two request-listener interfaces, so each cast selects the
		// cancelRequest overload for one of them, and both kinds of pending request are withdrawn.
		mAuthenticationAgent.cancelRequest((AuthProviderRequestListener) mAuthenticationAgentListener);
		mAuthenticationAgent.cancelRequest((AuthenticationStateRequestListener) mAuthenticationAgentListener);
	}
	
	/**
	 * Update the site section settings based on the authenticated provider status. 
	 */
	private void updateFreewheelSettings() {
		SNIFreeWheelSettings settings = SNIFreeWheelSettings.getInstance();
		String authProviderDisplayName = NOT_LOGGED_IN;
		// Without a provider the lookup key stays NOT_LOGGED_IN.
		if (mAuthProvider.isPresent()) {
			authProviderDisplayName = mAuthProvider.getObject().getDisplayName();
		}
		String siteSectionId = this.getFreeWheelSiteSectionId(authProviderDisplayName);
		// This singleton is the same object that SNIFreeWheelSettingsIocModule hands out. Its
		// setConfig does not touch the site section id, so the value written here stays in place
		// for its consumers.
		settings.setSiteSectionID(siteSectionId);
	}
	
	
	/**
	 * Uses the provider name as a key into the feed config's site section custom id map, and falls
	 * back to "" when the key is absent. For example, with a map of {"ProviderA" -> "ss_a"},
	 * "ProviderA" gives "ss_a" and any other name gives "". retrieveConfig must return a config
	 * whose video ad provider is a FreewheelAdProvider with a non-null map.
	 */
	public String getFreeWheelSiteSectionId(String mvpdProviderName) {
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
		FeedConfigManager feedConfigManager = iocContainer.get(FeedConfigManager.class);

        FeedConfig feedConfig = feedConfigManager.retrieveConfig();
        FreewheelAdProvider adConfig = (FreewheelAdProvider) feedConfig.getVideoAdProvider();
        String mappedSiteSectionId = adConfig.getSiteSectionCustomIds().get(mvpdProviderName);

        String siteSectionId = mappedSiteSectionId != null ? mappedSiteSectionId : "";
        Log.d(TAG, "SiteSectionId = " + siteSectionId);

        return siteSectionId;
    }
	
	

	// --- inner listener classes ---

	private class AuthenticationStateListener
			implements
				AuthenticationStateRequestListener,
				AuthenticationStateChangeListener,
				AuthProviderRequestListener {

		@Override
		public void onAuthenticationStateChange(AuthenticationState newState) {
			// A state change and the answer to the initial request are handled the same way.
			updateAuthenticationState(newState.isAuthenticated());
		}

		@Override
		public void onAuthenticationState(AuthenticationState state) {
			updateAuthenticationState(state.isAuthenticated());
		}

		@Override
		public void onReceiveAuthenticationProvider(AuthProvider provider) {
			Log.v(TAG, "[onReceiveAuthenticationProvider] provider=" + provider);
			// The provider is stored first, so the update reads the new display name.
			mAuthProvider = Maybe.object(provider);
			updateFreewheelSettings();
		}

		@Override
		public void onAuthenticationProviderRequestFailed(AuthProviderRequestError error) {
			// The provider is cleared, so the site section falls back to the not-logged-in lookup.
			mAuthProvider = Maybe.error(null);
			Log.wtf(TAG, "[onAuthenticationProviderRequestFailed] This shouldn't happen!");
			updateFreewheelSettings();
		}

		private void updateAuthenticationState(boolean isAuthenticated) {
			Log.v(TAG, "[updateAuthenticationState] isAuthenticated=" + isAuthenticated);

			// get current mvpd
			if (isAuthenticated) {
				// The provider comes back later through onReceiveAuthenticationProvider or
				// onAuthenticationProviderRequestFailed, and the settings stay unchanged until
				// then.
				mAuthenticationAgent.requestAuthProvider(mAuthenticationAgentListener);
			}
			else {
				// When the user is not authenticated, the settings are updated at once with no
				// provider.
				mAuthProvider = Maybe.error(null);
				updateFreewheelSettings();
			}

		}
	}
}
