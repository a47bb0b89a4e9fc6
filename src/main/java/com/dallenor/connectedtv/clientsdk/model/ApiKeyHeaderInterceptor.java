package com.dallenor.connectedtv.clientsdk.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the brand's API key with every request, in the X-Api-Key header.
 */
public class ApiKeyHeaderInterceptor implements Interceptor {
    private final String apiKey;

    public ApiKeyHeaderInterceptor(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("X-Api-Key", apiKey).build());
    }
}
