/*
 * Turns UI navigation events into activity launches. These cover drawer entries matched by their
 * label text, custom action tags, play and open requests for videos and containers, login and
 * logout, and taps on a provider logo. Every launch goes through getContext(). onClickOpenURL and
 * onClickPlay cast that context to AweActivity to clear the analytics manager's last page-view
 * event before leaving. The AppConfig passed in supplies the home activity class for the featured
 * entry.
 */
package com.torlator.aweref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlator.awe.AweActivity;
import com.torlator.awe.AweBaseNavigationCallbacks;
import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.ContainerType;
import com.torlator.awe.data.entity.asset.Movie;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.start.AwePickFeedActivity;
import com.torlator.aweref.auth.VideoRequestHandlerActivity;
import com.torlator.aweref.cast.ui.CastActivity;
import com.torlator.aweref.ui.watchlist.WatchlistActivity;
import com.torlator.aweref.ui.web.WebViewActivity;
import com.torlator.tools.Log;

public class NavigationCallbacks extends AweBaseNavigationCallbacks
{
	/**
	 * Tags for onCustomAction, compared case-insensitively.
	 */
	public static final String VIDEO_PLAYER = "VIDEO_PLAYER";
	public static final String CHROMECAST_PLAYER = "CHROMECAST_PLAYER";

	private static final String TAG = NavigationCallbacks.class.getSimpleName();

	private AppConfig mAppConfig;

	public NavigationCallbacks(Context context, AppConfig appConfig)
	{
		super(context);
		mAppConfig = appConfig;
	}

	/**
	 * Clears the analytics manager's recorded page-view event before opening the web view.
	 * ScheduleActivity posts its page event only when setLastPageViewEvent returns true. The title
	 * and url are passed to WebViewActivity.
	 */
	@Override
	public void onClickOpenURL(String title, String url, String analyticsSection)
	{
		((AweActivity) getContext()).getAweApplication().getAnalyticsManager().setLastPageViewEvent(null);
		Intent blogIntent = WebViewActivity.getIntent(getContext(), title, url);
		getContext().startActivity(blogIntent);
	}

