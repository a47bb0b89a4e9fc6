// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): the partner, service script and verification scripts of a native ad session.
package com.iab.omid.library.discovery2.adsession;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScript;
    private final List<VerificationScriptResource> verificationScriptResources;

    private AdSessionContext(Partner partner, String omidJsScript, List<VerificationScriptResource> resources) {
        this.partner = partner;
        this.omidJsScript = omidJsScript;
        this.verificationScriptResources = new ArrayList<>(resources);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        if (omidJsScript == null || omidJsScript.isEmpty()) throw new IllegalArgumentException("OM SDK JS is empty");
        return new AdSessionContext(partner, omidJsScript, resources);
    }

    public Partner getPartner() {
        return partner;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return verificationScriptResources;
    }
}
