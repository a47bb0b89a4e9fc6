/*
 * Collects AdMob settings through setters and passes itself to the AdMobAdProvider constructor,
 * which reads each value back through the getters. The setters return void, so calls cannot be
 * chained. Strings and maps that are never set stay null, and the beacon flag defaults to false.
 */
package com.torlator.awe.data.entity.config.ad.admob;

import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.data.entity.config.ad.BannerAdProviderBuilder;

import java.util.Map;

/**
 * Builder for config params related to AdMob.
 */
public class AdMobAdProviderBuilder extends BannerAdProviderBuilder<AdMobAdProvider> {

    private String mSsid;
    private boolean mDoubleClickBeaconEnabled;
    private String mAdNetworkId;
    private String mEnvironment;
    private Map<AppLocation, AdUnit> mAdUnits;
    /**
     * The map is stored exactly as given, not copied, and every provider built from this builder
     * shares this same instance.
     */
    private Map<AppLocation, AdCallback> mLocationCallbacks;

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public boolean isDoubleClickBeaconEnabled() {
        return mDoubleClickBeaconEnabled;
    }

    public void setDoubleClickBeaconEnabled(boolean enabled) {
        mDoubleClickBeaconEnabled = enabled;
    }

    public String getAdNetworkId() {
        return mAdNetworkId;
    }

    public void setAdNetworkId(String adNetworkId) {
        mAdNetworkId = adNetworkId;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    public void setEnvironment(String environment) {
        mEnvironment = environment;
    }

    public Map<AppLocation, AdUnit> getAdUnits() {
        return mAdUnits;
    }

    public void setAdUnits(Map<AppLocation,AdUnit> adUnits) {
        mAdUnits = adUnits;
    }

    public Map<AppLocation, AdCallback> getCallbacks() {
        return mLocationCallbacks;
    }

    public void setCallbacks(Map<AppLocation, AdCallback> locationCallbacks) {
        mLocationCallbacks = locationCallbacks;
    }

    @Override
    public AdMobAdProvider build() {
        return new AdMobAdProvider(this);
    }
}
