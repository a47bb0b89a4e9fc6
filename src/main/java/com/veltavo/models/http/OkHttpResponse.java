/*
 * Wraps an OkHttp Response behind IHttpResponse and tolerates a null response, returning null,
 * false or code 500 instead of failing. The OkHttp body can be consumed only once, so a caller
 * should use just one of getData, getDataAsString or getDataStream and then call close.
 */
package com.veltavo.models.http;

import okhttp3.Response;

import com.veltavo.SdkNotes;
import com.veltavo.models.interfaces.http.IHttpResponse;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

public class OkHttpResponse implements IHttpResponse<Response>
{
    private final Response _response;

    public OkHttpResponse(Response response)
    {
        _response = response;
    }

    public int getCode()
    {
        // A missing response is reported as 500 rather than throwing.
        return _response == null ? 500 : _response.code();
    }

    public boolean isSuccess()
    {
        return _response != null && _response.isSuccessful();
    }

    public Map<String, List<String>> getHeaders()
    {
        return _response == null ? null : _response.headers().toMultimap();
    }

    public byte[] getData()
    {
        byte[] data = null;
        try
        {
            if(_response != null)
            {
                // bytes() reads the whole body into memory. An IOException is swallowed and null
                // is returned.
                data = _response.body().bytes();
            }
        }
        catch (IOException e)
        {
            SdkNotes.errorPassedOver();
        }

        return data;
    }
 
    public String getDataAsString()
    {
        String data = null;
        try
        {
            if(_response != null)
            {
                data = _response.body().string();
            }
        }
        catch (IOException e)
        {
            SdkNotes.errorPassedOver();
        }
    
        return data;
    }
 
    public Reader getDataStream()
    {
        return _response == null ? null : _response.body().charStream();
    }

    public String getMessage()
    {
        return _response == null ? null : _response.message();
    }

    public void close()
    {
        // Any Exception raised while closing is passed over, so close does not throw one to the
        // caller.
        try
        {
            if(_response != null)
            {
                _response.close();
            }
        }
        catch (Exception e)
        {
            SdkNotes.errorPassedOver();
        }
    }

    public Response unwrap()
    {
        return _response;
    }

    public String url()
    {
        // Checks the response, its request and the URL for null before converting the URL to text.
        return (_response == null || _response.request() == null || _response.request().url() == null) ? null : _response.request().url().toString();
    }
}
