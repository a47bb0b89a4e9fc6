/*
 * Declares adapters that report whether they are infinite, an absolute item count and the absolute
 * position for an index.
 */
package com.torlator.aweref.adapters;

public interface InfiniteAdapter {

    public boolean isInfinite();
    public int getAbsoluteItemCount();
    public int getAbsolutePosition(int index);
}
