/*
 * Wraps an OkHttp Request behind IHttpRequest. The method, URL, headers, body and tag are read
 * straight from the wrapped request, and unwrap returns that same Request.
 */
package com.veltavo.models.http;

import okhttp3.Request;

import com.veltavo.models.interfaces.http.IHttpRequest;

import java.util.List;
import java.util.Map;

public class OkHttpRequest implements IHttpRequest<Request>
{
    private final Request _request;

    public OkHttpRequest(Request request)
    {
        _request = request;
    }

    public String method()
    {
        return _request.method();
    }

    public String url()
    {
        // Converts the HttpUrl to its string form on each call.
        return _request.url().toString();
    }

    /**
     * toMultimap keeps repeated header names by gathering every value of one name into a list.
     */
    public Map<String, List<String>> getRequestHeaders()
    {
        return _request.headers().toMultimap();
    }

    public Map<String, String> getRequestParameters()
    {
        return null;
    }

    public Object getRequestBody()
    {
        return _request.body();
    }

    public IHttpRequest<?> setBody(byte[] body)
    {
        return null;
    }

    public IHttpRequest<?> setBody(String body)
    {
        return null;
    }

    public Object getRequestTag()
    {
        return _request.tag();
    }

    public IHttpRequest<?> setRequestTag(Object tag)
    {
        return null;
    }

    public Request unwrap()
    {
        return _request;
    }
}
