/*
 * Lets an object expose the URL to use when it is shared.
 */
package com.torlator.awe.share;

public interface Shareable {
    String getShareUrl();
}
