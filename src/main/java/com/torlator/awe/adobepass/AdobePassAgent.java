/*
 * Connects the app's authentication and authorization interfaces to the AccessEnabler library and
 * keeps one login state machine for all of them. Public calls send requests to a lazily built
 * AccessEnabler, and its callbacks arrive in mAdobePassCallbacks, which moves a private State held
 * in a StateWrapper and notifies listeners and UI clients. Many requests queue a continuation in
 * mMethodsWaitingOnAuthenticationStatus, and the next setAuthenticationStatus callback runs and
 * clears all of them. A selected MVPD is matched against the app's own MVPD list to build an
 * AuthProvider, and authorization tokens are cached per resource id.
 */
package com.torlator.awe.adobepass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.torlator.awe.adobepass.authentication.APAuthenticationActivity;
import com.torlator.awe.adobepass.authentication.AdobePassLoginUIClient;
import com.torlator.awe.adobepass.authentication.AdobePassUiClientController;
import com.torlator.awe.adobepass.authorization.AdobePassAuthorizationRequest;
import com.torlator.awe.adobepass.authorization.AdobePassAuthorizationResult;
import com.torlator.awe.adobepass.authorization.AdobePassAuthorizationToken;
import com.torlator.awe.adobepass.authorization.AuthorizationListenerCollection;
import com.torlator.awe.adobepass.configuration.RequestorConfiguration;
import com.torlator.awe.adobepass.mvpd.AdobePassMvpdDataListener;
import com.torlator.awe.adobepass.mvpd.AdobePassMvpdDataLoader;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.authentication.AuthProviderRequestError;
import com.torlator.awe.auth.authentication.AuthProviderRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.auth.authentication.AuthenticationUserIdRequestError;
import com.torlator.awe.auth.authentication.AuthenticationUserIdRequestListener;
import com.torlator.awe.auth.authorization.AuthorizationAgent;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.auth.authorization.AuthorizationListener;
import com.torlator.awe.auth.authorization.AuthorizationRequest;
import com.torlator.awe.auth.collections.AuthenticationStateChangeListenerCollection;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.device.DeviceClass;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as authentication agent, authorization agent and the controller that login UI clients
 * register with; all three roles share one AccessEnabler instance, one state holder and one
 * continuation queue.
 */
public class AdobePassAgent implements AuthenticationAgent, AuthorizationAgent, AdobePassUiClientController {

	private static final Logger LOGGER = new Logger(AdobePassAgent.class);
	/**
	 * Supplies the requestor id, the signed requestor id and the SP URLs each time
	 * getNewAccessEnabler builds a wrapper.
	 */
	private final RequestorConfiguration mRequestorConfiguration;
	/**
	 * Application context taken from the constructor argument; it is passed to each
	 * AccessEnablerWrapper and to the MVPD data loader.
	 */
	private Context mApplicationContext;
	/**
	 * Decides which logo and picker image types MvpdDataResolver reads for the resolved provider.
	 */
	private DeviceClass mDeviceClass;
	/**
	 * Null until getAccessEnabler or resetAccessEnabler builds it, and stays null while no SP URLs
	 * are configured; methods that call the field directly need an earlier call to have created
	 * it.
	 */
	private AccessEnablerWrapper mAccessEnabler;
	/**
	 * Login UI clients; registerClient keeps each entry once, and provider lists, URLs and login
	 * results are sent to every entry.
	 */
	private ArrayList<AdobePassLoginUIClient> mUIClients = new ArrayList<AdobePassLoginUIClient>();
	private MvpdEndpoint mMvpdEndpoint;
	private MvpdListApiAdapter mMvpdListApiAdapter;
	/**
	 * Created with the no-argument constructor, so it is tied to the looper of the thread that
	 * builds the agent; each AccessEnablerDelegate receives it.
	 */
	private Handler mHandler;
	/**
	 * Checkers are held through weak references, so a registration does not keep a checker alive;
	 * they are added only when a provider-list check finds the user unauthenticated.
	 */
	private ArrayList<WeakReference<AdobePassProviderChecker>> mProviderListeners
		= new ArrayList<WeakReference<AdobePassProviderChecker>>();
	
	/**
	 * Mutable holder for the current State that logs every change; its toString is what the log
	 * lines print.
	 */
	public static class StateWrapper {
		
		private State mState;
		
		public StateWrapper(State state) {
			mState = state;
		}
		
		public void setState(State newState) {
			LOGGER.v("[setState] state=", newState);
			mState = newState;
		}
		
		public State getState() {
			return mState;
		}
		
		@Override
		public String toString() {
			return mState.toString();
		}
	}
	
	/**
	 * Steps of the startup, check, login, logout and cancel flows; retrieveAuthenticationState and
	 * the delegate callbacks switch on it, and APP_START is the starting value.
	 */
	private enum State {
		APP_START,
		SENT_SET_REQUESTOR,
		REQUESTOR_FAILED,
		CHECKING_AUTHENTICATION,
		GETTING_AUTHENTICATION,
		DISPLAYING_PROVIDERS,
		SHOWING_WEBSITE,
		LOGIN_WINDOW_COMPLETED,
		GETTING_REQUIRED_RESOURCE,
		LOGGING_OUT,
		CANCELLING,
		OK,
		CHECKING_PROVIDER_LIST
	}
	
	private final StateWrapper mStateWrapper = new StateWrapper(State.APP_START);
	
	/**
	 * Continuations waiting for the next setAuthenticationStatus callback; each one runs once with
	 * the reported errorId and description and is then removed, so a request queued here is
	 * answered by whichever status arrives next.
	 */
	private ArrayList<IContinueMethodAfterAuthentiationStatus> mMethodsWaitingOnAuthenticationStatus
		= new ArrayList<IContinueMethodAfterAuthentiationStatus>();
	
	/**
	 * Last value passed to updateAuthenticationState; absent until the first call, so the first
	 * result reaches the change listeners whatever it is.
	 */
	private Optional<Boolean> mLastAuthenticationState = Optional.absent();
	
	/**
	 * Set by the login, logout and failure paths; sendTrackingData posts the authentication
	 * success event once the provider and GUID are both known, then clears it, so one setting
	 * yields at most one event.
	 */
	private boolean mSendAuthenticationEvent = false;
	
	/**
	 * Tokens by resource id; emptied on logout and on login failures 7000 and 7001, and
	 * getTokenFromCache treats expired or null entries as missing.
	 */
	private HashMap<String, AdobePassAuthorizationToken> mKnownTokens
		= new HashMap<String, AdobePassAuthorizationToken>();

	private AuthenticationStateChangeListenerCollection mAuthenticationStateChangeListeners
		= new AuthenticationStateChangeListenerCollection();
	/**
	 * One-shot state requests: each listener receives the next state reported by
	 * updateAuthenticationState and is then removed.
	 */
	public Set<AuthenticationStateRequestListener> mAuthenticationStateRequestListeners
		= Collections.synchronizedSet(new HashSet<AuthenticationStateRequestListener> ());
	/**
	 * User GUID taken from tracking data; it holds an error value with no payload until setUserId
	 * stores one.
	 */
	private Maybe<String, Void> mUserGuid
		= Maybe.error(null);
	/**
	 * One-shot GUID requests, answered and removed by setUserId or userIdRequestError.
	 */
	private Set<AuthenticationUserIdRequestListener> mAuthenticationUserIdRequestListeners
		= Collections.synchronizedSet(new HashSet<AuthenticationUserIdRequestListener>());
	/**
	 * Resolved provider of the logged-in user; setAuthProvider fills it, and it is reset to the
	 * error value whenever updateAuthenticationState reports unauthenticated.
	 */
	private Maybe<AuthProvider, Void> mAuthProvider
		= Maybe.error(null);
	/**
	 * Resolver for the most recent MVPD that needed resolving; replaced each time resolveMvpd sees
	 * an id different from the stored provider's.
	 */
	private MvpdDataResolver mMvpdDataResolver;
	private AdobePassMvpdDataLoader mAdobePassMvpdDataLoader;
	/**
	 * Section name passed to startAuthentication and sent with the success event; a blank or
	 * UNKNOWN value is replaced with ADOBE PASS before posting.
	 */
	private String mAnalyticsSection;
	/**
	 * One-shot provider requests that had to wait for a provider lookup; setAuthProvider answers
	 * and removes them.
	 */
	private Set<AuthProviderRequestListener> mAuthProviderRequestListeners
		= Collections.synchronizedSet(new HashSet<AuthProviderRequestListener>());

