/*
 * Callback receiving a ScrollView with its new and previous scroll offsets after a scroll change.
 */
package com.torlator.awe.ui;

import android.widget.ScrollView;

public interface ScrollChangeListener {
  public void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy);
}