	/**
	 * The tag is compared with the localized drawer labels, so it must equal a label's text
	 * exactly; an unmatched tag launches nothing.
	 */
	@Override
	public void onClickScreen(String tag)
	{
		Intent intent;

		if (TextUtils.equals(getContext().getString(R.string.menu_watchlist), tag))
		{
			intent = new Intent(getContext(), WatchlistActivity.class);
			// REORDER_TO_FRONT brings an existing instance of the screen forward instead of
			// stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getContext().startActivity(intent);
		}
		else if (TextUtils.equals(getContext().getString(R.string.menu_schedule), tag))
		{
			intent = new Intent(getContext(), ScheduleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getContext().startActivity(intent);
		}
		else if (TextUtils.equals(getContext().getString(R.string.menu_more), tag))
		{
			intent = new Intent(getContext(), AboutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getContext().startActivity(intent);
		}
		else if (TextUtils.equals(getContext().getString(R.string.menu_feeds), tag))
		{
			// The feed picker gets no flags, so each tap starts a new instance.
			intent = new Intent(getContext(), AwePickFeedActivity.class);
			getContext().startActivity(intent);
		}
		else if (TextUtils.equals(getContext().getString(R.string.menu_shows), tag))
		{
			intent = new Intent(getContext(), ShowsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getContext().startActivity(intent);
		}
		else if (TextUtils.equals(getContext().getString(R.string.menu_movies), tag))
		{
			intent = new Intent(getContext(), MoviesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getContext().startActivity(intent);
		}
		else if (TextUtils.equals(getContext().getString(R.string.menu_featured), tag))
		{
			Class<? extends Activity> homeActivity = mAppConfig.getHomeActivity();
			intent = new Intent(getContext(), homeActivity);
			// CLEAR_TOP removes the activities above an existing home instance, returning to it
			// rather than adding another.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void onCustomAction(String tag, Bundle extras)
	{
		// VIDEO_PLAYER passes all given extras to the video handler, while CHROMECAST_PLAYER opens
		// CastActivity without them; any other tag does nothing.
		if (tag.equalsIgnoreCase(VIDEO_PLAYER))
		{
			Intent intent = new Intent(getContext(), VideoRequestHandlerActivity.class);
			intent.putExtras(extras);
			getContext().startActivity(intent);
		}
		else if (tag.equalsIgnoreCase(CHROMECAST_PLAYER))
		{
			Intent intent = new Intent(getContext(), CastActivity.class);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void onClickPlay(String videoAssetId, String analyticsSection)
	{
		// When the current connection is not allowed for playback, a dialog is shown instead of
		// starting the player.
		if (canPlayOnThisNetworkConnection())
		{
			Log.v(TAG, "videoAsset: " + videoAssetId);
			((AweActivity) getContext()).getAweApplication().getAnalyticsManager().setLastPageViewEvent(null);
			getContext().startActivity(VideoRequestHandlerActivity.newIntent(getContext(), videoAssetId, analyticsSection));
		}
		else
		{
			showVideoOverWiFiOnlyDialog();
		}
	}

	@Override
	public void onClickOpenVideo(String videoAssetId, String analyticsSection)
	{
		Intent intent = VideoDetailsActivity.newIntent(getContext(), videoAssetId, analyticsSection);
		getContext().startActivity(intent);
	}

	@Override
	public void onClickOpenContainer(String containerId, ContainerType containerType, String analyticsSection)
	{
		// A null or empty id is logged, and no screen opens.
		if (TextUtils.isEmpty(containerId))
		{
			Log.e(TAG, "ContainerId cannot be empty!");
		}
		else if (ContainerType.SHOW.equals(containerType))
		{
			// Only SHOW containers have a detail screen; other types are logged and ignored.
			Intent intent = ShowDetailActivity.newIntent(getContext(), containerId, analyticsSection);
			getContext().startActivity(intent);
		}
		else
		{
			//we only know how to handle SHOWs
			Log.e(TAG, "Don't know how to 'open' container: " + containerType);
		}
	}

	@Override
	public void onClickOpen(BaseContainer container, String analyticsSection)
	{
		// A MOVIE opens the details of its main feature video instead of a container screen. The
		// cast relies on every MOVIE-typed container being a Movie.
		if (ContainerType.MOVIE.equals(container.getType()))
		{
			//if a movie, we want to launch the video details, not the "container"
			Movie movie = (Movie) container; // will be a movie entity
			if (!TextUtils.isEmpty(movie.getMainFeatureId()))
			{
				onClickOpenVideo(movie.getMainFeatureId(), analyticsSection);
			}
			else
			{
				Log.e(TAG, "Main feature id is empty, can't open: " + container.getAssetId());
			}
		}
		else
		{
			onClickOpenContainer(container.getAssetId(), container.getType(), analyticsSection);
		}
	}

	@Override
	public void onClickLogin(String analyticsSection)
	{
		// The authentication agent comes from the IoC container, and it supplies the login
		// screen's intent.
		AuthenticationAgent agent = IocContainerManager.getInstance().getIocContainer().get(AuthenticationAgent.class);
		Intent authenticationActivityIntent = agent.getAuthenticationActivityIntent(getContext(), analyticsSection);
		getContext().startActivity(authenticationActivityIntent);
	}

	@Override
	public void onClickLogout()
	{
		final AuthenticationAgent agent = IocContainerManager.getInstance().getIocContainer().get(AuthenticationAgent.class);

		// Without a registered agent no dialog appears, and the user stays logged in.
		if (agent != null)
		{
			new AlertDialog.Builder(getContext()).setTitle(R.string.awe_logout_dialog_title).setMessage(R.string.awe_logout_dialog_message)
					.setPositiveButton(R.string.awe_logout_dialog_ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The deauthentication screen is started with an empty analytics
							// section, followed by a fade transition when the context is an
							// Activity.
							Intent intent = agent.getDeauthenticationActivityIntent(getContext(), "");
							getContext().startActivity(intent);

							//fade in, fade out
							if (getContext() instanceof Activity)
							{
								((Activity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						}
					}).setNegativeButton(R.string.awe_logout_dialog_cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Log.d(TAG, String.format("user cancelled log out"));
						}
					}).setCancelable(true).create().show();
		}
	}

	@Override
	public void onClickProviderLogo(AuthProvider providerInfo)
	{
		Context context = getContext();
		if (context != null)
		{
			// Only a provider whose display name equals the auth_comcast_provider_name string
			// opens its URL in a browser view; null or other providers are ignored.
			if (providerInfo != null && providerInfo.getDisplayName().equals(context.getResources().getString(R.string.auth_comcast_provider_name)))
			{
				Intent comcastIntent = new Intent(Intent.ACTION_VIEW);
				comcastIntent.setData(Uri.parse(context.getResources().getString(R.string.auth_comcast_url)));
				context.startActivity(comcastIntent);
			}
		}
	}
}