	/**
	 * Authorization listeners keyed by the string sent to getAuthorization, each stored with the
	 * request that produced it so results can carry that request back.
	 */
	AuthorizationListenerCollection mAuthorizationRequestListeners
		= new AuthorizationListenerCollection();
	
	/**
	 * Videos with an authorization in flight, keyed by resource id; the success and failure
	 * handlers check this map before notifying anyone.
	 */
	Map<String, Video> mVideosNeedingAuthorization
		= Collections.synchronizedMap(new HashMap<String, Video>());
	
	/**
	 * Stores the dependencies only; no AccessEnabler work happens until something calls
	 * getAccessEnabler. The Handler created here needs the constructing thread to have a Looper,
	 * or its constructor throws.
	 */
	public AdobePassAgent(Context context, DeviceClass deviceClass, MvpdEndpoint endpoint, MvpdListApiAdapter adapter, RequestorConfiguration configuration) {
		LOGGER.v("[AdobePass]");
		mApplicationContext = context.getApplicationContext();
		mDeviceClass = deviceClass;
		mMvpdEndpoint = endpoint;
		mMvpdListApiAdapter = adapter;
		mRequestorConfiguration = configuration;
		mHandler = new Handler();
	}
	
	/**
	 * Returns null when the configuration has no SP URLs; otherwise creates the wrapper, installs
	 * the delegate and calls setRequestor. The state moves to SENT_SET_REQUESTOR only when
	 * setRequestor returns; on AccessEnablerException the error is logged and the result is null
	 * if the constructor threw, or the partly set up wrapper if a later step threw.
	 */
	private AccessEnablerWrapper getNewAccessEnabler() {
		
		String requestorId = mRequestorConfiguration.getRequestorId();
		String signedRequestorId = mRequestorConfiguration.getSignedRequestorId();
		ArrayList<String> knownSpUrls = mRequestorConfiguration.getUrls();
		
		final AccessEnablerWrapper instance;
		
		if(knownSpUrls.isEmpty()) {
			instance = null;
			LOGGER.w("No SP URLs are set");
		} else {
			// The delegate is the path by which every AccessEnabler callback reaches
			// mAdobePassCallbacks; it is built with the agent's Handler.
			AccessEnablerDelegate delegate = new AccessEnablerDelegate(mHandler, mAdobePassCallbacks);
			AccessEnablerWrapper temp = null;
			try {
				temp = new AccessEnablerWrapper(mApplicationContext);
				temp.setDelegate(delegate);
				LOGGER.v("setting requestor...");
				temp.setRequestor(requestorId, signedRequestorId, knownSpUrls);
				mStateWrapper.setState(State.SENT_SET_REQUESTOR);
			} catch (AccessEnablerException e) {
				LOGGER.e(e.getMessage(), e);
			}
			instance = temp;
		}
		return instance;
	}
	
	/**
	 * Reached through the delegate's setRequestorComplete. The selected provider is requested
	 * whatever the status; on success an authentication check starts and the state becomes
	 * CHECKING_AUTHENTICATION, otherwise REQUESTOR_FAILED lets the next
	 * retrieveAuthenticationState drop this wrapper and build a new one.
	 */
	private void onSetRequestorComplete(int status) {
		LOGGER.v("[onSetRequestorComplete] status=" + status);
		// Asking for the selected provider here makes the delegate's selectedProvider fire, which
		// starts resolving the user's MVPD into an AuthProvider.
		getAccessEnabler().getSelectedProvider();
		if(status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS) {
			LOGGER.v("[onSetRequestorComplete] Successful, now checking authentication...");
			getAccessEnabler().checkAuthentication();
			mStateWrapper.setState(State.CHECKING_AUTHENTICATION);
		} else {
			LOGGER.wtf("[onSetRequestorComplete] STATE_REQUESTOR_FAILED");
			mStateWrapper.setState(State.REQUESTOR_FAILED);
		}
	}
	
	/**
	 * Lazy getter; a null result is not remembered as a finished attempt, so each call tries again
	 * to build a wrapper while the field is still null.
	 */
	private AccessEnablerWrapper getAccessEnabler() {
		if(mAccessEnabler == null) {
			mAccessEnabler = getNewAccessEnabler();
		}
		return mAccessEnabler;
	}

	/**
	 * Request a new instance of AccessEnabler.
	 */
	public void resetAccessEnabler() {
		// Replaces the current wrapper with a new one and a new setRequestor call, whatever the
		// state; the state becomes SENT_SET_REQUESTOR only if that call succeeds.
		LOGGER.v("[resetAccessEnabler]");
		mAccessEnabler = getNewAccessEnabler();
	}

	/**
	 * The contains check keeps a client in the list once, so registering the same client again
	 * changes nothing.
	 */
	@Override
	public void registerClient(AdobePassLoginUIClient client) {
		LOGGER.v("[registerClient] client=", client);
		if(!mUIClients.contains(client))
			mUIClients.add(client);
	}

	/**
	 * Remove a listener from the adobe pass agent
	 */
	@Override
	public void removeClient(AdobePassLoginUIClient client) {
		LOGGER.v("[removeClient] client=", client);
		// Removing a client that was never registered only logs a warning.
		if(!mUIClients.remove(client)) {
			LOGGER.w("removed client that was not listening");
		}
	}
	
	/**
	 * Called from updateAuthenticationState only when the new value differs from the last one
	 * recorded.
	 */
	private void notifyAuthenticationStateChangeListeners(boolean isAuthenticated) {
		mAuthenticationStateChangeListeners.notify(new AuthenticationState(isAuthenticated));
	}

	/**
	 * register a listener to be notified of changes to the authentication state
	 */
	@Override
	public void registerAuthenticationStateChangeListener(AuthenticationStateChangeListener listener) {
		LOGGER.v("[registerAuthenticationStateChangeListener] listener=", listener);
		mAuthenticationStateChangeListeners.register(listener);
	}

	/**
	 * Remove a listener to authentication state changes
	 */
	@Override
	public void unregisterAuthenticationStateChangeListener(AuthenticationStateChangeListener listener) {
		LOGGER.v("[unregisterAuthenticationStateChangeListener] listener=", listener);
		mAuthenticationStateChangeListeners.unregister(listener);
	}
	
	/** 
	 * get the intent to perform authentication.  The caller uses the intent to 
	 * invoke the APAuthenticationActivity as needed.
	 * @return Intent to launch the APAuthenticationActivity
	 */
	@Override
	public Intent getAuthenticationActivityIntent(Context context, String analyticsSection) {
		return APAuthenticationActivity.getLoginIntent(context, analyticsSection);
	}
	
