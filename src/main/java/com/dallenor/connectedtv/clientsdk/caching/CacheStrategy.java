package com.dallenor.connectedtv.clientsdk.caching;

/**
 * Interface for a simple caching strategy.
 */
public interface CacheStrategy
{
  /**
   * Caches a response in the storage.
   * 
   *
   * @param url
   *          the url of the key
   * @param responseWrapper
   *          the value to be stored in the cache
   */
  void cache(String url, ResponseWrapper responseWrapper);

  /**
   * Retrieves the value stored in the cache for the given key.
   * 
   *
   * @param url
   *          the url of the cached document.
   * @return a {@link ResponseWrapper} object that wraps data to be stored in the cache
   */
  ResponseWrapper getValue(String url);

  /**
   * Retrieves a caching key strategy which is provided for the given caching implementation.
   * 
   *
   * @return a {@link CacheKeyStrategy} object used for the caching.
   */
  CacheKeyStrategy getCacheKeyStrategy();
}
