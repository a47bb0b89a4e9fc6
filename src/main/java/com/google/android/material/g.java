/*
 * Holds three compile-time int constants that referencing classes inline when compiled.
 */
package com.google.android.material;

/* Layout resource ids. */
public final class g {
    public static final int a = 2131492866;

    public static final int b = 2131492963;

    public static final int c = 2131492981;
}
