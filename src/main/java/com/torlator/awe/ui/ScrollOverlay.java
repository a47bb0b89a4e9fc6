package com.torlator.awe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torlator.log.Logger;
import com.torlator.ui.FlingRunnable;

/**
 * Provides scrolling for a target ScrollView. Ideally this class handles scroll events inside the ListView
 */
@SuppressWarnings("unused")
public class ScrollOverlay extends FrameLayout implements FlingRunnable.FlingTarget {

  private static final Logger LOGGER = new Logger(ScrollOverlay.class);

  private FlingRunnable mFlingRunnable;
  private VelocityTracker mVelocityTracker;
  private ScrollListView mLowerScrollTarget;
  private ViewGroup mLowerScrollContainer;
  private int mMinimumFlingVelocity;
  private int mMaximumVelocity;
  private int mLastY;
  private int mDownY;
  private int mSlop;
  /**
   * Defaults to true, so onSizeChanged and getMaxScrollY subtract the action bar height unless
   * this is turned off.
   */
  private boolean mActivityHasTranslucentActionBar = true;
  private int mActionBarHeight;
  private ScrollView mScrollView;
  private ViewGroup mScrollViewContent;
  private boolean mCanScroll = true;
  private boolean mOvercameSlop;
  
  public ScrollOverlay(Context context) {
    super(context);
    init();
  }

