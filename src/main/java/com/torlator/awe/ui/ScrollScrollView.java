package com.torlator.awe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to one listener.
 */
public class ScrollScrollView extends ScrollView implements NotifyingScrollView {

  /**
   * Null until set; scroll changes are then not reported.
   */
  private ScrollChangeListener mScrollChangeListener;

  public ScrollScrollView(Context context) {
    super(context);
  }

  public ScrollScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Replaces any listener set before; null stops the reports.
   */
  @Override
  public void setOnScrollChangedListener(ScrollChangeListener scrollChangeListener) {
    mScrollChangeListener = scrollChangeListener;
  }

  @Override
  protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    super.onScrollChanged(x, y, oldx, oldy);
    if (mScrollChangeListener != null) {
      mScrollChangeListener.onScrollChanged(this, x, y, oldx, oldy);
    }
  }
}
