package com.veltavo.models.interfaces.http;

import java.util.List;
import java.util.Map;

/**
 * An HTTP request of the events SDK, over the HTTP client's own request type T.
 */
public interface IHttpRequest<T> {
    String method();

    String url();

    Map<String, List<String>> getRequestHeaders();

    Map<String, String> getRequestParameters();

    Object getRequestBody();

    IHttpRequest<?> setBody(byte[] body);

    IHttpRequest<?> setBody(String body);

    Object getRequestTag();

    IHttpRequest<?> setRequestTag(Object tag);

    T unwrap();
}
