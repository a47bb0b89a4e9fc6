package com.dallenor.connectedtv.clientsdk.caching;

/**
 * Interface for objects capable of generating storage keys for {@link CacheStrategy} implementations for a given URL.
 */
public interface CacheKeyStrategy
{
  /**
   * Provides the storage key for the given request. The storage key does not have to be the same as the request URL.
   *
   *
   * @param key
   * String that represents the key
   * @return the String storage key for a given HTTP request URL.
   */
  String getStorageLocation(String key);
}