  public ScrollOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ScrollOverlay(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Common initialization
   */
  private void init() {
    setScrollContainer(true);
    final ViewConfiguration configuration = ViewConfiguration.get(getContext());
    // Flings are capped at half the platform maximum velocity.
    mMaximumVelocity = configuration.getScaledMaximumFlingVelocity() / 2;
    mSlop = configuration.getScaledTouchSlop();
    mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();

    TypedValue tv = new TypedValue();
    // The action bar height stays 0 when the theme lacks the attribute.
    if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, metrics);
    }
  }
  
  public void setLowerListView(ScrollListView listView) {
    mLowerScrollTarget = listView;
  }
  
  public void setLowerScrollContainer(ViewGroup container) {
    mLowerScrollContainer = container;
  }

  public void setScrollView(ScrollView scrollView) {
    mScrollView = scrollView;
  }

  public void setScrollViewContent(ViewGroup scrollViewContent) {
    mScrollViewContent = scrollViewContent;
  }

  @Override
  protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
    /*
    Responds to our height changing by resizing the lower container, to support ListView
    embedding in a ScrollView -- the resize is delayed by 0.5 seconds
    */
    if(h != oldh && mLowerScrollContainer != null) {
      // Example: h=1000 with a 56 px action bar gives a lower container 944 px tall.
      final int height = mActivityHasTranslucentActionBar ? h - mActionBarHeight : h;

      Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
          mLowerScrollContainer.setLayoutParams(params);
          mLowerScrollContainer.forceLayout();
        } 
      };
      
      // Each height change posts its own delayed resize, and none is cancelled.
      postDelayed(delayRunnable, 500);
    }
  }
  
  public void setCanScroll(boolean canScroll) {
    mCanScroll = canScroll;
  }

  /**
   * in cases where the activity has translucent actionbar, the views
   * will be sized to the full screen height so the actionbar will appear on top of them.  this
   * is to fix that problem by account for the actionbar height in the bottom ListView for scrolling.
   *
   * @param activityHasTranslucentActionBar whether or not the activity has translucent actionbar
   */
  public void setActivityHasTranslucentActionBar(boolean activityHasTranslucentActionBar) {
    mActivityHasTranslucentActionBar = activityHasTranslucentActionBar;
  }

  /**
   * Handle the touch event actions for this {@link ScrollOverlay}.  This method needs to be consistent
   * with the {@link ScrollOverlay#onTouchEvent} method as to what events it "handles".
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result = false;
    
    if(!mCanScroll) {
      LOGGER.d("[onInterceptTouchEvent] mCanScroll = false, BAILING...");
    } else {
      final int action = ev.getAction();
      final int y = (int) ev.getY();
  
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          mDownY = (int) ev.getY();
          mLastY = (int) ev.getY();
          mOvercameSlop = false;
          // A new touch stops any fling in progress.
          cancelMotionRunnables();
          break;
  
        case MotionEvent.ACTION_MOVE:
          // Interception starts only once the finger moves beyond touch slop. mLastY is reset
          // there, so the first scroll step does not jump by the slop distance.
          if(!mOvercameSlop && Math.abs(mDownY - y) > mSlop) {
            mOvercameSlop = true;
            mLastY = y;
          }
          break;
      }
      
      // Velocity is collected here only before slop is crossed. After that, onTouchEvent feeds the
      // tracker.
      if(!mOvercameSlop) {
        if (mVelocityTracker == null) {
          mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
      }
  
      result = (mOvercameSlop && mCanScroll);
    }
    return result;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mVelocityTracker != null) {
        // The tracker goes back to its pool, and a new one is obtained on the next touch.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }
  }
  
  /**
   * Handle the touch event actions for this {@link ScrollOverlay}.  This method needs to be consistent
   * with the {@link ScrollOverlay#onInterceptTouchEvent} method as to what events it "handles".
   */
  @SuppressLint("ClickableViewAccessibility") 
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean result = true;
    final int action = ev.getAction();
    final int y = (int) ev.getY();
    
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(ev);
    
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mDownY = (int) ev.getY();
        mLastY = (int) ev.getY();
        cancelMotionRunnables();
        break;
        
      case MotionEvent.ACTION_MOVE:
        if(mCanScroll) {
          // A finger moving up gives a positive delta. For example, last 400 and now 380 gives
          // scroll(20).
          scroll(mLastY - y);
          mLastY = y;
        }
        result = true;
        break;
        
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A fling starts only after a drag past slop. The velocity is in pixels per second, capped
        // at mMaximumVelocity, and flings below the minimum are ignored.
        if(mOvercameSlop) {
          // start fling
          mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
          final int initialYVelocity = (int)mVelocityTracker.getYVelocity();
          if(Math.abs(initialYVelocity) > mMinimumFlingVelocity) {
            startFling(0, initialYVelocity);
          }
          
        }
        result = false;
        break;

      default:
        result = false;
        break;
    }
    
    return result;
  }
  
  /**
   * Scroll the listview, if has not reached limits, otherwise scroll the ScrollView
   * @param y
   */
  private void scroll(int y) {
    // Without a list, the scroll view takes the whole delta. mScrollView must be set before
    // scrolling.
    if(mLowerScrollTarget == null) {
      // scroll the parent, no child
      LOGGER.d("[scroll] no child target, scroll parent");
      
      // force scroll the scrollview
      mScrollView.scrollBy(0, y);
    } else if(y > 0) {
      // scrolling DOWN
      boolean canScrollViewScrollUp = (getMaxScrollY() > mScrollView.getScrollY());
          
      // The outer view consumes the delta up to its remaining room. For example, with max 500,
      // scrollY 480 and y 50, it scrolls 20 and the rest of this step is dropped.
      if(canScrollViewScrollUp) {
        // only scroll the OUTER SCOLLVIEW
        int yDelta = getMaxScrollY() - mScrollView.getScrollY();
        
        // use whichever is smaller so we don't overscroll the inner scrollview
        y = Math.min(y, yDelta);
          
        // scroll the scrollview only
        mScrollView.scrollBy(0, y);
      } else {
        // scroll the INNER scrolling ListView
        mLowerScrollTarget.smoothScrollBy(y, 0);
      }
    } else if(y < 0) {
      // scrolling UP
      if(mLowerScrollTarget.canScrollDown()) {
        // scrolling up -- hit LOWER top
        mLowerScrollTarget.smoothScrollBy(y, 0);
      } else {
        // scroll the scrollview only
        // FORCE SCROLL
        mScrollView.scrollBy(0, y);
        
        // scroll UP -- dragging around existing scroll
        // nominal -- ensures dragging around changes direction
        mLowerScrollTarget.smoothScrollBy(-2, 0);
      }
    }
  }
  
  /**
   * Content height minus lower container height, floored at 0, then minus the action bar when
   * translucent. For example, 2000-1200-56 gives 744, and the result can go below 0.
   */
  private int getMaxScrollY() {
    int totalContentHeight = mScrollViewContent.getHeight();
    int lowerContainerHeight = mLowerScrollContainer.getHeight();
    
    int scrollHeight = 0;
    if (totalContentHeight > lowerContainerHeight) {
      scrollHeight = totalContentHeight - lowerContainerHeight;
    }
    
    // account for actionbar height if activity has translucent actionbar
    scrollHeight = mActivityHasTranslucentActionBar ? scrollHeight - mActionBarHeight : scrollHeight;
    
    return scrollHeight;
  }
  
  
  private void startFling(int initialXVelocity, int initialYVelocity) {
    // Only the newest runnable keeps flinging, since shouldFling is true for it alone.
    mFlingRunnable = new FlingRunnable(this);
    mFlingRunnable.start(initialXVelocity, initialYVelocity);
  }
  
  /**
   * Cancels a running fling.
   */
  private void cancelMotionRunnables() {
    if(mFlingRunnable != null) {
      mFlingRunnable.endFling();
    }
  }

  @Override
  public void reportStartingFlingValues(FlingRunnable f, int initialX, int initialY, int minX) {
  }

  @Override
  public void onFlingEnd(FlingRunnable f) {
    // Clears the field only when the ending fling is the current one.
    if(mFlingRunnable == f) {
      mFlingRunnable = null;
    }
  }

  @Override
  public boolean shouldFling(FlingRunnable f) {
    return (f == mFlingRunnable);
  }

  @Override
  public void scrollBy(int x, int y) {
    // Fling steps go through scroll, so they use the same outer and inner split. x is ignored.
    scroll(y);
  }
}
