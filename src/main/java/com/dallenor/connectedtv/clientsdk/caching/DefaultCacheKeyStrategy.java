package com.dallenor.connectedtv.clientsdk.caching;

/**
 * Default {@link CacheKeyStrategy} strategy for caching implementations
 */
public class DefaultCacheKeyStrategy implements CacheKeyStrategy {
  @Override
  public String getStorageLocation(String requestUrl) {
    // Keeps the URL's case, since paths and query values are case-sensitive.
    return requestUrl;
  }
}
