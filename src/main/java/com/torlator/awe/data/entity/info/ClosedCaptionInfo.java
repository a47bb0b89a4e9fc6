/*
 * Value object for closed-caption availability and its URL, with equality, hashing and string
 * output all built from the same two fields, so instances compare by content and can serve as map
 * keys.
 */
package com.torlator.awe.data.entity.info;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Fields may be null
 */
public class ClosedCaptionInfo {

    private final boolean mHasClosedCaption;
    private String mClosedCaptionUrl;


    public ClosedCaptionInfo(boolean hasClosedCaption, String closedCaptionURL) {
        mHasClosedCaption = hasClosedCaption;
        mClosedCaptionUrl = closedCaptionURL;
    }


    public String getClosedCaptionURL() {
        return mClosedCaptionUrl;
    }

    public boolean hasClosedCaption() {
        return mHasClosedCaption;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so comparing with null returns false without a separate
        // check; subclasses also pass this test.
        if (!(o instanceof ClosedCaptionInfo))
            return false;

        ClosedCaptionInfo that = (ClosedCaptionInfo) o;
        // Objects.equal treats two null URLs as equal, which matches the null-tolerant hashCode
        // below.
        return Objects.equal(this.getClosedCaptionURL(), that.getClosedCaptionURL())
                && Objects.equal(this.hasClosedCaption(), that.hasClosedCaption());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mHasClosedCaption, mClosedCaptionUrl);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Has Closed Caption", mHasClosedCaption)
                .add("URL", mClosedCaptionUrl)
                .toString();
    }
}
