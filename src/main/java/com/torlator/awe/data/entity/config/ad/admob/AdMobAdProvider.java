/*
 * Holds the AdMob settings read from an AdMobAdProviderBuilder: an ssid, a network ID, an
 * environment string, a beacon flag, and per-AppLocation ad units and callbacks. The constructor
 * copies each scalar once, so later builder changes to those values do not reach this object. The
 * two maps, however, are the builder's own instances. Edits made to them through the builder are
 * therefore still visible here.
 */
package com.torlator.awe.data.entity.config.ad.admob;

import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;

import java.util.Collections;
import java.util.Map;

public class AdMobAdProvider extends BannerAdProvider {

    private String mSsid;
    private boolean mDoubleClickBeaconEnabled;
    private String mAdNetworkId;
    private String mEnvironment;
    private Map<AppLocation,AdUnit> mAdUnits;
    private Map<AppLocation, AdCallback> mLocationCallbacks;

    public AdMobAdProvider(AdMobAdProviderBuilder builder) {
        super(builder);
        mSsid = builder.getSsid();
        mDoubleClickBeaconEnabled = builder.isDoubleClickBeaconEnabled();
        mAdNetworkId = builder.getAdNetworkId();
        mEnvironment = builder.getEnvironment();
        mAdUnits = builder.getAdUnits();
        mLocationCallbacks = builder.getCallbacks();
    }

    public String getSsid() {
        return mSsid;
    }

    public boolean isDoubleClickBeaconEnabled() {
        return mDoubleClickBeaconEnabled;
    }

    public String getAdNetworkId() {
        return mAdNetworkId;
    }

    /**
     * Provides the target environment
     * @return The environment as a string
     */
    public String getEnvironment() {
        return mEnvironment;
    }

    public Map<AppLocation, AdUnit> getAdUnits() {
        // Wraps the map in a read-only view but keeps a null as null instead of turning it into an
        // empty map, so callers must check for null.
        return mAdUnits == null? null : Collections.unmodifiableMap(mAdUnits);
    }

    public AdUnit getAdUnit(AppLocation location) {
        // Returns null in two cases: when no map was set and when the map has no entry for the
        // location.
        return mAdUnits == null? null : mAdUnits.get(location);
    }

    public Map<AppLocation, AdCallback> getCallbacks() {
        return mLocationCallbacks == null ? null : Collections.unmodifiableMap(mLocationCallbacks);
    }

    public AdCallback getCallback(AppLocation location) {
        // Like getAdUnit, this returns null both when the map is unset and when the location is
        // absent.
        return  mLocationCallbacks == null ? null : mLocationCallbacks.get(location);
    }
}
