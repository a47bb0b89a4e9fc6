package com.torlator.awe.data;

/**
 * Either an object or an error. A Maybe made with {@link #object} is present only when the object
 * is non-null, so {@code Maybe.object(null)} reads as "not (yet) known". A Maybe made with
 * {@link #error} is never present.
 *
 * @param <T> type of the object
 * @param <E> type of the error
 */
public final class Maybe<T, E> {

    private final T mObject;
    private final E mError;

    private Maybe(T object, E error) {
        mObject = object;
        mError = error;
    }

    public static <T, E> Maybe<T, E> object(T object) {
        return new Maybe<T, E>(object, null);
    }

    public static <T, E> Maybe<T, E> error(E error) {
        return new Maybe<T, E>(null, error);
    }

    public boolean isPresent() {
        return mObject != null;
    }

    /**
     * Returns the object, or null when there is none; callers check isPresent first.
     */
    public T getObject() {
        return mObject;
    }

    /**
     * Returns the error, which may be null (for example with {@code Maybe<X, Void>}).
     */
    public E getError() {
        return mError;
    }

    @Override
    public String toString() {
        return isPresent() ? "Maybe.object(" + mObject + ")" : "Maybe.error(" + mError + ")";
    }
}
