/*
 * Groups five int constants: two literal values and the R.layout ids of luna_fragment_page_loader,
 * luna_activity_main and luna_activity_main_tablet.
 */
package com.veltavo.luna.mobile;

public final class MobileStringResourceIds {
    public static final int resourceId = 2131623970;
    public static final int secondResourceId = 2131623971;
    public static final int thirdResourceId = R.layout.luna_fragment_page_loader;
    public static final int first = R.layout.luna_activity_main;
    public static final int second = R.layout.luna_activity_main_tablet;
}
