package com.torlator.awe.video.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.torlator.awe.R;
import com.torlator.awe.configuration.AweConfiguration;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.wifi.WifiLostEvent;
import com.torlator.awe.video.events.wifi.WifiRestoredEvent;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.tools.Log;
import com.torlator.tools.NetworkTools;

/**
 * Setters and init() must run before onResume(): the checks there read mContext and
 * mConfiguration, and showWifiDialog() uses mWifiDialog without a null check.
 */
public class DefaultNetworkStateController implements NetworkStateController {
	
	private static final String TAG = DefaultNetworkStateController.class.getSimpleName();

	// event bus (for publishing network state change events)
	private EventBus mEventBus;
	
	// configuration (for checking if video over wifi only)
	private AweConfiguration mConfiguration;
	
	// fragment manager (for showing/adjusting dialogs)
	private FragmentManager mFragmentManager;

	// context (needed for network state)
	private Context mContext;
	
	// dialog fragment (for showing the player lost network dialog) 
	private DialogFragment mWifiDialog;
	
	// receiver for wifi state (used to detect wifi changes)
	private BroadcastReceiver mWifiStateReceiver = null;
	
	@Override
	public void init() {
		mWifiDialog = SimpleDialogFragment.newInstance(
				R.string.awe_video_over_lost_wifi_title,
				R.string.awe_video_over_wifi_only_message,
				R.string.ok);
	}


	@Override
	public void setEventBus(EventBus eventBus) {
		mEventBus = eventBus;
	}


	@Override
	public void setConfiguration(AweConfiguration configuration) {
		mConfiguration = configuration;
	}

	@Override
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public void onResume() {
		// Registration is a no-op when a receiver already exists, so repeated onResume() calls
		// never register twice.
		registerWifiStateReceiver();
		// The wifi-only warning takes precedence over finishing. If the device is still off wifi
		// when the dialog is dismissed, the dismiss listener finishes the activity.
		if(needToShowLostWifiDialog()){
			showWifiDialog();
		} else if(!NetworkTools.isNetworkConnected(mContext)){
			onInvalidNetworkState();
		}
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume(), so broadcasts are only handled while resumed.
		unregisterWifiStateReceiver();
	}

	/**
	 * register a receiver for wifi state
	 */
	protected void registerWifiStateReceiver() {
		if(mWifiStateReceiver == null){
			mWifiStateReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.v(TAG, "onReceiveWifiState()");

					// determine if need to show wifi dialog
					if(needToShowLostWifiDialog()){
						showWifiDialog();
						// WifiLostEvent is only published from broadcasts, not from the onResume()
						// check.
						publishEvent(new WifiLostEvent());
					}
					
					// else, check for general network disconnect
					else if(!NetworkTools.isNetworkConnected(mContext)){
						onInvalidNetworkState();
					}
					
					// else, network or wifi restored. 
					else {
						
						// dismiss wifi dialog if connected to wifi
						if(NetworkTools.isWifiConnected(mContext)){
							// Runs on any connectivity broadcast while on wifi, so
							// WifiRestoredEvent can be published even when no dialog was showing.
							hideWifiDialog();
							publishEvent(new WifiRestoredEvent());
						}
						
					}
					
				}
			};
			IntentFilter filter = new IntentFilter();
			// CONNECTIVITY_ACTION fires for any network change, not only wifi; onReceive sorts out
			// which case applies.
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mWifiStateReceiver, filter);
		}
	}
	
	/**
	 * Unregister the current wifi state receiver
	 */
	protected void unregisterWifiStateReceiver() {
		if(mWifiStateReceiver != null){
			Log.d(TAG, "unregisterWifiStateReceiver");
			mContext.unregisterReceiver(mWifiStateReceiver);
			// Cleared so the next onResume() builds and registers a fresh receiver.
			mWifiStateReceiver = null;
		}
	}
	
	/**
	 * Checks the state of network and wifi availability as well as the configuration to determine if
	 * a wifi warning should be shown. 
	 * @return true if an alert for losing wifi should be shown
	 */
	protected boolean needToShowLostWifiDialog() {
		boolean result = false;
		
		// only when the dialog isn't already showing
		if(mWifiDialog == null || mWifiDialog.getDialog() == null){
			
			// get whether we are over wifi only
			final boolean overWiFiOnly = isWifiOnly();
			
			// connected, but not over wifi
			result = overWiFiOnly && NetworkTools.isNetworkConnected(mContext) && !NetworkTools.isWifiConnected(mContext);
		}
		
		return result;
	}

	/**
	 * Shows a dialog notifying the user that they have lost wifi when wifi only video
	 * is enabled in the configuration.
	 */
	protected void showWifiDialog() {
		
		// show dialog
		mWifiDialog.show(mFragmentManager, "wifiOnly");
		// Runs the show transaction immediately so getDialog() below is not null.
		mFragmentManager.executePendingTransactions();
		
		// handle dialog dismiss
		mWifiDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// let the fragment run its own dismiss handling as well
				mWifiDialog.onDismiss(dialog);
				final boolean overWiFiOnly = isWifiOnly();
				// State is re-checked at dismiss time. The activity finishes only if it is still
				// connected off wifi under wifi-only; if wifi returned meanwhile, it stays open.
				if(NetworkTools.isNetworkConnected(mContext)
						&& !NetworkTools.isWifiConnected(mContext) && overWiFiOnly){
					onInvalidNetworkState();
				}
			}
		});
		
	}
	
	/**
	 * Called when an invalid network state has been determined in onResume, on receiving a wifi state change
	 * dialog dismiss, etc.
	 */
	protected void onInvalidNetworkState() {
		// Only an Activity context is finished; for any other context an invalid network state is
		// ignored.
		if(mContext instanceof Activity){
			((Activity) mContext).finish();
		}
	}
	
	/**
	 * Checks the configuration for whether video is allowed over wifi only
	 * @return true if video can only play over wifi
	 */
	protected final boolean isWifiOnly() {
		// Unboxing cast: a null value throws NullPointerException and a non-Boolean throws
		// ClassCastException.
		return (Boolean) mConfiguration.getValue(AweConfiguration.VIDEO_OVER_WIFI_ONLY);
	}

	
	/**
	 * Hides the dialog that is shown when the wifi is lost
	 */
	protected void hideWifiDialog() {
		if(mWifiDialog != null && mWifiDialog.getDialog() != null){
			mWifiDialog.dismiss();
		}
	}
	

	/**
	 * Always call this instead of eventBus.publish() directly
	 * to ease null handling.
	 * 
	 * @param event
	 */
	protected final void publishEvent(Event event) {
		// Without an event bus, events are dropped with only a log line.
		if (mEventBus != null) {
			mEventBus.publish(event);
		} else {
			Log.v(TAG, "Could not publish event. EventBus was null");
		}
	}


}
