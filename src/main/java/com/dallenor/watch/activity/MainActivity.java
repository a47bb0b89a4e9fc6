/*
 * Runs the app's main screen. It binds a layout, chosen by the device manufacturer, to a
 * MainViewModel and sets up the toolbar, bottom navigation, cast observation and analytics in
 * onCreate; menu events go to the view model. On each resume it starts a background authentication
 * check and handles any deep link carried by the launch intent or the latest new intent. Deep
 * links load show and episode data through the brand API client on an IO thread, then add detail
 * fragments on the main thread, with selectedShow and selectedEpisode passing data from the first
 * request of a chain to its subscriber. Cast state changes arrive through call(Integer) and can
 * show a one-time introductory overlay on the cast button.
 */
package com.dallenor.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.adobe.mobile.Config;
import com.mitetia.sdk.ForeSee;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.welrevel.watcher.R;
import com.dallenor.connectedtv.clientsdk.model.SingleAsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

import mvvm.activity.ViewModelActivity;
import mvvm.viewModel.ViewModel;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.AuthHelper;
import unnamed.AuthManager;
import unnamed.ActivityMainBinding;
import unnamed.ActivityMainKindleBinding;
import unnamed.BottomNavFragment;
import unnamed.ShowDetailFragment;
import unnamed.PreferenceStore;
import unnamed.CastManager;
import unnamed.EpisodeAuthenticator;
import unnamed.MainViewModel;

/**
 * Implements Action1<Integer> so the activity itself can subscribe to the cast session state
 * observable in observeCastState.
 */
public class MainActivity extends ViewModelActivity implements Action1<Integer> {

	private MainViewModel mainViewModel;

	@Inject
	public BottomNavFragment bottomNavFragment;

	private IntroductoryOverlay castOverlay;
	private MenuItem castMenuItem;
	private MenuItem mvpdLogoItem;
	private CastManager castManager;
	private Subscription castStateSubscription;

	private AuthHelper authHelper;
	private AuthManager authManager;

	/**
	 * Set when onCreate receives a saved bundle; refreshViewModel consumes it on its next call and
	 * resets it to false.
	 */
	private boolean restoredFromState;
	/**
	 * Holds the intent from onNewIntent until the next onResume handles it; while null, onResume
	 * handles getIntent() instead.
	 */
	private Intent pendingIntent;

	/**
	 * Filled inside a deep-link flatMap so the final subscriber, which only receives the second
	 * request's result, can still reach the first.
	 */
	private ShowItem selectedShow;
	private Episode selectedEpisode;

	private SingleAsyncBrandApiClient apiClient =  MainApplication.getApiComponent().getBrandApiClient();

	/**
	 * Replaced on every checkAuthentication call before backgroundAuthCheck is subscribed, and
	 * read by the posted runnable below.
	 */
	private WebView authWebView;

