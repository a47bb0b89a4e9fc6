package com.alsania.watcher.freewheel;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.ad.freewheel.FreewheelAdProvider;
import com.torlator.awe.freewheel.FreeWheelSettingsAdapter;
import com.torlator.tools.Log;

/**
 * SNIFreeWheelSettings holds the FreeWheel config parameters/settings, filled in from the feed config's
 * video ad provider.
 */
public class SNIFreeWheelSettings extends FreeWheelSettingsAdapter {
	private static final String TAG = SNIFreeWheelSettings.class.getSimpleName();
	/**
	 * Single shared instance. SNIFreeWheelSettingsIocModule and SNIFreewheelAdFragment both write
	 * into this one object, so the feed-config network settings and the fragment's site section id
	 * are kept together.
	 */
	private static SNIFreeWheelSettings sSettings = null;
	
	/**
	 * provides the freewheel settings object, either created (the first time) or as a cached ref to the
	 * already created object
	 */
	public static SNIFreeWheelSettings getInstance(){
		if(sSettings==null){
			sSettings = new SNIFreeWheelSettings();
		}
		return sSettings;
	}
	
	private SNIFreeWheelSettings(){
		super();
	}
	
	/**
	 * Set configuration variables from AWEConfig
	 */
	@SuppressWarnings("unchecked")
	public void setConfig(FeedConfig aweConfig, AppConfig appConfig) {
		Log.d(TAG, "Freewheel---/config: pulling FreeWheel settings from aweConfig  ...");

		// Check to ensure that videoAdProvider exists
		if (aweConfig != null && aweConfig.getVideoAdProvider() != null) {
			// Set the FreeWheel general settings
			FreewheelAdProvider adConfig = (FreewheelAdProvider) aweConfig.getVideoAdProvider();
			// This is only reached when the feed config has a video ad provider. Otherwise every
			// value set earlier stays as it was. The cast assumes the provider is a
			// FreewheelAdProvider.
			setNetworkID(adConfig.getNetworkId());
			setVideoAssetNetworkID(adConfig.getVideoAssetNetworkId());
			setSiteSectionNetworkID(adConfig.getSiteSectionNetworkId());
			setServerURL(adConfig.getServerUrl());
			setProfileDescriptor(adConfig.getProfile());
		}
	}
}
