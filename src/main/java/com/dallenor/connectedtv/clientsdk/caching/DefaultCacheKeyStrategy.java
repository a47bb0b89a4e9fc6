package com.dallenor.connectedtv.clientsdk.caching;

import java.util.Locale;

/**
 * Default {@link CacheKeyStrategy} strategy for caching implementations
 */
public class DefaultCacheKeyStrategy implements CacheKeyStrategy {
  @Override
  public String getStorageLocation(String requestUrl) {
    // Uses a fixed locale, so URLs differing only in case share one key.
    return requestUrl.toLowerCase(Locale.ENGLISH);
  }
}
