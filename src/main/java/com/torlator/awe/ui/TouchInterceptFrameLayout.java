package com.torlator.awe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * A {@link android.widget.FrameLayout} that overrides onTouchEvent and onInterceptTouchEvent to
 * allow intercepting of touch events from within.
 */
public class TouchInterceptFrameLayout extends FrameLayout {
  
  /** Weak referenced TouchInterceptEventHandler to support garbage collection */
  private WeakReference<TouchInterceptEventHandler> mListenerRef;
  
  public TouchInterceptFrameLayout(final Context context) {
    super(context);
  }
  
  public TouchInterceptFrameLayout(final Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TouchInterceptFrameLayout(final Context context, AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * If a {@link TouchInterceptEventHandler} has been set on this {@link TouchInterceptFrameLayout}
   * call its {@link TouchInterceptEventHandler#onTouchInterceptEvent(MotionEvent)} method.
   * <p>
   * Otherwise default to the {@link FrameLayout#onInterceptTouchEvent(MotionEvent)} method.
   */
  @Override
  public boolean onInterceptTouchEvent(final MotionEvent event) {
    boolean handled;
    // With no handler, FrameLayout.onInterceptTouchEvent's result decides interception.
    if(mListenerRef == null) {
      handled = super.onInterceptTouchEvent(event);
    } else {
      // retrieve reference to handler
      TouchInterceptEventHandler handler = mListenerRef.get();
      
      // if reference is null or handler doesn't exist, call super()
      if(handler != null) {
        // The handler's return value decides interception here and consumption in onTouchEvent.
        // Both call the same method.
        handled = handler.onTouchInterceptEvent(event);
      } else {
        handled = super.onInterceptTouchEvent(event);
      }
    }
    return handled;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    boolean handled;
    if(mListenerRef == null) {
      handled = super.onTouchEvent(event);
    } else {
      // retrieve reference to handler
      TouchInterceptEventHandler handler = mListenerRef.get();
      
      // if reference is null or handler doesn't exist, call super()
      if(handler != null) {
        handled = handler.onTouchInterceptEvent(event);
      } else {
        handled = super.onTouchEvent(event);
      }
    }
    return handled;
  }

  /**
   * Sets the {@link TouchInterceptEventHandler} to notify for touch events.
   * @param handler that implements the {@link TouchInterceptEventHandler} interface.
   */
  public void setTouchInterceptEventHandler(TouchInterceptEventHandler handler) {
    // Held weakly, so the caller must keep the handler alive. Once it is collected, or if null is
    // passed, FrameLayout handling applies.
    mListenerRef = new WeakReference<TouchInterceptEventHandler>(handler);
  }
  

  /**
   * Event handler for notifying on touch events. 
   */
  public interface TouchInterceptEventHandler {
    /**
     * Return true to intercept or consume the event.
     */
    public boolean onTouchInterceptEvent(MotionEvent event);
  }

}
