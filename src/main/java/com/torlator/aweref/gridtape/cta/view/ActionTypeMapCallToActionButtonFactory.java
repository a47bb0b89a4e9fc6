/*
 * Builds call-to-action buttons by looking up the action type of a CallToAction in this map, which
 * pairs each ActionType with an icon resource and a button class. Callers fill the map through put
 * before calling buildButton. Watch-list actions get a WatchlistCallToActionButton wired to the
 * shared WatchlistAgent. Every other type gets an instance of its configured class, made by
 * reflection. Each button then receives the action, icon and text, and all but watch-list buttons
 * also get the action handler.
 */
package com.torlator.aweref.gridtape.cta.view;

import android.content.Context;

import com.torlator.awe.data.entity.gridtape.cta.ActionType;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.log.Logger;
import com.google.common.base.MoreObjects;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ActionTypeMapCallToActionButtonFactory extends HashMap<ActionType, ActionTypeMapCallToActionButtonFactory.ButtonConfig>
	implements CallToActionButtonFactory {
	
	private static final long serialVersionUID = -3918540312307260667L;
	private static final Logger LOGGER = new Logger(ActionTypeMapCallToActionButtonFactory.class);
	
	private final WatchlistAgent mWatchlistAgent;
	
	public ActionTypeMapCallToActionButtonFactory(WatchlistAgent watchlistAgent) {
		mWatchlistAgent = watchlistAgent;
	}
	
	@Override
	public ButtonConfig put(ActionType actionType, ButtonConfig buttonConfig) {
		return super.put(actionType, buttonConfig);
	}
	
	public ButtonConfig get(ActionType actionType) {
		return super.get(actionType);
	}
	
	@Override
	public CallToActionButton buildButton(Context context, ActionHandler actionHandler, 
		CallToAction callToAction) throws FailToBuildException {
		CallToActionButton button;
		
		ActionType actionType = callToAction.getAction().getActionType();
		
		// do we have an entry for this action type
		ButtonConfig config = get(actionType);
		// A missing entry fails the build even for WATCH_LIST, because the icon below still comes
		// from the config.
		if (config == null) {
			throw new FailToBuildException("No ButtonConfig for ActionType: " + actionType);
			
		} else {
			try {
				LOGGER.v("[buildButton] actionType=", actionType, ", config=", config);
				
				// if it is a watchlist cta, use the prebuilt watchlistcta
				if (ActionType.WATCH_LIST.equals(actionType)) {
					button = new WatchlistCallToActionButton(context, mWatchlistAgent);
					
				} else {
					// invoke the CallToActionButton constructor
					Constructor<? extends CallToActionButton> ctor = 
						config.getButtonClazz().getConstructor(Context.class);
					button = ctor.newInstance(context);
				}
				
				// apply various properties; the watch list button toggles the subscription itself, so
				// it gets no handler that would toggle it a second time
				button.setActionHandler(ActionType.WATCH_LIST.equals(actionType) ? null : actionHandler);
				button.setAction(callToAction.getAction());
				// For a watch-list button this icon is only a starting value: attaching it to a
				// window runs updateIcon, which replaces it with the add or remove icon.
				button.setIcon(config.getIconResource());
				button.setText(callToAction.getText());
				
			} catch (Exception e) {
				// Reflection failures and any runtime exception from the setters come out as
				// FailToBuildException, keeping the cause and reusing its message.
				throw new FailToBuildException(e.getMessage(), e);
			}
		}
		
		return button;
	}

	public static class ButtonConfig {
		private final int mIconResource;
		private final Class<? extends CallToActionButton> mButtonClazz;
		
		public ButtonConfig(int iconResource, Class<? extends CallToActionButton> buttonClazz) {
			mIconResource = iconResource;
			mButtonClazz = buttonClazz;
		}
		
		public int getIconResource() { return mIconResource; }
		
		public Class<? extends CallToActionButton> getButtonClazz() { return mButtonClazz; }
		
		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("icon", mIconResource)
					.add("clazz", mButtonClazz.toString()).toString();
		}
	}
}
