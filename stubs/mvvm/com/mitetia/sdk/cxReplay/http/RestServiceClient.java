// Stand-in for the customer-feedback SDK's REST client interface (com.mitetia.sdk.cxReplay.http.RestServiceClient).
package com.mitetia.sdk.cxReplay.http;

public interface RestServiceClient {
    void execute(String url, Object object, Callback callback, String contentType);

    void executeJson(String url, String json, Callback callback, String contentType);
}
