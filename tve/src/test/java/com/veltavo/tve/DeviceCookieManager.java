package com.veltavo.tve;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The cookie store as on a device, where a null cookie is not set (the device logs it); Robolectric's
 * own store throws on it.
 */
@Implements(CookieManager.class)
public class DeviceCookieManager {

    private static RoboCookieManager cookies;

    @Resetter
    public static void reset() {
        cookies = null;
    }

    @Implementation
    protected static CookieManager getInstance() {
        if (cookies == null) {
            cookies = new RoboCookieManager() {
                @Override
                public void setCookie(String url, String value) {
                    if (value != null) {
                        super.setCookie(url, value);
                    }
                }
            };
        }
        return cookies;
    }
}
