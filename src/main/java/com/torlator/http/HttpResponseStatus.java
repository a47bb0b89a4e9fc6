package com.torlator.http;

/**
 * An enumeration of HTTP response statuses.
 * 
 *
 */
public enum HttpResponseStatus {
	/**
	 * Declaration order fixes each constant's ordinal(); reordering changes those values.
	 */
	SUCCESS,
	FAILED_WITH_STALE_CACHE,
	SERVER_ERROR,
	TIMEOUT,
	INTERNAL_ERROR,
	NETWORK_OFFLINE
}
