/*
 * Carries the status code and raw body of a non-OK HTTP response. getResponseBody wraps a possibly
 * null body in Optional. No message is passed to Exception, so toString lists both values instead.
 */
package com.torlator.awe.db.watchlist;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

/**
 * Simple wrapper exception to relay HTTP response information
 */
public class WatchlistHttpException extends Exception {

    private final int mResponseCode;
    private final String mResponseBody;

    public WatchlistHttpException(final int responseCode, final String responseBody) {
        mResponseCode = responseCode;
        mResponseBody = responseBody;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public Optional<String> getResponseBody() {
        return Optional.fromNullable(mResponseBody);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .addValue(mResponseCode)
                .addValue(mResponseBody)
                .toString();
    }
}
