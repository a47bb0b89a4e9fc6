// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): media event value PlayerState.
package com.iab.omid.library.discovery2.adsession.media;

public enum PlayerState {
    MINIMIZED,
    COLLAPSED,
    NORMAL,
    EXPANDED,
    FULLSCREEN
}
