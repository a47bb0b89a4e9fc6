/*
 * Watch-list button that shows an add or remove icon depending on whether the action's asset is
 * subscribed, and flips that subscription on each click. Attaching to a window runs updateIcon,
 * which sets the add icon and then asks the WatchlistAgent. The check listener stores the answer
 * in mSubscribed and swaps the icon. A click calls toggleSubscription, which subscribes or
 * unsubscribes according to mSubscribed. The subscription listener then runs updateIcon again to
 * refresh both. setAction has to happen before the button is attached or clicked, since both paths
 * read getAction().
 */
package com.torlator.aweref.gridtape.cta.view;

import android.content.Context;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor.AssetType;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.ActionType;
import com.torlator.awe.data.entity.gridtape.cta.WatchlistAction;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.aweref.R;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

public class WatchlistCallToActionButton extends CallToActionButton {
	
	private static final Logger LOGGER = new Logger(WatchlistCallToActionButton.class);
	private static final int ICON_ADD_TO_WATCHLIST = R.drawable.ic_cta_watchlist_add_selector;
	private static final int ICON_REMOVE_FROM_WATCHLIST = R.drawable.ic_cta_watchlist_remove_selector;
	
	private final WatchlistAgent mWatchlistAgent;
	
	// last known watchlist subscription state of the asset
	private boolean mSubscribed = false;

	public WatchlistCallToActionButton(final Context context,
			WatchlistAgent watchlistAgent) {
		super(context);
		
		mWatchlistAgent = watchlistAgent;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		updateIcon();
	}
	
	public void updateIcon() {
		LOGGER.v("[updateIcon]");
		
		// set the icon to add by default
		setIcon(ICON_ADD_TO_WATCHLIST);

		// check what the watchlist state is...
		// if we are a watchlist action and asset subscription
		// then set icons
		Action action = getAction();
		
		// The cast below relies on every WATCH_LIST action being a WatchlistAction; any other type
		// only logs a warning and keeps the add icon.
		if (action.getActionType() == ActionType.WATCH_LIST) {
			WatchlistAction watchlistAction = (WatchlistAction) action;
			
			AssetTypeDescriptor.AssetType assetType = 
				watchlistAction.getAssetTypeDescriptor().getAssetType();
			String assetId = watchlistAction.getAssetId();
			
			// check if asset subscribed
			checkIfAssetSubscribed(assetType, assetId);
			
		} else {
			LOGGER.w("[updateIcon] ActionType is not watchlist, don't know what assetType to monitor!");
		}
	}
	
	protected int getIconId(boolean subscribed) {
		// if we're subscribed, use removal icon
		// otherwise use add icon
		return  subscribed ? ICON_REMOVE_FROM_WATCHLIST : ICON_ADD_TO_WATCHLIST;
	}
	
	protected void checkIfAssetSubscribed(AssetType assetType, String assetId) {
		// Only containers and videos are checked; for any other asset type no request is made, so
		// mSubscribed keeps its earlier value and the add icon stays.
		if (AssetType.CONTAINER.equals(assetType)) {
			mWatchlistAgent.checkIfContainerSubscribed(assetId, mWatchlistSubCheckRequestListener);
			
		} else if (AssetType.VIDEO.equals(assetType)) {
			mWatchlistAgent.checkIfVideoSubscribed(assetId, mWatchlistSubCheckRequestListener);
			
		} else {
			LOGGER.wFormat("[checkIfVideoSubscribed] (Unknown Asset Type) ASSETTYPE: %s, ASSETID: %s", 
					assetType, assetId);
		}
	}
	
	public void toggleSubscription() {
		LOGGER.v("[toggleSubscription]");
		
		// mSubscribed holds the agent's last answer, so a click before the first check returns
		// treats the asset as unsubscribed and subscribes it.
		Action action = getAction();
		
		if (action.getActionType() == ActionType.WATCH_LIST) {
			WatchlistAction watchlistAction = (WatchlistAction) action;
			
			AssetType assetType = 
					watchlistAction.getAssetTypeDescriptor().getAssetType();
			String assetId = watchlistAction.getAssetId();
			
			// toggle based on the last known subscription state
			if (mSubscribed) {
				unsubscribeFromAsset(assetType, assetId);
				
			} else {
				subscribeToAsset(assetType, assetId);
			}
			
		} else {
			LOGGER.w("[toggleSubscription] ActionType is not watchlist, don't know what assetType to monitor!");
		}
	}
	
	// agent calls made when watchlist ctas are clicked
	
	protected void subscribeToAsset(AssetType assetType, String assetId) {
		// Only container assets are subscribed here; a video or other type just logs a warning,
		// and with no request made the icon is not refreshed.
		if (AssetType.CONTAINER.equals(assetType)) {
			mWatchlistAgent.subscribeContainer(assetId, mWatchlistSubscribtionRequestListener);
			
		} else {
			LOGGER.wFormat("[subscribeToAsset] (Unknown Asset Type) ASSETTYPE: %s, ASSETID: %s", 
					assetType, assetId);
		}
	}
	
	protected void unsubscribeFromAsset(AssetType assetType, String assetId) {
		if (AssetType.CONTAINER.equals(assetType)) {
			mWatchlistAgent.unsubscribeContainer(assetId, mWatchlistSubscribtionRequestListener);
			
		} else {
			LOGGER.wFormat("[unsubscribeFromAsset] (Unknown Asset Type) ASSETTYPE: %s, ASSETID: %s", 
					assetType, assetId);
		}
	}
	
	// called by the watchlist agent after checking whether the asset is subscribed
	protected final WatchlistAgent.WatchlistRequestListener<Boolean> mWatchlistSubCheckRequestListener = 
		new WatchlistAgent.WatchlistRequestListener<Boolean>() {
		// An absent result counts as not subscribed; Optional.of(true) sets mSubscribed to true
		// and shows the remove icon.
		@Override
		public void onComplete(Optional<Boolean> optData) {
			// check subscribed flag
			mSubscribed = optData.isPresent() ? optData.get() : false;
			
			// update icon
			final int iconId = getIconId(mSubscribed);
			setIcon(iconId);
		}

		@Override
		public void onError(Exception e) {
			// Errors are only logged, leaving mSubscribed and the current icon unchanged.
			LOGGER.iFormat("[onError] E: %s", e);
		}
	};
	
	// called by the watchlist agent after the subscription has been added/removed
	protected final WatchlistAgent.WatchlistRequestListener<Boolean> mWatchlistSubscribtionRequestListener = 
		new WatchlistAgent.WatchlistRequestListener<Boolean>() {
		@Override
		public void onComplete(Optional<Boolean> optData) {
			// The result value is ignored; updateIcon queries the agent again so the flag and icon
			// match the state after the change.
			updateIcon();
		}

		@Override
		public void onError(Exception e) {
			LOGGER.iFormat("[onError] E: %s", e);
		}
	};
	
	@Override
	public boolean performClick() {
		LOGGER.v("[performClick]");
		
		// Runs any OnClickListener or action handler first; the factory gives watch-list buttons
		// no handler, so the toggle below runs once per click whatever super returns.
		final boolean ret = super.performClick();
		
		// toggle subscription
		toggleSubscription();
		
		return ret;
	}
}
