package com.torlator.awe.data;

import com.torlator.tools.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Factory that wraps the use of ExtendableEnums.  These allow for views, full sets and specific instances of values of those
 * ExtendableEnums
 */
public final class EnumFactory {

    private static final String TAG = EnumFactory.class.getSimpleName();
    
    /**
     * Cache of each class's static constants, parent constants first. It is filled on first use
     * and never cleared, so instances made later outside static fields never appear in it.
     */
    private static final HashMap<Class<? extends ExtendableEnum<?>>, List<? extends ExtendableEnum<?>>> sValues = new HashMap<Class<? extends ExtendableEnum<?>>, List<? extends ExtendableEnum<?>>>();

    /**
     * Exception for unknown values
     */
    public static class InvalidValueException extends Exception {

        private static final long serialVersionUID = -6437137784449983912L;

        /**
         * Create a new InvalidValueException with the given message
         * @param detailMessage the detail message
         */
        public InvalidValueException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Returns the extendable enum with the value matching the passed in value for the given
     * extendable enum class
     * @param value to match
     * @param clazz ExtendableEnum class
     * @return Valid ExtendableEnum
     * @throws InvalidValueException if the value doesn't match any of the current enums
     */
    public static <T extends ExtendableEnum<?>, S> T fromValue(S value, Class<? extends T> clazz) throws InvalidValueException {
        // Load the specified list
        List<? extends T> valueEnums = values(clazz);

        // Find the item that matches the desired value
        for (T valueEnum : valueEnums) {
            // The first match wins. With duplicate values, a parent's constant is returned before
            // a subclass's. A null value never matches and ends in the exception.
            if (valueEnum.getValue().equals(value)) {
                return valueEnum;
            }
        }

        // If we get here the value isn't known, so throw an InvalidValueException
        throw new InvalidValueException(value+" is not a valid representation of "+clazz.getSimpleName());
    }

    /**
     * @param clazz ExtendableEnum class
     * @return The valid ExtendableEnums for the passed class
     */
    public static <T extends ExtendableEnum<?>> List<T> values(Class<T> clazz) {
        // Cache the values of the class on first use
        if (!sValues.containsKey(clazz)) {
            // The reflective scan runs only on the first call for a class; later calls reuse the
            // cached list.
            sValues.put(clazz, EnumFactory.<T>getValues(clazz));
        }

        // Return a read-only view of the list
        return Collections.<T>unmodifiableList((List<T>) sValues.get(clazz));
    }
    
    /**
     * Returns the static values for enums
     * @return Static values...
     */
    private static <T> List<T> getValues(Class<T> clazz) {
        ArrayList<T> values = new ArrayList<T>();

        // A convenient trick allowing extended classes to inherit the valid values of their parents
        if (clazz.getSuperclass() != null) {
            // Recursing up to Object puts inherited constants ahead of this class's own.
            values.addAll((List<T>) (List<?>) getValues(clazz.getSuperclass()));
        }

        // Find the static values of the class
        for (Field field : clazz.getDeclaredFields()) {
            // Allow private fields to be accessed
            field.setAccessible(true);
            // Only static fields are read, because field.get(null) needs no instance for them.
            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    final Object value = field.get(null);
                    // Skips static fields of other types and null fields, since isInstance is
                    // false for both.
                    if (clazz.isInstance(value)) {
                        values.add(clazz.cast(value));
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and skipped, and the scan goes on.
                    Log.w(TAG, e.getMessage(), e);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, e.getMessage(), e);
                }
            }
        }

        return values;

    }
}
