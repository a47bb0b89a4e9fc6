/*
 * ListView that caches the vertical scroll extent, offset and range each time they are computed,
 * so canScrollDown and canScrollUp can compare them. It also logs scroll and touch calls at debug
 * level. canScrollDown recomputes the offset itself, while canScrollUp relies on values cached by
 * earlier computations, which are zero until the first one.
 */
package com.torlator.awe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.torlator.log.Logger;

public class ScrollListView extends ListView {

  private static final Logger LOGGER = new Logger(ScrollListView.class);

  private int mVerticalScrollExtent;
  private int mVerticalScrollOffset;
  private int mVerticalScrollRange;
  
  public ScrollListView(Context context) {
    super(context);
  }

  public ScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  @Override
  protected int computeVerticalScrollExtent() {
    mVerticalScrollExtent = super.computeVerticalScrollExtent();
    return mVerticalScrollExtent;
  }
  
  @Override
  protected int computeVerticalScrollOffset() {
    mVerticalScrollOffset = super.computeVerticalScrollOffset();
    return mVerticalScrollOffset;
  }
  
  @Override
  protected int computeVerticalScrollRange() {
    mVerticalScrollRange = super.computeVerticalScrollRange();
    return mVerticalScrollRange;
  }
  
  public boolean canScrollDown() {
    // Refreshes only the offset; the offset is greater than zero once the list has moved away from
    // its top, so offset 0 returns false.
    computeVerticalScrollOffset();
    // can scroll down if the scroll offset is > 0
    return mVerticalScrollOffset > 0;
  }
  
  /**
   * Uses cached values only; for example, offset 40, extent 100 and range 200 give 140 < 200, so
   * it returns true.
   */
  public boolean canScrollUp() {
    // can scroll up if the scroll offset plus the extent is < the scroll range
    return mVerticalScrollOffset + mVerticalScrollExtent < mVerticalScrollRange;
  }
  
  @Override
  public void smoothScrollBy(int dx, int duration) {
    super.smoothScrollBy(dx, duration);
    // Logged after the scroll starts; dx here is the scroll distance in pixels.
    LOGGER.dFormat("smoothScrollBy: %s %s", dx, duration);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean result = super.onTouchEvent(ev);
    LOGGER.dFormat("onTouchEvent: %b", result);
    return result;
  }
  
  @Override
  public void scrollBy(int x, int y) {
    LOGGER.dFormat("scrollBy: %d", y);
    super.scrollBy(x, y);
  }
  
  @Override
  public void scrollTo(int x, int y) {
    LOGGER.dFormat("scrollTo: %d", y);
    super.scrollTo(x, y);
  }
  
}
