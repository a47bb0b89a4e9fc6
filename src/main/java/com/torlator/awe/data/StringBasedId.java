/*
 * Base for identifiers that wrap a raw string, with equality, hashing and ordering all taken from
 * that string and null allowed as a raw id.
 */
package com.torlator.awe.data;

import android.text.TextUtils;

public abstract class StringBasedId implements Comparable<StringBasedId> {
    private String mRawId;

    public StringBasedId(String rawId) {
        mRawId = rawId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }

        // Uses instanceof, so ids of different subclasses with the same raw string are equal.
        if (o instanceof StringBasedId) {
            StringBasedId other = (StringBasedId) o;

            // TextUtils.equals treats two nulls as equal, matching hashCode returning 0 for null.
            return TextUtils.equals(mRawId, other.mRawId);
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(StringBasedId that) {
        if (this == that) { return 0; }
        // A null argument sorts after this id.
        if (that == null) { return -1; }

        // The other side is read through toString, so a subclass override changes the order; a
        // null raw id sorts after a non-null one, e.g. null against "a" returns 1.
        if (mRawId == null && that.toString() == null) {
            return 0;
        } else if (mRawId == null && that.toString() != null) {
            return 1;
        } else if (that.toString() == null) {
            return -1;
        }

        // both strings are non-null
        return mRawId.compareTo(that.toString());
    }

    @Override
    public int hashCode() {
        return mRawId == null ? 0 : mRawId.hashCode();
    }

    @Override
    public String toString() {
        return mRawId;
    }
}
