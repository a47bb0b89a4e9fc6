/*
 * Adobe Pass agent that passes every dependency to the framework agent and overrides only the
 * intent used to show the login screen.
 */
package com.alsania.watcher.adobepass;

import android.content.Context;
import android.content.Intent;

import com.torlator.awe.adobepass.AdobePassAgent;
import com.torlator.awe.adobepass.configuration.RequestorConfiguration;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.device.DeviceClass;
import com.alsania.watcher.adobepass.authentication.SNIAPAuthenticationActivity;

public class SNIAdobePassAgent extends AdobePassAgent {

    /**
     * Every argument goes straight to the parent; this class stores nothing itself.
     */
    public SNIAdobePassAgent(Context context, DeviceClass deviceClass,
                             MvpdEndpoint mvpdEndpoint,
                             MvpdListApiAdapter mvpdApiAdapter,
                             RequestorConfiguration requestorConfig) {
        super(context, deviceClass, mvpdEndpoint, mvpdApiAdapter, requestorConfig);
    }

    @Override
    public Intent getAuthenticationActivityIntent(Context context, String analyticsBrowseSection) {
        return SNIAPAuthenticationActivity.getLoginIntent(context, analyticsBrowseSection);
    }
}