	/**
	 * Begin authentication.  This method will send the user to the provider selection
	 * page, and ultimately log them in.
	 */
	public void startAuthentication(String analyticsSection) {
		LOGGER.v("[startAuthentication] state:" + mStateWrapper);
		mAnalyticsSection = analyticsSection;
		
		// Runs on the next status callback. errorId 0 is how setAuthenticationStatus reports not
		// authenticated, so only then does the state move to GETTING_AUTHENTICATION and the
		// getAuthentication flow start; any other value means the user is already logged in and
		// nothing starts.
		IContinueMethodAfterAuthentiationStatus requestUserIdAfterCheckAuthentication = new IContinueMethodAfterAuthentiationStatus() {
			@Override
			public void afterCheckAuthenticationResult(int errorId, String errorDescription) {
				if(errorId == 0) {
					mStateWrapper.setState(State.GETTING_AUTHENTICATION);
					LOGGER.e("[startAuthentication] Starting get authentication flow.");
					getAccessEnabler().getAuthentication();
				} else {
					LOGGER.d("[startAuthentication] already authenticated.");
					Thread.dumpStack();
				}
			}
		};
		mMethodsWaitingOnAuthenticationStatus.add(requestUserIdAfterCheckAuthentication);
		// This check produces the status callback that runs the continuation above; it uses the
		// field directly, so an AccessEnabler must already exist.
		mAccessEnabler.checkAuthentication();
	}
	
	/**
	 * get the intent to perform de-authentication.  An intent is offered with which the caller can
	 * launch the APAuthenticationActivity as needed
	 * @return Intent to launch the APAuthenticationActivity
	 */
	@Override
	public Intent getDeauthenticationActivityIntent(Context context, String analyticsSection) {
		return APAuthenticationActivity.getLogoutIntent(context, analyticsSection);
	}
	
	/**
	 * Begin de-authentication.  This will log the user out and allow them to select 
	 * a different MVPD.
	 */
	public void startDeauthentication() {
		LOGGER.v("[startDeauthentication] state:" + mStateWrapper);
		// Logout goes ahead in any state; a state other than OK is only logged.
		if(mStateWrapper.getState() != State.OK) {
			LOGGER.w("unexpected state for logout");
		}
		mStateWrapper.setState(State.LOGGING_OUT);
		// clear any previous tokens
		clearAllTokens();
		// During LOGGING_OUT, navigateToUrl hands the URL to the clients with the flag true;
		// onLogoutSuccess then checks authentication again, and that status returns the state to
		// OK.
		getAccessEnabler().logout();
		Analytics.post(Analytics.PASS_LOGOUT);
	}

	/**
	 * Report if the user has logged into the providers sign in page.  this is part2 of
	 * the login flow.
	 */
	@Override
	public void onLoginSuccess() {
		LOGGER.v("[onLoginWindowSuccess] state:" + mStateWrapper);
		// Ignored unless the login page was showing, so a late or repeated callback cannot restart
		// token retrieval. The flag set here lets sendTrackingData post the success event, and the
		// status produced by getAuthenticationToken is handled as LOGIN_WINDOW_COMPLETED.
		if(mStateWrapper.getState() == State.SHOWING_WEBSITE) {
			mSendAuthenticationEvent = true;
			mStateWrapper.setState(State.LOGIN_WINDOW_COMPLETED);
			getAccessEnabler().getAuthenticationToken();
		}
	}

	/**
	 * Report if the user has logged out of the providers sign in page.
	 * this is the last step in the logout flow
	 */
	@Override
	public void onLogoutSuccess() {
		if(mStateWrapper.getState() != State.LOGGING_OUT) {
			LOGGER.w("[onLogoutSuccess] unexpected state:" + mStateWrapper);
		} 
		// The status produced by this check, while in LOGGING_OUT, reports the user as
		// unauthenticated and returns the state to OK.
		getAccessEnabler().checkAuthentication();
	}
	
	
	
	/**
	 * cancel an in progress login/logout process
	 */
	@Override
	public void onProcessCancelled() {
		LOGGER.v("[onProcessCancelled]");
		cancelProcess();
	}
	
	/**
	 * CANCELLING tells the status handlers that follow to settle back at OK as unauthenticated;
	 * clearing the selected provider undoes any choice made during the flow.
	 */
	private void cancelProcess() {
		LOGGER.v("[cancelProcess]");
		mStateWrapper.setState(State.CANCELLING);
		getAccessEnabler().setSelectedProvider(null);
	}
	
	/**
	 * Every call answers the pending one-shot state requests, but change listeners hear only a
	 * value that differs from the previous one. Example: calls with true, true, false notify
	 * change listeners for the first true and for false. A true value starts another check through
	 * the field; a false value drops the stored provider.
	 */
	private void updateAuthenticationState(boolean isAuthenticated) {
		notifyAuthenticationStateRequestListeners(isAuthenticated);
		if(!mLastAuthenticationState.isPresent() || mLastAuthenticationState.get() != isAuthenticated) {
			notifyAuthenticationStateChangeListeners(isAuthenticated);
		}
		if(isAuthenticated) {
			mAccessEnabler.checkAuthentication();
		} else {
			// user is not logged in, reset the stored AuthenticatedProvider
			mAuthProvider = Maybe.error(null);
		}
		
		// Recorded after the comparison above, so the next call compares against this value.
		mLastAuthenticationState = Optional.of(isAuthenticated);
	}

	/**
	 * The listener is queued, then a check may start; updateAuthenticationState answers it, and
	 * cancelRequest can withdraw it before then.
	 */
	@Override
	public void requestAuthenticationState(AuthenticationStateRequestListener listener) {
		LOGGER.v("[requestAuthenticationState]");
		mAuthenticationStateRequestListeners.add(listener);
		retrieveAuthenticationState();
	}
	
	/**
	 * Each listener is removed right after it is called, so a request is answered once.
	 */
	public void notifyAuthenticationStateRequestListeners(boolean isAuthenticated) {
		final Iterator<AuthenticationStateRequestListener> iterator = mAuthenticationStateRequestListeners.iterator();
		while(iterator.hasNext()) {
			AuthenticationStateRequestListener listener = iterator.next();
			listener.onAuthenticationState(new AuthenticationState(isAuthenticated));
			iterator.remove();
		}
	}
	
	/**
	 * Starts a check only when none is underway. From APP_START or REQUESTOR_FAILED it first
	 * builds the AccessEnabler, from OK it checks again, and in CHECKING_AUTHENTICATION or
	 * SENT_SET_REQUESTOR it waits for the result already coming. Other states belong to an
	 * interactive login or logout and are left alone.
	 */
	public synchronized void retrieveAuthenticationState() {
		LOGGER.v("[retrieveAuthenticationState] state:" + mStateWrapper);
		switch(mStateWrapper.getState()) {
		case APP_START:
			getAccessEnabler();
			// A freshly built wrapper has just moved the state to SENT_SET_REQUESTOR; it is
			// overwritten here with CHECKING_AUTHENTICATION. A null wrapper means no SP URLs, and
			// REQUESTOR_FAILED lets a later call try again.
			if(mAccessEnabler != null) {
				mAccessEnabler.checkAuthentication();
				mStateWrapper.setState(State.CHECKING_AUTHENTICATION);
			} else {
				mStateWrapper.setState(State.REQUESTOR_FAILED);
			}
			break;
		case CHECKING_AUTHENTICATION:
			// the state has been updated and there already exists a listener for this
			LOGGER.v("[retrieveAuthenticationState] still waiting on a previous auth check");
			break;
		case SENT_SET_REQUESTOR:
			// the state has been updated and there already exists a listener for this
			LOGGER.v("[retrieveAuthenticationState] still setting requestor");
			break;
		case OK:
			getAccessEnabler().checkAuthentication();
			mStateWrapper.setState(State.CHECKING_AUTHENTICATION);
			break;
		case REQUESTOR_FAILED:
			// Dropping the failed instance makes getAccessEnabler build a new one; if that returns
			// null the state stays REQUESTOR_FAILED.
			mAccessEnabler = null;
			getAccessEnabler();
			if(mAccessEnabler != null) {
				mAccessEnabler.checkAuthentication();
				mStateWrapper.setState(State.CHECKING_AUTHENTICATION);
			}
			break;
		default:
			LOGGER.w("[retrieveAuthenticationState] AdobePass session in progress. State=", mStateWrapper);
			break;
		}
	}

