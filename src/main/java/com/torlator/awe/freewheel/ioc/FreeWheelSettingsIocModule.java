/*
 * Builds FreeWheel settings from the feed configuration's video ad provider. It copies the network
 * ids, server URL and profile, and picks the site section by device class. If the feed config or
 * its provider is null, the adapter is returned with none of these values set.
 */
package com.torlator.awe.freewheel.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.ad.freewheel.FreewheelAdProvider;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.freewheel.FreeWheel;
import com.torlator.awe.freewheel.FreeWheelSettingsAdapter;
import com.torlator.awe.ioc.IocModule;
import com.torlator.tools.Log;

import dagger.Module;
import dagger.Provides;

import java.util.Map;

/**
 * complete = false lets FeedConfig and AppConfig be bound by other modules.
 */
@Module(
		complete = false,
		library = true,
		injects = FreeWheel.Settings.class
)
public class FreeWheelSettingsIocModule implements IocModule {
	private static final String TAG = FreeWheelSettingsIocModule.class.getSimpleName();
	private static final String FREEWHEEL_PHONE = "Phone";
	private static final String FREEWHEEL_TABLET = "Tablet";

	public FreeWheelSettingsIocModule() {
	}

	@Provides
	public FreeWheel.Settings provideFreeWheelSettings(FeedConfig aweConfig, AppConfig appConfig) {
		FreeWheelSettingsAdapter freeWheelSettings = new FreeWheelSettingsAdapter();
        Log.d(TAG,"Freewheel---/config: pulling FreeWheel settings from aweConfig  ...");
		if (aweConfig != null && aweConfig.getVideoAdProvider() != null) {

			// The provider is cast without a check, so any type other than FreewheelAdProvider
			// throws ClassCastException here.
			FreewheelAdProvider freewheelAdProvider = (FreewheelAdProvider) aweConfig.getVideoAdProvider();
			freeWheelSettings.setNetworkID(freewheelAdProvider.getNetworkId());
            freeWheelSettings.setVideoAssetNetworkID(freewheelAdProvider.getVideoAssetNetworkId());
            freeWheelSettings.setSiteSectionNetworkID(freewheelAdProvider.getSiteSectionNetworkId());
			freeWheelSettings.setServerURL(freewheelAdProvider.getServerUrl());
			freeWheelSettings.setProfileDescriptor(freewheelAdProvider.getProfile());

			Map<String, String> siteSectionIds = freewheelAdProvider.getSiteSectionCustomIds();
			DeviceClass deviceClass = appConfig.getDeviceClass();
			// Phones read the "Phone" entry and every other device class reads the "Tablet" entry.
			// A missing entry sets a null site section.
			if (deviceClass.isPhone()) {
				freeWheelSettings.setSiteSectionID(siteSectionIds.get(FREEWHEEL_PHONE));
			} else {
				freeWheelSettings.setSiteSectionID(siteSectionIds.get(FREEWHEEL_TABLET));
			}

		}

		return freeWheelSettings;
	}
}
