// Stand-in for the customer-feedback SDK's request callback (com.mitetia.sdk.cxReplay.http.Callback).
package com.mitetia.sdk.cxReplay.http;

public interface Callback {
    void onSuccess();

    /** retry: whether the request failed in a way worth sending again. */
    void onFailure(boolean retry);
}
