// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): ad session setting CreativeType.
package com.iab.omid.library.discovery2.adsession;

public enum CreativeType {
    VIDEO,
    AUDIO,
    HTML_DISPLAY,
    NATIVE_DISPLAY
}
