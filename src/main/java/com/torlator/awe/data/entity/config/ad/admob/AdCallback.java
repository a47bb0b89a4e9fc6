/*
 * Fills in a callback URL template in two stages. The network ID and device placeholders are
 * replaced once, at construction. The random and show-name placeholders are replaced on each
 * getCallbackURL call, so every request gets a fresh random value.
 */
package com.torlator.awe.data.entity.config.ad.admob;

import com.torlator.awe.device.DeviceClass;

/**
 * Parameterized AdMob callback URL
 */
public class AdCallback {

    public static final String EXP_NETWORK_ID = "#{adNetworkID}";
    public static final String EXP_DEVICE = "#{device}";
    public static final String EXP_RANDOM = "#{doubleclickrandom}";
    public static final String EXP_SHOW_NAME = "#{SHOW_NAME}";

    private String callbackURL;

    /**
     * Neither networkId nor the device string may be null, because String.replace throws
     * NullPointerException on a null replacement.
     */
    public AdCallback(String callbackURL, String networkId, DeviceClass deviceClass) {
        this.callbackURL = callbackURL
             .replace(EXP_NETWORK_ID, networkId)
             .replace(EXP_DEVICE, deviceClass.toAdCofigString());
    }

    public String getCallbackURL () {
        // Produces a 10-digit value from 1000000000 to 9999999999. Math.random() is below 1, so
        // the floored part stays below 9000000000.
        String randomString = Long.toString(1_000_000_000L + (long) Math.floor(Math.random() * 9_000_000_000L));
        return callbackURL.replace(EXP_RANDOM, randomString);
    }

    public String getCallbackURL (String showName) {
        return getCallbackURL().replace(EXP_SHOW_NAME, showName);
    }
}
