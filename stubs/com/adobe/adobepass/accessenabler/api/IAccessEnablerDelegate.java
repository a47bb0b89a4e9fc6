// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate): the
// callbacks through which AccessEnabler answers; the method set is the one AdobePassAgent implements.
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;

public interface IAccessEnablerDelegate {

    /** status is AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS or ACCESS_ENABLER_STATUS_ERROR. */
    void setRequestorComplete(int status);

    /** status 1 means authenticated; 0 comes with one of AccessEnabler's error descriptions. */
    void setAuthenticationStatus(int status, String errorCode);

    void setToken(String token, String resourceId);

    void tokenRequestFailed(String resourceId, String errorCode, String errorDescription);

    void selectedProvider(Mvpd mvpd);

    void displayProviderDialog(ArrayList<Mvpd> mvpds);

    void navigateToUrl(String url);

    void sendTrackingData(Event event, ArrayList<String> data);

    void setMetadataStatus(MetadataKey key, MetadataStatus status);

    void preauthorizedResources(ArrayList<String> resources);
}
