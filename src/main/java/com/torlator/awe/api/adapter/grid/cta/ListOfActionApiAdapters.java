/*
 * ArrayList of ActionApiAdapter that keeps insertion order and allows duplicates.
 */
package com.torlator.awe.api.adapter.grid.cta;

import java.util.ArrayList;

public class ListOfActionApiAdapters extends ArrayList<ActionApiAdapter> {

	private static final long serialVersionUID = 1277584658210381677L;
}
