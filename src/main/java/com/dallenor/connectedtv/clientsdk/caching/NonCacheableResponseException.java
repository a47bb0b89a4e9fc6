/*
 * Unchecked exception for responses that can't be copied for caching, such as one with an
 * unreadable body; each constructor passes its arguments straight to RuntimeException.
 */
package com.dallenor.connectedtv.clientsdk.caching;

/**
 * Exception to indicate that the requested response is non-cacheable
 */
public class NonCacheableResponseException extends RuntimeException {
  public NonCacheableResponseException() {
  }

  public NonCacheableResponseException(String message) {
    super(message);
  }

  public NonCacheableResponseException(String message, Throwable cause) {
    super(message, cause);
  }

  public NonCacheableResponseException(Throwable cause) {
    super(cause);
  }
}
