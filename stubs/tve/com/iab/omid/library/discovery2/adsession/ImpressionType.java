// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): ad session setting ImpressionType.
package com.iab.omid.library.discovery2.adsession;

public enum ImpressionType {
    VIEWABLE,
    BEGIN_TO_RENDER,
    DEFINED_BY_JAVASCRIPT,
    UNSPECIFIED
}
