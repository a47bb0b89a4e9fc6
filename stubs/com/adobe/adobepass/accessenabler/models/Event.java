// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler.models.Event): the kind of a
// sendTrackingData report.
package com.adobe.adobepass.accessenabler.models;

public class Event {

    /** Sent after an authentication check: data is {"true", mvpd id, user GUID} or {"false"}. */
    public static final int AUTHENTICATION_CHECKED = 0;

    private final int mType;

    public Event(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
