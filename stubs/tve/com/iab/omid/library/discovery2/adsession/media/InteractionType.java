// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): media event value InteractionType.
package com.iab.omid.library.discovery2.adsession.media;

public enum InteractionType {
    CLICK,
    INVITATION_ACCEPTED
}
