/*
 * Serves HTTP requests from a chain of cache strategies before going to the network, and stores
 * successful responses in all of them. Each call asks the strategies in order for a wrapper under
 * the key that each one's key strategy derives from the full URL. On a miss the request proceeds
 * and its body is read once into a ResponseWrapper. Statuses below 300 are then written to every
 * strategy. The caller always gets a response rebuilt from a wrapper, not the network response
 * itself.
 */
package com.dallenor.connectedtv.clientsdk.caching;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An OkHttp({@link Interceptor}) implementation to cache HTTP responses.
 */
public class CachingInterceptor implements Interceptor {

  /**
   * Status codes below this value are considered successful
   */
  public static final int SUCCESSFUL_STATUS_CODE_UPPER_BOUNDARY = 300;
  /**
   * Read in iteration order for lookups, so earlier strategies take priority; every one is written
   * on each cacheable miss.
   */
  private Iterable<CacheStrategy> cachingStrategies;

  /**
   * @param cachingStrategies one or more caching strategies configured for the OkHttp client
   */
  public CachingInterceptor(Iterable<CacheStrategy> cachingStrategies) {
    this.cachingStrategies = cachingStrategies;
  }

  /**
   * @param cachingStrategy an instance of one {@link CacheStrategy} implementation
   */
  public CachingInterceptor(CacheStrategy cachingStrategy) {
    this.cachingStrategies = Collections.singletonList(cachingStrategy);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return buildResponse(chain);
  }

  private Response buildResponse(Chain chain) throws IOException {

    Request request = chain.request();
    String url = request.url().url().toString();
    Response cachedObject = getResponse(request, url);

    if (cachedObject == null) {
      Response response = chain.proceed(request);
      // Reading the body here consumes the network response, so only the wrapper's rebuilt copy
      // can be returned; a read failure surfaces as NonCacheableResponseException.
      ResponseWrapper responseWrapper = new ResponseWrapper(response);
      System.out.println(responseWrapper.getStatusCode());
      // For example, 200 and 204 are cached, while 304 or 404 are returned without being stored.
      if (responseWrapper.getStatusCode() < SUCCESSFUL_STATUS_CODE_UPPER_BOUNDARY) {
        this.cache(request, url, responseWrapper);
      }
      cachedObject = responseWrapper.buildResponse();
    }
    return cachedObject;
  }

  private Response getResponse(Request request, String url) {
    return getValueFromCache(request, url);
  }

  private Response getValueFromCache(Request request, String url) {
    for (CacheStrategy cachingStrategy : cachingStrategies) {

      // The first strategy to return a non-null wrapper wins; later ones are not consulted.
      ResponseWrapper cachedObject =
          cachingStrategy.getValue(cachingStrategy.getCacheKeyStrategy()
              .getStorageLocation(url));
      if (cachedObject != null) {
        return cachedObject.buildResponse();
      }
    }
    return null;
  }

  private void cache(Request request, String url, ResponseWrapper responseWrapper) {
    String storageKey;
    for (CacheStrategy cachingStrategy : cachingStrategies) {
      storageKey = cachingStrategy.getCacheKeyStrategy().getStorageLocation(url);
      cachingStrategy.cache(storageKey, responseWrapper);
    }
  }
}
