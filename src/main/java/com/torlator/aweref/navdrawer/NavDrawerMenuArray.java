package com.torlator.aweref.navdrawer;

import java.util.ArrayList;

/*
* A named list of the nav drawer items
*/
public class NavDrawerMenuArray extends ArrayList<NavDrawerItem> {

    /**
     * Version ID
     */
    private static final long serialVersionUID = -4969698405214273699L;
}
