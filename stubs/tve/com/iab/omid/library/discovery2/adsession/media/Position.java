// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): media event value Position.
package com.iab.omid.library.discovery2.adsession.media;

public enum Position {
    PREROLL,
    MIDROLL,
    POSTROLL,
    STANDALONE
}
