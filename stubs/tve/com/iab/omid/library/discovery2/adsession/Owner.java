// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): ad session setting Owner.
package com.iab.omid.library.discovery2.adsession;

public enum Owner {
    NATIVE,
    JAVASCRIPT,
    NONE
}
