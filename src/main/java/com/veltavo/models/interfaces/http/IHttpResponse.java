package com.veltavo.models.interfaces.http;

import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * An HTTP response of the events SDK, over the HTTP client's own response type T.
 */
public interface IHttpResponse<T> {
    int getCode();

    boolean isSuccess();

    Map<String, List<String>> getHeaders();

    byte[] getData();

    String getDataAsString();

    Reader getDataStream();

    String getMessage();

    void close();

    T unwrap();

    String url();
}
