/*
 * Wraps a single value as an enum-like constant whose set can grow through subclasses, with
 * identity taken from the wrapped value plus the exact runtime class.
 */
package com.torlator.awe.data;

public class ExtendableEnum<T> implements java.io.Serializable {

    private T mValue;

    protected ExtendableEnum(T value) {
        mValue = value;
    }

    public T getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Needs a non-null value, while hashCode and equals both accept null.
        return mValue.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: a value of "a" gives 31 * 1 + 97 = 128.
        result = prime * result + ((mValue == null) ? 0 : mValue.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check rather than instanceof, so a subclass constant with the same value is
        // not equal.
        if (getClass() != obj.getClass())
            return false;
        ExtendableEnum other = (ExtendableEnum) obj;
        if (mValue == null) {
            if (other.mValue != null)
                return false;
        } else if (!mValue.equals(other.mValue))
            return false;
        return true;
    }
}
