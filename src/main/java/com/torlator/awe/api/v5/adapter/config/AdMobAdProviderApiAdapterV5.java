/*
 * Builds a banner AdMobAdProvider from a config object that holds a global section plus one
 * section per device class, and reads only the section named by the DeviceClass given to the
 * constructor. fromJson first copies the global values into one AdMobAdProviderBuilder, then reads
 * the device section from it. That section gives ad units for the home, show-list and episode-page
 * locations, and callback slots for those three plus launch and show page. The global step must
 * run first, because ad unit ids and callbacks both read the ad network id back from the builder.
 */
package com.torlator.awe.api.v5.adapter.config;

import android.text.TextUtils;

import com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter;
import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.data.entity.config.ad.admob.AdCallback;
import com.torlator.awe.data.entity.config.ad.admob.AdMobAdProvider;
import com.torlator.awe.data.entity.config.ad.admob.AdMobAdProviderBuilder;
import com.torlator.awe.data.entity.config.ad.admob.AdSize;
import com.torlator.awe.data.entity.config.ad.admob.AdUnit;
import com.torlator.awe.device.DeviceClass;
import com.torlator.tools.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAdProviderApiAdapterV5 implements BannerAdProviderApiAdapter {
	private static final String TAG = AdMobAdProviderApiAdapterV5.class.getSimpleName();
	public static final String CONFIG_KEY = AdMobAdProviderApiAdapterV5.class.getSimpleName();

	/**
	 * This placeholder token inside an ad unit id is replaced by the global ad network id.
	 */
	private static final String EXP_AD_NETWORK_ID = "#{adNetworkID}";

	private static final String JSON_KEY_GLOBAL = "global";
	public static final String JSON_LOCATION_HOME = "home";
	public static final String JSON_LOCATION_LAUNCH = "launch";
	public static final String JSON_LOCATION_SHOW_LIST = "showlist";
	public static final String JSON_LOCATION_SHOW_PAGE = "showpage";
	public static final String JSON_LOCATION_EPISODE_PAGE = "episodepage";

	private static final String JSON_KEY_SSID = "#{ssid}";
	private static final String JSON_KEY_ENVIRONMENT = "#{environment}";
	public static final String JSON_CALLBACK_URL = "doubleClickCallbackURL";
	private static final String JSON_KEY_DOUBLE_CLICK_BEAKON_ENABLED = "doubleClickBeaconEnabled";

	public static final String JSON_KEY = "adSize";
	public static final String JSON_AD_MOB_AD_UNIT_ID = "adMobAdUnitID";
	private static final String JSON_KEY_AD_NETWORK_ID = "#{adNetworkID}";
	public static final String JSON_WIDTH = "#{width}";
	public static final String JSON_HEIGHT = "#{height}";
	
	/**
	 * Selects which device-class section is read; its JSON string form is the key looked up in the
	 * config.
	 */
	private DeviceClass mDeviceClass;
	
	public AdMobAdProviderApiAdapterV5(DeviceClass deviceClass) {
		mDeviceClass = deviceClass;
	}	

	@Override
	public AdMobAdProvider fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	@Override
	public AdMobAdProvider fromJson(JSONObject jsonObject) throws JSONException {
		AdMobAdProviderBuilder apb = new AdMobAdProviderBuilder();

		// A missing global section or any missing global value throws out of fromJson, so no
		// provider is built.
		configureGlobalValues(apb, jsonObject.getJSONObject(JSON_KEY_GLOBAL));

		try {
			// The builder keeps whatever the device step had set before it failed, so a partial
			// device failure still yields a provider with the global values.
			configureDeviceClass(apb, jsonObject, mDeviceClass);
		} catch(JSONException e) {
			// If configuring the device class fails, log this and move on.
			Log.e(TAG, "Failed to configure deviceClass: " + mDeviceClass.toJsonString() + " due to " + e.getMessage());
		}

		return apb.build();
		
	}
	
	private static void configureGlobalValues(AdMobAdProviderBuilder apb, JSONObject jsonObject) throws JSONException {
		Log.d(TAG, "configuring global values");
		apb.setSsid(jsonObject.getString(JSON_KEY_SSID));
		apb.setDoubleClickBeaconEnabled(jsonObject.getBoolean(JSON_KEY_DOUBLE_CLICK_BEAKON_ENABLED));
		apb.setAdNetworkId(jsonObject.getString(JSON_KEY_AD_NETWORK_ID));
		apb.setEnvironment(jsonObject.getString(JSON_KEY_ENVIRONMENT));
	}
	
	private static void configureDeviceClass(AdMobAdProviderBuilder apb, JSONObject jsonObject, DeviceClass deviceClass) throws JSONException {
		Log.d(TAG, "configuring device class " + deviceClass.toJsonString());
		String deviceClassName = deviceClass.toJsonString();
		// A missing section for this device class throws here, before anything from it reaches the
		// builder.
		JSONObject jsonDevice = jsonObject.getJSONObject(deviceClassName);
		
		Map<AppLocation, AdUnit> adUnits = new HashMap<AppLocation, AdUnit>();
		// Each location object is fetched with getJSONObject, so a missing home, show-list or
		// episode-page entry throws and ends this method. Bad contents inside an entry are handled
		// in configureAdUnit instead.
		configureAdUnit(apb, adUnits, AppLocation.HOME, jsonDevice.getJSONObject(JSON_LOCATION_HOME));
		configureAdUnit(apb, adUnits, AppLocation.SHOW_LIST, jsonDevice.getJSONObject(JSON_LOCATION_SHOW_LIST));
		configureAdUnit(apb, adUnits, AppLocation.EPISODE, jsonDevice.getJSONObject(JSON_LOCATION_EPISODE_PAGE));
		apb.setAdUnits(adUnits);
		
		Map<AppLocation, AdCallback> locationCallbacks = new HashMap<AppLocation, AdCallback>();
		// The ad units are already on the builder at this point, so if a later location such as
		// launch is missing, the units stay set but no callbacks are set.
		configureSlot(apb, locationCallbacks, AppLocation.LAUNCH, deviceClass, jsonDevice.getJSONObject(JSON_LOCATION_LAUNCH));
		configureSlot(apb, locationCallbacks, AppLocation.SHOW, deviceClass ,jsonDevice.getJSONObject(JSON_LOCATION_SHOW_PAGE));
		configureSlot(apb, locationCallbacks, AppLocation.HOME, deviceClass, jsonDevice.getJSONObject(JSON_LOCATION_HOME));
		configureSlot(apb, locationCallbacks, AppLocation.EPISODE, deviceClass, jsonDevice.getJSONObject(JSON_LOCATION_EPISODE_PAGE));
		configureSlot(apb, locationCallbacks, AppLocation.SHOW_LIST, deviceClass, jsonDevice.getJSONObject(JSON_LOCATION_SHOW_LIST));
		apb.setCallbacks(locationCallbacks);
	}

	/**
	 * Substitutes the network id token in adMobAdUnitID: with a network id of 123, the token
	 * becomes 123 and the rest of the id is kept. It then adds one AdSize per adSize entry. The
	 * unit is stored under its location only when an adSize array is present. Any JSON error, such
	 * as a missing id or a bad size entry, is logged and drops the whole unit.
	 */
	private static void configureAdUnit(AdMobAdProviderBuilder apb,	Map<AppLocation, AdUnit> adUnits, AppLocation name,	JSONObject jsonObject) {
		Log.d(TAG, "configuring ad unit " + name);
		try {
			String adUnitId = jsonObject.getString(JSON_AD_MOB_AD_UNIT_ID);
			AdUnit adUnit = new AdUnit(adUnitId.replace(EXP_AD_NETWORK_ID, apb.getAdNetworkId()));
			Log.d(TAG, "found adUnit AdMob id " + adUnit.getAdMobId());
			JSONArray adUnitsJson = jsonObject.optJSONArray(JSON_KEY);
			if (adUnitsJson != null) {
				for (int i=0; i<adUnitsJson.length(); i++) {
					JSONObject jsonAdSize = adUnitsJson.getJSONObject(i);
					AdSize adSize = new AdSize(jsonAdSize.getInt(JSON_WIDTH), jsonAdSize.getInt(JSON_HEIGHT));
					adUnit.addAdSize(adSize);
				}
				adUnits.put(name, adUnit);
			}
			Log.d(TAG, "configured ad unit with key " + name);
		} catch (JSONException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	private static void configureSlot(AdMobAdProviderBuilder apb, Map<AppLocation, AdCallback> locationCallbacks, AppLocation callbackKey, DeviceClass deviceClass, JSONObject jsonObject) throws JSONException {
		// optString does not throw here. A missing or empty callback URL leaves the slot without a
		// callback instead of failing.
		String callbackURL = jsonObject.optString(JSON_CALLBACK_URL);
		if (!TextUtils.isEmpty(callbackURL)) {
			Log.d(TAG, "configuring callback slot " + callbackKey.toString());
			// Each callback carries the global ad network id and the device class.
			AdCallback callback = new AdCallback(callbackURL, apb.getAdNetworkId(), deviceClass);
			locationCallbacks.put(callbackKey, callback);
		} else {
			Log.d(TAG, "no callback for slot " + callbackKey.toString());
		}
	}
}
