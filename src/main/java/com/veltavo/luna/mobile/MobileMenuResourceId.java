/*
 * Holds a literal int and the menu id R.menu.luna_main as constants.
 */
package com.veltavo.luna.mobile;

public final class MobileMenuResourceId {
    public static final int resourceId = 2131689476;
    public static final int first = R.menu.luna_main;
}
