package com.veltavo.models.http;

import b.z;

import com.veltavo.models.interfaces.http.IHttpRequest;

import java.util.List;
import java.util.Map;

/**
 * Adapter exposing a wrapped z through IHttpRequest. Every getter reads from the instance given to
 * the constructor, and unwrap returns that same instance.
 */
public class OkHttpRequest implements IHttpRequest<z>
{
    private final z _request;

    public OkHttpRequest(z request)
    {
        _request = request;
    }

    public String method()
    {
        return _request.b();
    }

    public String url()
    {
        return _request.a().toString();
    }

    public Map<String, List<String>> getRequestHeaders()
    {
        return _request.c().b();
    }

    public Map<String, String> getRequestParameters()
    {
        return null;
    }

    public Object getRequestBody()
    {
        return _request.d();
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
        return _request.e();
    }

    public IHttpRequest<?> setRequestTag(Object tag)
    {
        return null;
    }

    public z unwrap()
    {
        return _request;
    }
}
