package com.dallenor.connectedtv.clientsdk.caching;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks every response as cacheable for secondsToCache, so the OkHttp disk cache that refreshClient
 * sets up keeps it for that long whatever the server's own headers say.
 */
public class DefaultCacheInterceptor implements Interceptor {
  private final long secondsToCache;

  public DefaultCacheInterceptor(long secondsToCache) {
    this.secondsToCache = secondsToCache;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    return response.newBuilder()
        .removeHeader("Pragma")
        .header("Cache-Control", "public, max-age=" + secondsToCache)
        .build();
  }
}