	/**
	 * Stores the GUID and answers every waiting GUID request, removing each one as it goes.
	 */
	private void setUserId(String userId) {
		LOGGER.v("[setUserId] userId:" + userId);
		mUserGuid = Maybe.object(userId);
		Iterator<AuthenticationUserIdRequestListener> iterator = mAuthenticationUserIdRequestListeners.iterator();
		while(iterator.hasNext()) {
			AuthenticationUserIdRequestListener listener = iterator.next();
			listener.onReceiveUserId(userId);
			iterator.remove();
		}
	}
	
	/**
	 * Fails every waiting GUID request with the given error and removes it; a GUID stored earlier
	 * stays as it is.
	 */
	private void userIdRequestError(AuthenticationUserIdRequestError error) {
		LOGGER.v("[setUserId] sending userId request error");
		Iterator<AuthenticationUserIdRequestListener> iterator = mAuthenticationUserIdRequestListeners.iterator();
		while(iterator.hasNext()) {
			AuthenticationUserIdRequestListener listener = iterator.next();
			listener.onUserIdRequestError(error);
			iterator.remove();
		}
	}

	/**
	 * Starts no check itself; the continuation waits for whatever status comes next. When not
	 * authenticated (errorId 0) the listener fails at once with error 0; otherwise it joins the
	 * GUID requests and a new check starts, and the GUID later reaches setUserId through
	 * sendTrackingData.
	 */
	@Override
	public void requestUserId(final AuthenticationUserIdRequestListener listener) {
		LOGGER.v("[requestUserId]");
		
		IContinueMethodAfterAuthentiationStatus requestUserIdAfterCheckAuthentication = new IContinueMethodAfterAuthentiationStatus() {
			@Override
			public void afterCheckAuthenticationResult(int errorId, String errorDescription) {
				if(errorId == 0) {
					LOGGER.d("[requestUserId] requested userId when not logged in.");
					listener.onUserIdRequestError(new AuthenticationUserIdRequestError(0));
				} else {
					mAuthenticationUserIdRequestListeners.add(listener);
					mAccessEnabler.checkAuthentication();
				}
			}
		};
		mMethodsWaitingOnAuthenticationStatus.add(requestUserIdAfterCheckAuthentication);
	}
	
	/**
	 * Caches the provider so requestAuthProvider can answer later calls at once, then answers and
	 * removes each waiting request.
	 */
	private void setAuthProvider(AuthProvider authProvider) {
		LOGGER.v("[setAuthProvider] listener.size:" + mAuthProviderRequestListeners.size());
		mAuthProvider = Maybe.object(authProvider);
		Iterator<AuthProviderRequestListener> iterator = mAuthProviderRequestListeners.iterator();
		while(iterator.hasNext()) {
			AuthProviderRequestListener listener = iterator.next();
			listener.onReceiveAuthenticationProvider(authProvider);
			iterator.remove();
		}
	}

	/**
	 * A cached provider is returned synchronously. Otherwise the request waits for the next
	 * status: unauthenticated fails with error 0, authenticated asks for the selected provider,
	 * which travels through selectedProvider, resolveMvpd and MvpdDataResolver to setAuthProvider.
	 */
	@Override
	public void requestAuthProvider(final AuthProviderRequestListener listener) {
		LOGGER.v("[requestAuthProvider]");			
		if(mAuthProvider.isPresent()) {
			listener.onReceiveAuthenticationProvider(mAuthProvider.getObject());
		} else {
			IContinueMethodAfterAuthentiationStatus requestProviderMethodAfterCheckAuthenticate = new IContinueMethodAfterAuthentiationStatus() {
				@Override
				public void afterCheckAuthenticationResult(int errorId, String errorDescription) {
					if (errorId == 0) {
						listener.onAuthenticationProviderRequestFailed(
								new AuthProviderRequestError(0));
					} else {
						// connected but with no stored AuthProvider
						// get a new AuthProvider
						// this could take a while 
						mAuthProviderRequestListeners.add(listener);
						mAccessEnabler.getSelectedProvider();
					}
				}
			};
			mMethodsWaitingOnAuthenticationStatus.add(requestProviderMethodAfterCheckAuthenticate);
		}
	}
	
	/**
	 * Reached from the delegate's selectedProvider, which calls it only for a non-null provider.
	 */
	protected void onAdobeMvpdObjectReceived(Mvpd selectedProvider) {
		LOGGER.v("[onAdobeMvpdObjectReceived]");
		resolveMvpd(selectedProvider);
	}
	
	protected void onAdobeMvpdObjectResolved(AuthProvider authProvider) {
		LOGGER.v("[onAdobeMvpdObectResolved]");
		setAuthProvider(authProvider);
	}
	
	/**
	 * Each waiting provider request gets error 1, but the listeners stay in the set, so a later
	 * successful resolution still reaches them.
	 */
	private void onAweMvpdDataFailure() {
		LOGGER.v("[onAweMvpdDataFailure]");
		Iterator<AuthProviderRequestListener> iterator = mAuthProviderRequestListeners.iterator();
		while(iterator.hasNext()) {
			AuthProviderRequestListener listener = iterator.next();
			listener.onAuthenticationProviderRequestFailed(new AuthProviderRequestError(1));
		}
	}

	/*
	 * AdobePassUiClientController
	 */
	/**
	 * Register a provider list checker if the user turns out not to be authenticated.
	 */
	public void getProviderList(final AdobePassProviderChecker listener) {
		LOGGER.v("[getProviderList] state:" + mStateWrapper);
		if(mStateWrapper.getState() != State.OK) {
			LOGGER.v("Provider List check ignored - bad state");
			listener.onError("Provider List check ignored - bad state");
		}
		// On a not-authenticated status (errorId 0) the checker is registered and the state
		// becomes CHECKING_PROVIDER_LIST, in which displayProviderDialog cancels the flow instead
		// of showing the list.
		IContinueMethodAfterAuthentiationStatus authorizeMethodAfterCheckAuthenticate = new IContinueMethodAfterAuthentiationStatus() {
			@Override
			public void afterCheckAuthenticationResult(int errorId, String errorDescription) {
				if(errorId == 0) {
					addProviderCheckerListener(listener);
					mStateWrapper.setState(State.CHECKING_PROVIDER_LIST);
				} else {
					LOGGER.v("Provider List check ignored - already authenticated");
				}
			}
		};
		mMethodsWaitingOnAuthenticationStatus.add(authorizeMethodAfterCheckAuthenticate);
		mAccessEnabler.checkAuthentication();
	}
	
	/**
	 * Compares live referents by identity; cleared references remain in the list and match
	 * nothing, so a listener appears at most once among live entries.
	 */
	private void addProviderCheckerListener(final AdobePassProviderChecker listener) {
		LOGGER.v("[addProviderCheckerListener]");
		if(listener != null) {
			boolean exists = false;
			for(WeakReference<AdobePassProviderChecker> reference : mProviderListeners) {
				AdobePassProviderChecker providerChecker = reference.get();
				if(providerChecker == listener) {
					exists = true;
				}
			}
			if(!exists) {
				mProviderListeners.add(new WeakReference<AdobePassProviderChecker>(listener));
			}
		}
	}
	