	/**
	 * Nothing runs until checkAuthentication subscribes, and each subscription repeats the check.
	 */
	private Single<Void> backgroundAuthCheck = Single.create(new Single.OnSubscribe<Void>() {
		@Override
		public void call(SingleSubscriber<? super Void> subscriber) {
			checkAuthOnUi(subscriber);
		}

		// We must do the actual auth check on the UI thread, so post the RxJava SingleSubscriber work
		// to that thread.
		public void checkAuthOnUi(final SingleSubscriber<? super Void> subscriber) {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("MainActivityTag", "Checking authentication state");
					authHelper.checkAuthenticationState(MainActivity.this, authWebView);
					// Emits null because Void carries no value; the subscriber only learns that
					// checkAuthenticationState returned.
					subscriber.onSuccess(null);
				}
			});
		}
	});

	@Override
	@Nullable
	protected ViewModel createViewModel(@Nullable ViewModel.State savedInstanceState) {
		// Kept in a field so bindLayout, the menu methods and refreshViewModel can reach the same
		// instance.
		mainViewModel = new MainViewModel(savedInstanceState, this);
		return mainViewModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MainActivityTag", "onCreate()");

		// Recorded so refreshViewModel can skip its first refresh after a restore.
		if (savedInstanceState != null) {
			restoredFromState = true;
		}

		super.onCreate(savedInstanceState);

		// Injection must come before setupViews, because addBottomNav commits the injected
		// bottomNavFragment.
		MainApplication.getDataComponent().inject(this);

		authHelper = MainApplication.getSessionComponent().getAuthHelper();
		authManager = MainApplication.getSessionComponent().getAuthManager();

		// The content view must exist before setupViews looks up the toolbar and the fragment
		// containers.
		bindLayout();

		setupViews();

		mainViewModel.init();
	}

	/**
	 * Deep links arrive as a string list under deepLinkKey: ["show", abbr] opens a show,
	 * ["episode", "view", scrid] opens an episode, and for "season" index 2 is the show
	 * abbreviation and index 3 the season, e.g. ["season", x, "abc", "3"] opens season "3" of
	 * "abc"; any other first element does nothing.
	 */
	private void handleIntent(Intent intent) {
		Log.i("MainActivityTag", "ParseIntent");
		if(intent == null || !intent.hasExtra("deepLinkKey")){
			return;
		}

		try{
			Log.i("MainActivityTag", "Intent has a deep link");
			// Empties the whole back stack so the linked pages open over the base screen, not over
			// earlier detail pages.
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ArrayList<String> deepLink = intent.getStringArrayListExtra("deepLinkKey");
			// A missing list, or one too short for its kind, throws here or below and ends in the
			// catch, which only logs.
			for(String item: deepLink){
				Log.i("MainActivityTag", "Deep Link argument: " + item);
			}
			if(deepLink.get(0).equals("show")){
				Log.i("MainActivityTag", "DeepLink is show");
				displayShowPage(deepLink.get(1));
			} else if(deepLink.get(0).equals("episode") && deepLink.get(1).equals("view")){
				Log.i("MainActivityTag", "DeepLink is episode view");
				displayEpisodeDetailPage(deepLink.get(2));
			} else if(deepLink.get(0).equals("season")){
				Log.i("MainActivityTag", "DeepLink is season");
				displayEpisodeDetailPageForSeason(deepLink.get(2), deepLink.get(3));
			}
		} catch(Exception e){
			Log.w("MainActivityTag", "Error handling deep link Intent", e);
		} finally {
			Log.i("MainActivityTag", "removing deep link");
			// Runs even after a failure, so the same link is not handled again when a later
			// onResume rechecks this intent.
			intent.removeExtra("deepLinkKey");
		}
	}

	private void displayShowPage(final String showAbbr) {
		Log.d("MainActivityTag", "Called displayShowPage");
		// The request runs on an IO thread and its result is delivered on the main thread, where
		// fragment transactions must run.
		apiClient.getShow(showAbbr).subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<ShowItem>() {
			@Override
			public void onSuccess(ShowItem show) {
				onShowLoaded(show);
			}

			public void onShowLoaded(ShowItem show){
				Log.i("MainActivityTag", "Retrieved deep linked show");
				ShowDetailFragment detailFragment = ShowDetailFragment.newInstance(show);
				// commitAllowingStateLoss lets the transaction through even if the result arrives
				// after the activity has saved its state.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_container, detailFragment)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			}

			@Override
			public void onError(Throwable e) {
				Log.w("MainActivityTag", "Error getting show detail page for show ABBR: " + showAbbr, e);
			}
		});
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return super.getSupportFragmentManager();
	}

	private void displayEpisodeDetailPage(final String scrid) {
		Log.d("MainActivityTag", "Called displayEpisodeDetailPage");
		// Chains two requests: the episode by scrid, then its show by abbreviation; the episode
		// goes in selectedEpisode because the subscriber only receives the show.
		apiClient.getEpisodeByScrid(scrid).flatMap(new Func1<Episode, Single<ShowItem>>() {

			@Override
			public Single<ShowItem> call(Episode episode) {
				return fetchShowForEpisode(episode);
			}

			public Single<ShowItem> fetchShowForEpisode(Episode episode){
				selectedEpisode = episode;
				return apiClient.getShow(episode.getShowAbbr());
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<ShowItem>() {
			@Override
			public void onSuccess(ShowItem show) {
				onShowLoaded(show);
			}

			public void onShowLoaded(ShowItem show){
				Log.i("MainActivityTag", "Retrieved deep linked episode");
				ShowDetailFragment detailFragment = ShowDetailFragment.newInstance(show);

				// The episode page gets a one-item list and position 0, so it opens on the linked
				// episode.
				List<Episode> selectedEpisodeList = new ArrayList<>();
				selectedEpisodeList.add(selectedEpisode);
				Bundle bundle = new Bundle();
				bundle.putInt("currentPosition", 0);
				PreferenceStore preferenceStore = PreferenceStore.newInstance(bundle, selectedEpisodeList, show);

				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_container, detailFragment)
						.addToBackStack(null)
						.commitAllowingStateLoss();

				// Committed after the show page as its own back-stack entry, so Back closes the
				// episode page first and the show page next.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_container, preferenceStore)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			}

			@Override
			public void onError(Throwable e) {
				Log.w("MainActivityTag", "Error getting episode detail info for scrid: " + scrid, e);
			}
		});
	}

	private void displayEpisodeDetailPageForSeason(final String showAbbr, final String seasonNumber) {
		Log.d("MainActivityTag", "Called displayEpisodeDetailPageForSeason");
		// Loads the show, then all its episodes using the fixed "all" and "EPISODE" arguments;
		// selectedShow carries the show to the subscriber.
		apiClient.getShow(showAbbr).flatMap(new Func1<ShowItem, Single<List<Episode>>>() {
				@Override
				public Single<List<Episode>> call(ShowItem show) {
					return fetchEpisodesForShow(show);
				}

					public Single<List<Episode>> fetchEpisodesForShow(ShowItem show){
						selectedShow = show;
						return apiClient.getEpisodesForShow(showAbbr, "all", "EPISODE");
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<Episode>>() {
			@Override
			public void onSuccess(List<Episode> episodeList) {
				onEpisodesLoaded(episodeList);
			}

			public void onEpisodesLoaded(List<Episode> episodeList){
				Log.i("MainActivityTag", "Retrieved deep linked episodes for season");
				// Keep only the episodes of the requested season, ordered by episode number
				TreeMap<Integer, Episode> map = new TreeMap<>();
				for(Episode episode : episodeList) {
					// The key is the parsed episode number, so a repeated number keeps only the
					// last episode seen. Example: season "2" with numbers "3", "1", "10" orders as
					// 1, 3, 10, where string order would give 1, 10, 3.
					if (seasonNumber.equals(episode.getSeasonNumber()) && episode.getEpisodeNumber() != null && !episode.getEpisodeNumber().isEmpty()) {
						map.put(Integer.parseInt(episode.getEpisodeNumber()), episode);
					}
				}
				Log.d("MainActivityTag", "Valid episodes: " + map.values().size());
				// When no episode matches, no page opens and only a warning is logged.
				if(map.values().size() > 0) {
					ShowDetailFragment detailFragment = ShowDetailFragment.newInstance(selectedShow);
					List<DisplayItem> displayItems = new ArrayList<>();
					displayItems.addAll(map.values());
					Bundle bundle = new Bundle();
					bundle.putInt("currentPosition", 0);
					PreferenceStore preferenceStore = PreferenceStore.newInstance(bundle, displayItems, selectedShow);

					getSupportFragmentManager().beginTransaction()
							.add(R.id.main_container, detailFragment)
							.addToBackStack(null)
							.commitAllowingStateLoss();

					getSupportFragmentManager().beginTransaction()
							.add(R.id.main_container, preferenceStore)
							.addToBackStack(null)
							.commitAllowingStateLoss();
				} else {
					Log.w("MainActivityTag", "No valid episodes");
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.w("MainActivityTag", "error getting episode detail page for show ABBR: " + showAbbr + " and season number: " + seasonNumber);
			}
		});
	}

	private void bindLayout() {

		// Both bindings receive the same view model; only the layout resource differs.
		if(Build.MANUFACTURER.equals("Amazon")) {
			ActivityMainKindleBinding mainLayoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_kindle);
			mainLayoutBinding.setViewModel(mainViewModel);
		} else {
			ActivityMainBinding mainLayoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
			mainLayoutBinding.setViewModel(mainViewModel);
		}
	}

	private void setupViews() {
		Toolbar toolBar = findViewById(R.id.top_nav_toolbar);
		// Must come before setupActionBar, which reads getSupportActionBar.
		setSupportActionBar(toolBar);
		setupActionBar();

		observeCastState();
		lockPhoneOrientation();
		addBottomNav();
		setupAnalytics();
	}

	private void lockPhoneOrientation() {
		if (getResources().getBoolean(R.bool.phone)) {
			// Lock orientation to portrait on the phone.
			// Tablets will autorotate at will.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void setupAnalytics() {
		// Adobe analytics setup, using the config file named by the user component
		Config.setContext(getApplicationContext());
		Config.collectLifecycleData(this);

		try {
			// The asset name comes from the session info; if it can't be opened the error is only
			// logged.
			Config.overrideConfigStream(getAssets().open(MainApplication.getSessionInfo().getConfigFileName()));
		} catch (IOException e) {
			Log.e("MainActivity", "Error setting up analytics", e);
		}
	}

	private void observeCastState() {
		// Each cast state reaches call(Integer); onDestroy releases this subscription.
		castStateSubscription = MainApplication.getSessionHelper().getSessionStateObservable().subscribe(this);

		castManager = MainApplication.getRemotePlayerContext();
		// The remote-player context can be null, so each use of it in this class is guarded.
		if (castManager != null) {
			castManager.registerActivity(this);
		}
	}

	private void addBottomNav() {
		FragmentManager sfm = getSupportFragmentManager();
		// After a restore the fragment manager has already put back the bottom nav, so the
		// injected instance is added only to an empty container; commitNow makes it findable at
		// once, as refreshViewModel's check needs.
		if( sfm.findFragmentById(R.id.bottom_nav_bar_container) == null ){
			sfm.beginTransaction().replace(R.id.bottom_nav_bar_container, bottomNavFragment).commitNow();
		}
	}

	private void setupActionBar() {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(false);
		}

		// The title is hidden on every device, and only phones also get the brand logo.
		if (getResources().getBoolean(R.bool.phone)) {
			if (ab != null) {
				ab.setLogo(R.drawable.logo_brand);
			}
		}
	}

	/**
	 * Forgets the show and episode a deep link opened, when the user moves to another tab.
	 */
	public void clearTransientState() {
		selectedShow = null;
		selectedEpisode = null;
	}

	public void refreshViewModel() {
		// Skip the refresh once after the activity was restored from a saved state
		if (getSupportFragmentManager().findFragmentById(R.id.bottom_nav_bar_container) != null &&
				!restoredFromState) {
			mainViewModel.refresh();
		}

		// Cleared on every call, so only the first call after a restore is skipped.
		restoredFromState = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main_activity, menu);
		mainViewModel.setupMenu(menu);

		mvpdLogoItem = menu.findItem(R.id.action_mvpd_logo);
		// An item with a custom action view doesn't reach onOptionsItemSelected on tap, so the
		// listener routes the click there itself.
		mvpdLogoItem.setActionView(R.layout.mvpd_logo_view);
		mvpdLogoItem.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsItemSelected(mvpdLogoItem);
			}
		});

		if (castManager != null) {
			castMenuItem = castManager.setUpCastButton(getApplicationContext(), menu, R.id.action_cast);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The view model handles the item first; items it declines fall through to the default
		// handling.
		return mainViewModel.handleMenuItem(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only stored here; the onResume that follows switches to the first tab and handles it.
		pendingIntent = intent;
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == EpisodeAuthenticator.AUTHENTICATION_REQUEST_CODE) {
			// Result from the authentication activity: either log out or resume authorization.
			Log.i("MainActivityTag", "Got result from authenticationActivity");
			// Other request codes, non-OK results, results without the extra, and unknown message
			// values are all ignored.
			if( resultCode == Activity.RESULT_OK && data != null && data.hasExtra("return_message_extra") ){
				switch(data.getStringExtra("return_message_extra")){
					case "need_logout":
						// Our session is invalid, so log out.
						Log.i("MainActivityTag", "logging out");
						// Logout is given a new WebView rather than authWebView.
						WebView webView = new WebView(this);
						authHelper.logout(this, webView);
						break;
					case "resume_authorization":
						Log.i("MainActivityTag", "resuming authorization");
						authManager.resumeAuthorization();
						break;
				}
			}
		}
	}

	@Override
	public void call(final Integer castState) {
		onCastStateChanged(castState);
	}

	private void showCastOverlay() {
		// Removes any overlay still held before a new one may be built, so castOverlay refers to
		// at most one.
		if (castOverlay != null) {
			castOverlay.remove();
		}
		if ((castMenuItem != null) && castMenuItem.isVisible()) {
			// Building is deferred through a Handler on the calling thread's looper instead of
			// happening inside the state callback.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					castOverlay = new IntroductoryOverlay.Builder(
							MainActivity.this, castMenuItem)
							.setTitleText(R.string.intro_cast_overlay_text)
							.setOverlayColor(R.color.s_brand)
							.setSingleTime()
							.setOnOverlayDismissedListener(
									new IntroductoryOverlay.OnOverlayDismissedListener() {
										@Override
										public void onOverlayDismissed() {
											// Cleared on dismissal so the next showCastOverlay
											// call does not try to remove an overlay that is
											// already gone.
											castOverlay = null;
										}
									})
							.build();
					castOverlay.show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		CastManager castContext = MainApplication.getRemotePlayerContext();
		if (castContext != null) {
			castContext.onResume();
		}
		Log.d("MainActivityTag", "onResume()");

		// The auth check and deep-link handling run on every resume, not only the first.
		checkAuthentication();
		ForeSee.checkIfEligibleForSurvey();

		// Without a new intent the launch intent is rechecked; because handleIntent removes its
		// extra, each link is processed once.
		if(pendingIntent == null) {
			handleIntent(getIntent());
		} else {
			// A deep link from a new intent first switches the bottom nav to the first tab.
			bottomNavFragment.selectTab(0);
			handleIntent(pendingIntent);
			pendingIntent = null;
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		CastManager castContext = MainApplication.getRemotePlayerContext();
		if (castContext != null) {
			castContext.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (castStateSubscription != null) {
			castStateSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	private void checkAuthentication() {
		// Assigned before subscribing because the runnable posted by backgroundAuthCheck reads
		// this field when it runs.
		authWebView = new WebView(this); //used for background authentication check.
		// subscribeOn moves the subscribe call to an IO thread, but the check itself is posted
		// back to the UI thread; observeOn brings the null result to the main thread.
		backgroundAuthCheck.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new SingleSubscriber<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						onAuthChecked(aVoid);
					}

				public void onAuthChecked(Void aVoid){
					Log.i("MainActivityTag", "Background authentication check finished");
				}

				@Override
				public void onError(Throwable error){
						Log.w("MainActivityTag", "Error performing background authentication check");
				}
		});
	}

	public void onCastStateChanged(final Integer newState) {
		// Any state other than NO_DEVICES_AVAILABLE may show the overlay; showCastOverlay still
		// needs a cast button that exists and is visible.
		if (newState != CastState.NO_DEVICES_AVAILABLE) {
			showCastOverlay();
		}
	}
}
