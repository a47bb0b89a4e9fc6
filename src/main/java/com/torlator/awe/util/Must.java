/*
 * Checked cast: be returns the object cast to clazz, or throws ClassCastException, including for
 * null, which isInstance rejects.
 */
package com.torlator.awe.util;

public class Must {

    private Must() {
    }

    public static <T> T be(Object object, Class<T> clazz) {
        if (!clazz.isInstance(object)) {
            String message = String.format("Instance must %s %s", clazz.isInterface() ? "implement" : "be subclass of",
                    clazz.getCanonicalName());
            throw new ClassCastException(message);
        }
        return clazz.cast(object);
    }
}
