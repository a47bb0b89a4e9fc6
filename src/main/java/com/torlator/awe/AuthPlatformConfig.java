/*
 * Pairs an auth platform name with its untyped config; one platform name is a constant.
 */
package com.torlator.awe;

public class AuthPlatformConfig {

    public static final String AUTH_PLATFORM_ADOBE_PASS = "adobepass";

    public String authPlatform;
    public Object authPlatformConfig;

    public static final class AdobePassConfig {

    }
}
