/*
 * Holds one literal int as a constant that callers inline at compile time.
 */
package com.veltavo.player.cast.chromecast;

public final class ChromecastResourceId {
    public static final int resourceId = 2131428242;
}
