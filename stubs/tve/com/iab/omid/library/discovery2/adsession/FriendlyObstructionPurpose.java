// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): ad session setting FriendlyObstructionPurpose.
package com.iab.omid.library.discovery2.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