	/**
	 * Select a provider
	 */
	@Override
	public void onProviderSelected(String providerId) {
		LOGGER.v("[onProviderSelected] providerId:" + (providerId != null ? providerId : "null"));
		// A provider id continues the login; null clears the selection in the same way
		// cancelProcess does.
		getAccessEnabler().setSelectedProvider(providerId);
	}
	
	/**
	 * Receives every AccessEnabler callback through the delegate and moves the state machine. It
	 * is set up with the other fields, before the constructor body runs, so it exists by the time
	 * getNewAccessEnabler uses it.
	 */
	private IAccessEnablerDelegate mAdobePassCallbacks = new IAccessEnablerDelegate() {
		
		// Last value passed to selectedProvider, including null; the provider-list and status
		// handlers check it.
		private Mvpd mSelectedProvider;
		
		/**
		 * This is the delegate method that AccessEnabler calls when the signing request 
		 * has been completed.
		 */
		@Override
		public void setRequestorComplete(int status) {
			AdobePassAgent.this.onSetRequestorComplete(status);
		}
	
		/**
		 * Called by AccessEnabler with the MVPDs the user can choose from.
		 * Depending on the current state the list is pushed via
		 * AdobePassLoginUIClient to the registered clients.
		 */
		@Override
		public void displayProviderDialog(final ArrayList<Mvpd> mvpds) {
			LOGGER.v("[displayProviderDialog]" +
					" state:" + mStateWrapper +
					" mvpdsSize:" + mvpds.size());
	
			// The default branch logs and falls through to the broadcast, so every state except
			// CANCELLING and CHECKING_PROVIDER_LIST shows the list to all clients.
			switch(mStateWrapper.getState()) {
			default:
				LOGGER.w("Unexpected state");
				// falls through
			case OK:
			case GETTING_AUTHENTICATION:
			case DISPLAYING_PROVIDERS:
				for (AdobePassLoginUIClient listener : mUIClients) {
					listener.displayProviderDialog(mvpds);
				}
				break;
			case CANCELLING:
				LOGGER.w("Call from AdobePass to display provider list in unexpected state");
				break;
			case CHECKING_PROVIDER_LIST:
				// During a provider-list check the list is not shown; the flow is cancelled, which
				// clears the selection and sets CANCELLING.
				if(mSelectedProvider == null) {
					LOGGER.w("clearing a selected provider unexpectedly");
				}
				cancelProcess();
				break;
			}
		}
		
		
		
		/**
		 * Stores the provider selected in AccessEnabler and resolves it
		 * when it is not null.
		 */
		@Override
		public void selectedProvider(Mvpd mvpd) {
			LOGGER.v("[selectedProvider]");
			// Stored even when null, so the handlers can tell whether a provider is still
			// selected.
			mSelectedProvider = mvpd;
			if (mvpd != null) {
		        LOGGER.v(" selectedProvider state:" + mStateWrapper +
				     " mvpd:" + mvpd.getDisplayName());
				onAdobeMvpdObjectReceived(mSelectedProvider);
			} else {
		        LOGGER.v(" selectedProvider state:" + mStateWrapper +
				     " mvpd:" + mvpd);
		        
			}
		}
	
		private String mLastUrl;
		
		/**
		 * If the user has selected a provider, or if there is already
		 * one selected, or if there is a failed auth attempt, 
		 * AccessEnabler will send the login url for the MVPD.
		 */
		@Override
		public void navigateToUrl(String url) {
			LOGGER.v(mStateWrapper +
					" navigateToUrl: " + url);
			// The default branch logs and falls through to the DISPLAYING_PROVIDERS case, so any
			// state except LOGGING_OUT shows the URL as a login page with flag false and moves to
			// SHOWING_WEBSITE, which onLoginSuccess requires. In LOGGING_OUT the URL goes out with
			// flag true and the state is kept.
			switch(mStateWrapper.getState()) {
			default:
				LOGGER.w("Not expecting url at this state: State= ", mStateWrapper, ", Showing url=", url);
				// falls through
			case DISPLAYING_PROVIDERS:
				mStateWrapper.setState(State.SHOWING_WEBSITE);
				for (AdobePassLoginUIClient listener : mUIClients) {
					listener.navigateToUrl(url, false);
				}
				break;
			case LOGGING_OUT:
				for (AdobePassLoginUIClient listener : mUIClients) {
					listener.navigateToUrl(url, true);
				}
				break;
			}
			
			
			mLastUrl = url;
		}
	
		@Override
		public void preauthorizedResources(ArrayList<String> mvpds) {
			LOGGER.v("[preauthorizedResources]" + 
					" state:" + mStateWrapper);
		} 

		@Override
		public void sendTrackingData(Event event, ArrayList<String> data) {
			LOGGER.v("[sendTrackingData]");
			// Takes the GUID from the third entry when there are at least three and the event type
			// is 0 or 1; one entry with type 0 fails the waiting GUID requests with error 0.
			// Example: type 1 with three entries calls setUserId with the third; type 0 with one
			// entry fails the requests.
			if(data.size() >= 3 && (event.getType() == 0 || event.getType() == 1)) {
				LOGGER.d("[sendTrackingData] GUID: " + data.get(2));
				setUserId(data.get(2));
			}
			if(data.size() == 1 && event.getType() == 0) {
				LOGGER.d("[sendTrackingData] either not authenticated or autherized therefore no GUID. Send error: ");
				userIdRequestError(new AuthenticationUserIdRequestError(0));
			}
			// The success event carries both provider name and GUID, so it waits until both are
			// present and the flag is set, then clears the flag so it is posted once.
			if(mAuthProvider.isPresent() && mUserGuid.isPresent() && mSendAuthenticationEvent) {
				mSendAuthenticationEvent = false;
				Bundle vars = new Bundle();
				Analytics.setPageLevelVars(vars);
				vars.putString("AWEAnalyticsAuthenticationAuthenSuccess", "true");
				vars.putString("AWEAnalyticsAuthenticationMVPD", mAuthProvider.getObject().getDisplayName());
				vars.putString("AWEAnalyticsAuthenticationAuthen", "Authenticated");
				vars.putString("AWEAnalyticsAuthenticationGUID", mUserGuid.getObject());
				if(TextUtils.isEmpty(mAnalyticsSection) || "UNKNOWN".equals(mAnalyticsSection)) {
					mAnalyticsSection = "ADOBE PASS";
				}
				vars.putString("AWEAnalyticsContentHub", mAnalyticsSection);
				Analytics.post(Analytics.PASS_AUTHENTICATE_SUCCESS, vars);
			}
		}
	
		// errorId 0 is treated as a failure carrying a description and any other value as
		// authenticated. The state handling runs before the queued continuations, so they see the
		// updated state and stored provider.
		@Override
		public void setAuthenticationStatus(int errorId, String errorDescription) {
			LOGGER.v("[setAuthenticationStatus] status=", errorId, ", errorCode=", errorDescription);
			if(errorId == 0) {
				handleAuthenticationStatusErrorFromAdobePass(errorDescription);
			} else {
				// no error, which means we are authenticated
				handleAuthenticationStatusMessageFromAdobePass();
			}
			// Runs and removes every continuation queued by startAuthentication, requestUserId,
			// requestAuthProvider, getProviderList and authorizeVideo.
			continueMethodsWaitingOnAuthenticationStatus(errorId, errorDescription);
		}

		// A plain check reports authenticated unless the stored provider is on the TempPass list,
		// a logout reports unauthenticated, and the end of a login window finishes the login; each
		// of these except the login path then sets OK. Other states ignore the status.
		private void handleAuthenticationStatusMessageFromAdobePass() {
			LOGGER.v("[handleAuthenticationStatusMessageFromAdobePass]");
			switch (mStateWrapper.getState()) {
			case CHECKING_AUTHENTICATION:
				// this may be temp pass, check this
				boolean tempProvider = false;

				// Only a provider already resolved can be tested; with none stored the user is
				// reported as authenticated.
				if (mAuthProvider.isPresent()) {
					tempProvider = isMvpdTempPassProvider(mAuthProvider.getObject());
				}

				if (tempProvider) {
					// we will be notifying listeners that user is NOT authorized
					updateAuthenticationState(false);
				} else {
					// we will be notifying listeners user IS authorized
					updateAuthenticationState(true);
				}
				mStateWrapper.setState(State.OK);
				break;
			case LOGGING_OUT:
				updateAuthenticationState(false);
				// Setting the flag lets the next time provider and GUID are both present post the
				// success event.
				mSendAuthenticationEvent = true;
				mStateWrapper.setState(State.OK);
				break;
			case LOGIN_WINDOW_COMPLETED:
				loginFullyCompleted();
				break;
			default:
				break;
			}
		}

		// Dispatches on the description text. Not-authenticated is handled only during a check,
		// logout or cancel; other states log and return without changing state or listeners.
		// Provider-not-selected settles OK or CANCELLING at OK as unauthenticated and is ignored
		// while a provider is being chosen. Generic and unrecognised errors go to loginFailed with
		// 7000, internal errors with 7001.
		private void handleAuthenticationStatusErrorFromAdobePass(String errorCode) {
			LOGGER.v("[handleAuthenticationStatusErrorFromAdobePass]");
			if("User Not Authenticated Error".equals(errorCode)) {
				switch (mStateWrapper.getState()){
				case CHECKING_AUTHENTICATION:
					break;
				case LOGGING_OUT:
				case CANCELLING:
					getAccessEnabler().setSelectedProvider(null);
					break;
				default:
					LOGGER.w("[handleAuthenticationStatusErrorFromAdobePass] " +
							"Unhandled AccessEnabler.USER_NOT_AUTHENTICATED_ERROR." +
							" state=", mStateWrapper);
					return;
				}

				updateAuthenticationState(false);
				mSendAuthenticationEvent = true;
				// A provider still selected during a plain check means an earlier attempt may not
				// have finished, so the flow is cancelled (state CANCELLING) instead of settling
				// at OK.
				if(mSelectedProvider != null && mStateWrapper.getState() == State.CHECKING_AUTHENTICATION) {
					LOGGER.w("clearing the selected provider. Last effort may not have completed");
					cancelProcess();
				} else {
					mStateWrapper.setState(State.OK);
				}
			} else if("Provider not Selected Error".equals(errorCode)) {
				switch(mStateWrapper.getState()) {
				case OK:
				case CANCELLING:
					mStateWrapper.setState(State.OK);
					updateAuthenticationState(false);
					break;
				case GETTING_AUTHENTICATION:
				case DISPLAYING_PROVIDERS:
					break;
				default:
					LOGGER.w("Unhandled AccessEnabler.PROVIDER_NOT_SELECTED_ERROR");
				}
			} else if("Generic Authentication Error".equals(errorCode)) {
				LOGGER.w("Unexpected error! Cancelling...");
				//notify listeners we failed, then cancel
				mStateWrapper.setState(State.CANCELLING);
				getAccessEnabler().setSelectedProvider(null);
				loginFailed(7000, errorCode);
			} else if("Internal Authentication Error".equals(errorCode)) {
				LOGGER.w("An AdobePass internal error occurred!");
				//notify listeners we failed
				loginFailed(7001, errorCode);
			} else {
				// unknown error code, this is unexpected
				LOGGER.wtf("Unexpected error message from AdobePass");
				loginFailed(7000, errorCode);
			}
		}

		// The iterator's remove empties the list while walking it; null entries are skipped but
		// still removed.
		private void continueMethodsWaitingOnAuthenticationStatus(int errorId,
																  String errorDescription) {
			Iterator<IContinueMethodAfterAuthentiationStatus> iterator
					= mMethodsWaitingOnAuthenticationStatus.iterator();
			while (iterator.hasNext()) {
				IContinueMethodAfterAuthentiationStatus checker = iterator.next();
				if (checker != null) {
					checker.afterCheckAuthenticationResult(errorId, errorDescription);
				}
				iterator.remove();
			}
		}

		// Ends a login: state OK, authenticated reported to listeners, loginComplete(false) sent
		// to each UI client, and the selected provider requested so selectedProvider can resolve
		// the new MVPD.
		private void loginFullyCompleted() {
			LOGGER.v("[loginFullyCompleted]" +
					" state:" + mStateWrapper);
			mStateWrapper.setState(State.OK);
			updateAuthenticationState(true);

			for (AdobePassLoginUIClient listener : mUIClients) {
				listener.loginComplete(false);
			}
			getAccessEnabler().getSelectedProvider();
		}
		
		// Setting the flag before the state change makes the later authentication event post
		// again. Codes 7000 and 7001 take the logout path; any other code clears the selection and
		// returns to OK. Every UI client then receives an AuthorizationError with domain adobepass
		// and the given code.
		private void loginFailed(int errorId, String errorDescription) {
			LOGGER.v("[loginFailed]");

			// this is required so that our listeners are notified of
			// the change in authenticate state
			mSendAuthenticationEvent = true;
			if(errorId == 7000 
					|| errorId == 7001) {
				// in the login failure case the user may be logged in
				// here we will clear all of our local tokens and
				// also clear the remote user session
				mStateWrapper.setState(State.LOGGING_OUT);
				clearAllTokens();
				getAccessEnabler().logout();
			} else {
				mStateWrapper.setState(State.OK);
				getAccessEnabler().setSelectedProvider(null);
			}
			// notify listeners that we failed
			updateAuthenticationState(false);
			for (AdobePassLoginUIClient listener : mUIClients) {
				listener.loginFailed(new AuthorizationError("adobepass", errorId));
			}
		}
	
		@Override
		public void setMetadataStatus(MetadataKey key, MetadataStatus status) {
			// don't use these, but still need to implement
		}
	
		/**
		 * This is the callback for authorization requests.  This method
		 * is called when a Token for a resource ID has been retrieved.
		 * Depending on the current state we will handle this differently.
		 * If we are getting a required resource we will call login completed.
		 * If this is just a normal authorization attempt we will send the token
		 * back to the requesting UI with the original resource ID for identification.
		 */
		@Override
		public void setToken(String token, String resourceId) {
			// In GETTING_REQUIRED_RESOURCE the token is cached and the login finished; in any
			// other state it is cached and handed to the listener registered under resourceId.
			// saveTokenForResource returns null for an empty token or resource id, and that null
			// is still passed on.
			LOGGER.v("[setToken]" + 
					" state:" + mStateWrapper +
					" resourceId:" + resourceId);
			switch(mStateWrapper.getState()) {
			case GETTING_REQUIRED_RESOURCE:
				saveTokenForResource(token, resourceId);
				loginFullyCompleted();
				break;
			default:
				LOGGER.v("Got token for " + resourceId);
				AdobePassAuthorizationToken aweToken = saveTokenForResource(token, resourceId);
				onAuthorizationRequestSuccess(resourceId, aweToken);
				break;
			}
		}
	
		// Both branches forget the cached token. A required-resource failure fails the whole login
		// with 7001; otherwise only the matching authorization request fails, with 7000 plus the
		// library's code and description.
		@Override
		public void tokenRequestFailed(String resourceId,
				String errorCode, String errorDescription) {
			LOGGER.v("[tokenRequestFailed]"
					+ " state:" + mStateWrapper
					+ " resourceId:" + resourceId 
					+ " errorCode:" + errorCode 
					+ " errorDescription:" + errorDescription);
			switch(mStateWrapper.getState()) {
			case GETTING_REQUIRED_RESOURCE:
				clearToken(resourceId);
				loginFailed(7001, errorCode);
				break;
			default:
				clearToken(resourceId);
				onAuthorizationRequestFailure(resourceId, 
						new AuthorizationError("adobepass", 
								7000, 
								errorCode, errorDescription));
				break;
			}
		}
	};
	
