// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler.models.Mvpd): a TV provider the
// user can sign in with.
package com.adobe.adobepass.accessenabler.models;

import java.io.Serializable;

public class Mvpd implements Serializable {

    private final String mId;
    private final String mDisplayName;
    private final String mSpUrl;

    public Mvpd(String id, String displayName, String spUrl) {
        mId = id;
        mDisplayName = displayName;
        mSpUrl = spUrl;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getSpUrl() {
        return mSpUrl;
    }

    @Override
    public String toString() {
        return "Mvpd[" + mId + ", " + mDisplayName + "]";
    }
}
