/*
 * Provides the RecyclerView subclass used as the grid tape list; each constructor chains to the
 * next, ending in the BetterRecyclerView constructor with a default style of 0.
 */
package com.torlator.aweref.gridtape;

import android.content.Context;
import android.util.AttributeSet;

import com.torlator.aweref.view.recyclerview.BetterRecyclerView;

public class GridTapeView extends BetterRecyclerView {

    public GridTapeView(Context context) {
        this(context, null);
    }

    public GridTapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridTapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
