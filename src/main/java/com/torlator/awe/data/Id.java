package com.torlator.awe.data;

/**
 * Base for typed identifiers that wrap a single value. Two ids are equal when they are of the
 * same class and their values are equal; a null value is allowed.
 *
 * @param <T> type of the wrapped value
 */
public abstract class Id<T> {

    private final T mValue;

    protected Id(T value) {
        mValue = value;
    }

    public T getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Object otherValue = ((Id<?>) o).mValue;
        return mValue == null ? otherValue == null : mValue.equals(otherValue);
    }

    @Override
    public int hashCode() {
        return mValue == null ? 0 : mValue.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
