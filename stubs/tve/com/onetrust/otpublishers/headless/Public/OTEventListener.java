// Stand-in for the OneTrust consent SDK (OTEventListener): the choices made in the preference center.
package com.onetrust.otpublishers.headless.Public;

public abstract class OTEventListener {
    public abstract void onBannerClickedAcceptAll();

    public abstract void onPreferenceCenterAcceptAll();

    public abstract void onPreferenceCenterConfirmChoices();
}
