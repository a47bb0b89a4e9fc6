/*
 * Pairs a banner ad platform name with its untyped config object.
 */
package com.torlator.awe;

public class AweAdPlatform {
    public String bannerAdPlatform;
    public Object bannerAdPlatformConfig;
}