	/**
	 * Provider ids treated as TempPass: when the stored provider is one of them, a successful
	 * check still reports unauthenticated. setTempPassProviders replaces the list with the
	 * caller's list object.
	 */
	private ArrayList<String> mTempPassProviders = new ArrayList<String>();

	public void setTempPassProviders(ArrayList<String> providers) {
		LOGGER.v("[setTempPassProviders]");
		mTempPassProviders = providers;
	}
	
	/**
	 * Determine if an MVPD is registered as a temp pass provider
	 * @return true if the MVPD is a TempPass provider, false if it isn't
	 */
	public boolean isMvpdTempPassProvider(AuthProvider authProvider) {
		// Linear search comparing each listed id with the provider's id; a null provider or an
		// empty list gives false. Example: list [a, b] with provider id b returns true.
		if(authProvider != null) {
			for(String provider : mTempPassProviders) {
				if(provider.equals(authProvider.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Does nothing when the stored provider already has this id; otherwise a resolver for this
	 * MVPD is created and the app's MVPD list is requested, with the resolver receiving the
	 * result.
	 */
	protected void resolveMvpd(Mvpd compareMvpd) {
		LOGGER.v("[resolveMvpd]");
		if(mAuthProvider.isPresent() && compareMvpd.getId().equals(mAuthProvider.getObject().getId())) {
			LOGGER.v("[resolveMvpd] this provider has already been resolved.");
		} else {
			mMvpdDataResolver = new MvpdDataResolver(compareMvpd);
			loadAweMvpds();
		}
	}
	
	protected void loadAweMvpds() {
		LOGGER.v("[loadAweMvpds]");
		// A new loader is built for each resolution, and the field keeps only the latest.
		mAdobePassMvpdDataLoader = new AdobePassMvpdDataLoader(mMvpdEndpoint, mMvpdListApiAdapter);
		mAdobePassMvpdDataLoader.requestMvpdData(mApplicationContext, mMvpdDataResolver);
	}
	
	/**
	 * Finds the app's entry whose name equals the AccessEnabler MVPD id and builds an AuthProvider
	 * from it with image URLs chosen for the device class.
	 */
	protected class MvpdDataResolver implements AdobePassMvpdDataListener {
		
		private Mvpd compareMvpd;

		public MvpdDataResolver(Mvpd compareMvpd) {
			this.compareMvpd = compareMvpd;
		}
		
		@Override
		public void onMvpdDataLoaded(List<com.torlator.awe.data.entity.mvpd.Mvpd> allDeviceMvpds) {
			LOGGER.v("[onMvpdDataLoaded]");
			// Stops after the first match; if no entry matches, nothing is reported and waiting
			// provider requests keep waiting.
			for (com.torlator.awe.data.entity.mvpd.Mvpd aweMvpdData : allDeviceMvpds) {
				LOGGER.v("mvpd:" + aweMvpdData + " compareMvpd:" + compareMvpd);
				if(aweMvpdData.getName().equals(compareMvpd.getId())) {
					// this is the mvpd
					MvpdImageType logoImageType;
					// Logo size by device class: the two low classes get 1x logos for their form
					// factor, TABLET_HIGH the 2x tablet logo, and any other class the 2x phone
					// logo.
					switch(mDeviceClass) {
					case TABLET_LOW:
						logoImageType = MvpdImageType.LOGGED_IN_TABLET;
						break;
					case TABLET_HIGH:
						logoImageType = MvpdImageType.LOGGED_IN_TABLET_2X;
						break;
					case PHONE_LOW:
						logoImageType = MvpdImageType.LOGGED_IN_PHONE;
						break;
					default:
						logoImageType = MvpdImageType.LOGGED_IN_PHONE_2X;
						break;
					}
					MvpdImageType pickerImageType = null;
					// Picker image is 1x for TABLET_LOW and PHONE_LOW and 2x for every other
					// class.
					switch(mDeviceClass) {
					case TABLET_LOW:
					case PHONE_LOW:
						pickerImageType = MvpdImageType.PICKER;
						break;
					default:
						pickerImageType = MvpdImageType.PICKER_2X;
						break;
					}
					
					Maybe<String, Void> logoUrl = aweMvpdData.getImages().get(logoImageType);
					Maybe<String, Void> pickerUrl = aweMvpdData.getImages().get(pickerImageType);
					Uri spUrl = null;
					// The SP URL is parsed only when non-empty; otherwise the provider gets null.
					if(!TextUtils.isEmpty(compareMvpd.getSpUrl())) {
						spUrl = Uri.parse(compareMvpd.getSpUrl());
					}

					// An empty string fills the second field, and absent images become null URLs.
					AuthProvider authProvider = new AuthProvider(aweMvpdData.getName(),
		                    "", 
							aweMvpdData.getDisplayName(), 
							logoUrl.isPresent() ? logoUrl.getObject() : null,
							pickerUrl.isPresent() ? pickerUrl.getObject() : null, 
							spUrl
							);
					
					// send the data back to the requestor for this module
					onAdobeMvpdObjectResolved(authProvider);
					break;
				}
			}
		}

		@Override
		public void onMvpdDataFailure() {
			LOGGER.e("[onMvpdDataFailure] unable to resolve Mvpd.");
			onAweMvpdDataFailure();
		}
	}
	
	@Override
	public void cancelRequest(AuthenticationStateRequestListener listener) {
		// Withdraws a pending one-shot request; a listener already answered has been removed, so
		// the call then changes nothing.
		mAuthenticationStateRequestListeners.remove(listener);
	}
	
	@Override
	public void cancelRequest(AuthProviderRequestListener listener) {
		mAuthProviderRequestListeners.remove(listener);
	}
	
	@Override
	public void cancelRequest(AuthenticationUserIdRequestListener listener) {
		mAuthenticationUserIdRequestListeners.remove(listener);
	}

	/*
	 * AuthorizationAgent
	 */
	protected void addAuthorizationListener(String resourceId, AuthorizationRequest request,
			AuthorizationListener authListener) {
		// A result reaches this listener only when the key here equals the resource id later given
		// to setToken or tokenRequestFailed.
		mAuthorizationRequestListeners.register(resourceId, request, authListener);
	}

	protected void unregisterAuthorizationListener(String resourceId) {
		mAuthorizationRequestListeners.unregister(resourceId);
	}
	
	protected void sendResultToAuthorizationListener(String resourceId, AdobePassAuthorizationResult authResult) {
		mAuthorizationRequestListeners.notify(resourceId, authResult);
	}
	
	/**
	 * Authorization needs an authenticated user: the request waits for the status from the check
	 * started here and continues in authorizeVideoPart2 only for a nonzero errorId; errorId 0
	 * fails it with awe logic error 7600.
	 */
	@Override
	public void authorizeVideo(final AuthorizationRequest request, 
			final AuthorizationListener listener) {
		LOGGER.v("[authorizeVideo]");
		
		IContinueMethodAfterAuthentiationStatus authorizeMethodAfterCheckAuthenticate = new IContinueMethodAfterAuthentiationStatus() {
			@Override
			public void afterCheckAuthenticationResult(int errorId, String errorDescription) {
				if(errorId == 0) {
					// authorize requires an authenticated user
					LOGGER.e("[authorizeVideo] Cannot authorize resource when not authenticated.");
					Thread.dumpStack();
					AuthorizationError error = new AuthorizationError(
							"awe logic",
							7600);
					error.setErrorMessage("Awe does not allow authorizing a resource when not authenticated.");
					listener.onAuthorizationError(error);
				} else {
					authorizeVideoPart2(request, listener);
				}
			}
		};
		mMethodsWaitingOnAuthenticationStatus.add(authorizeMethodAfterCheckAuthenticate);
		mAccessEnabler.checkAuthentication();
	}

	/**
	 * Reports the first problem straight to the listener: a request that is not an
	 * AdobePassAuthorizationRequest gives 7700, a null video or empty resource id gives 9000. A
	 * valid request registers the listener, records the video and asks for authorization of the
	 * MRSS if present, otherwise the resource id; the answer arrives as setToken or
	 * tokenRequestFailed.
	 */
	private void authorizeVideoPart2(AuthorizationRequest request,
			AuthorizationListener listener) {
		if(!(request instanceof AdobePassAuthorizationRequest)) {
			// must be an AdobePass Request
			LOGGER.e("[authorizeVideo] Only AdobePassAuthorizationRequests are supported.");
			AuthorizationError error = new AuthorizationError(
					"adobepass",
					7700);
			error.setErrorMessage("Only AdobePassAuthorizationRequests are supported.");
			listener.onAuthorizationError(error);
		} else {
			AdobePassAuthorizationRequest adobeRequest = (AdobePassAuthorizationRequest) request;
			Video authRequestVideo = adobeRequest.getVideo();
			String mrss = adobeRequest.getMrss();
			if(authRequestVideo == null) {
				LOGGER.e("[authorizeVideo] Cannot handle null video in request.");
				AuthorizationError error = new AuthorizationError(
						"awe logic",
						9000);
				error.setErrorMessage("Cannot handle null video in request.");
				Thread.dumpStack();
				listener.onAuthorizationError(error);
			} else {
				// now check with AdobePass to see if we are authorized
				String resourceId = authRequestVideo.getAuthInfo().getAuthId();
				if(TextUtils.isEmpty(resourceId)) {
					LOGGER.e("[authorizeVideo] Cannot authorize against an empty resource id.");
					Thread.dumpStack();
					AuthorizationError error = new AuthorizationError(
							"awe logic",
							9000);
					error.setErrorMessage("Cannot authorize against an empty resource id.");
					listener.onAuthorizationError(error);
				} else {
					// The listener is keyed by the same string that getAuthorization receives:
					// the MRSS when it is non-empty, otherwise the resource id.
					addAuthorizationListener(TextUtils.isEmpty(mrss) ? resourceId : mrss, request, listener);
					// Locked explicitly because the success and failure handlers check the size
					// and then remove under the same lock.
					synchronized(mVideosNeedingAuthorization) {
						mVideosNeedingAuthorization.put(resourceId, authRequestVideo);
					}
					if(!TextUtils.isEmpty(mrss)) {
						LOGGER.v("[authorizeResource] authorizing mrss:" + mrss);
						getAccessEnabler().getAuthorization(mrss);
					} else {
						LOGGER.v("[authorizeResource] authorizing resourceId:" + resourceId);
						getAccessEnabler().getAuthorization(resourceId);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the cached token, or null when nothing is cached, the entry was cleared to null, or
	 * the token has expired.
	 */
	private AdobePassAuthorizationToken getTokenFromCache(String resourceId) {
		LOGGER.v("[getTokenFromCache]");
		AdobePassAuthorizationToken token = mKnownTokens.get(resourceId);
		if(token != null 
				&& token.hasExpired()) {
			token = null;
		}
		return token;
	}
	
	/**
	 * With no videos pending the token is only logged. Otherwise the video entry is dropped, the
	 * listener under resourceId gets a result holding the token and its original request, and the
	 * registration is removed even when no request was found.
	 */
	protected void onAuthorizationRequestSuccess(String resourceId, AdobePassAuthorizationToken resourceToken) {
		LOGGER.v("[onAuthorizationRequestSuccess]");
		synchronized (mVideosNeedingAuthorization) {
			if (mVideosNeedingAuthorization == null || mVideosNeedingAuthorization.size() <= 0) {
				LOGGER.e("[onAuthorizationRequestSuccess] Received new token but no have no open requests.");
				Thread.dumpStack();
			} else {
				mVideosNeedingAuthorization.remove(resourceId);
				Maybe<AuthorizationRequest, Void> authRequest = mAuthorizationRequestListeners.getRequest(resourceId);
				if(authRequest.isPresent()) {
					AdobePassAuthorizationResult authResult
					= new AdobePassAuthorizationResult(resourceToken, authRequest.getObject());
					sendResultToAuthorizationListener(resourceId, authResult);
				}
				unregisterAuthorizationListener(resourceId);
			}
		}
	}
	
	protected void onAuthorizationRequestFailure(String resourceId, AuthorizationError error) {
		LOGGER.v("[onAuthorizationRequestFailure]");
		synchronized(mVideosNeedingAuthorization) {
			// Same guard as the success path; the failure result carries the error together with
			// the request registered under resourceId.
			if(mVideosNeedingAuthorization == null 
					|| mVideosNeedingAuthorization.size() <= 0) {
				LOGGER.e("[onAuthorizationRequestSuccess] Received new token but no have no open requests.");
				Thread.dumpStack();
			} else {
				mVideosNeedingAuthorization.remove(resourceId);
				AdobePassAuthorizationResult authResult
					= new AdobePassAuthorizationResult(error, mAuthorizationRequestListeners.getRequest(resourceId).getObject());
				sendResultToAuthorizationListener(resourceId, authResult);
				unregisterAuthorizationListener(resourceId);
			}
		}
	}
	
	/**
	 * Stores a new token stamped with the current wall-clock time, replacing any earlier one for
	 * the resource. An empty token or resource id stores nothing and returns null; example: an
	 * empty token with resource id r1 logs a warning and returns null.
	 */
	private AdobePassAuthorizationToken saveTokenForResource(String token, String resourceId) {
		LOGGER.v("[saveTokenForResource]");
		AdobePassAuthorizationToken aweToken = null;
		if(TextUtils.isEmpty(token)) {
			LOGGER.w("tried to save empty token!");
		} else if(TextUtils.isEmpty(resourceId)) {
			LOGGER.w("tried to save token without a resource id!");
		} else {
			aweToken = new AdobePassAuthorizationToken(token, resourceId, System.currentTimeMillis());
			mKnownTokens.put(resourceId, aweToken);
		}
		return aweToken;
	}
	
	/**
	 * Empties the cache; used on logout and on login failures 7000 and 7001.
	 */
	private void clearAllTokens() {
		LOGGER.v("[clearAllTokens]");
		mKnownTokens.clear();
	}
	
	private void clearToken(String resourceId) {
		LOGGER.v("[clearToken] resourceId:" + resourceId);
		// Leaves the key mapped to null instead of removing it; getTokenFromCache returns null for
		// both cases.
		mKnownTokens.put(resourceId, null);
	}

	/**
	 * Continue the login flow after a TempPass login succeeded.
	 */
	public void onTempPassLoginSuccess() {
		LOGGER.v("[onTempPassLoginSuccess] state:" + mStateWrapper);
		// Sets LOGIN_WINDOW_COMPLETED directly, without the SHOWING_WEBSITE check of
		// onLoginSuccess; the status that follows the token request then runs loginFullyCompleted.
		mStateWrapper.setState(State.LOGIN_WINDOW_COMPLETED);
		getAccessEnabler().getAuthenticationToken();
	}
}
