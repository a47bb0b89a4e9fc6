package com.torlator.awe.util;

/**
 * Array helpers that java.util.Arrays does not have.
 */
public final class Arrays {

    private Arrays() {
    }

    /**
     * True for a null or zero-length array.
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Copies first and then second into destination, which must hold at least both lengths, and
     * returns destination.
     */
    public static <T> T[] concatArrays(T[] first, T[] second, T[] destination) {
        System.arraycopy(first, 0, destination, 0, first.length);
        System.arraycopy(second, 0, destination, first.length, second.length);
        return destination;
    }
}
