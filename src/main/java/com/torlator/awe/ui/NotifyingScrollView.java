/*
 * Contract for a scrolling view that reports changes in its scroll position to a
 * ScrollChangeListener it is given.
 */
package com.torlator.awe.ui;

public interface NotifyingScrollView {
  public void setOnScrollChangedListener(ScrollChangeListener scrollChangeListener);
}
