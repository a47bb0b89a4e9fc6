package com.torlator.http;

/**
 * An enumeration of HTTP methods. This enumeration is used to specify which
 * HTTP method should be used when performing an HTTP request.
 *
 */
public enum BRHttpMethod {
	/**
	 * Declaration order fixes each constant's ordinal(); reordering changes those values.
	 */
	AUTO,
	GET,
	PUT,
	POST,
	DELETE
}
