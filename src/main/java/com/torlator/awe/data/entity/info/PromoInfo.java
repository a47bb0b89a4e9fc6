/*
 * Holds a promo title and subtitle, either of which may be null, and compares, hashes and prints
 * instances by those two strings.
 */
package com.torlator.awe.data.entity.info;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Fields may be null
 */
public class PromoInfo {

    /**
     * Public final fields can be read directly by callers but cannot be reassigned after
     * construction.
     */
    public final String mPromoTitle, mPromoSubtitle;

    public PromoInfo(String promoTitle, String promoSubtitle) {
        mPromoTitle = promoTitle;
        mPromoSubtitle = promoSubtitle;
    }

    public String getPromoTitle() {
        return mPromoTitle;
    }

    public String getPromoSubtitle() {
        return mPromoSubtitle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PromoInfo))
            return false;


        PromoInfo that = (PromoInfo) o;
        // Null-safe comparison: two instances with null titles and equal subtitles are equal,
        // which is consistent with hashCode.
        return Objects.equal(this.getPromoTitle(), that.getPromoTitle())
                && Objects.equal(this.getPromoSubtitle(), that.getPromoSubtitle());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.mPromoTitle, this.mPromoSubtitle);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Title", mPromoTitle)
                .add("Subtitle", mPromoSubtitle)
                .toString();
    }
}
