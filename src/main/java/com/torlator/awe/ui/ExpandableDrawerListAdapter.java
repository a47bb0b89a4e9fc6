/*
 * Adapts an ExpandableListView so that each group has exactly one child, a drawer view, which
 * opens and closes by animating its layout height. A per-group state array (CLOSED, EXPANDING,
 * EXPANDED, CLOSING) is advanced by the expand, collapse and click callbacks, and is saved to and
 * restored from a Bundle. getChildView builds or reuses the drawer, asks the subclass for a
 * DrawerState and starts the open animation when the group is EXPANDING. Clicking an expanded
 * group first runs the collapse animation and only really collapses the group when that animation
 * ends.
 */
package com.torlator.awe.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * ExpandableListView Adapter supporting Drawers and canonical Groups
 */
public abstract class ExpandableDrawerListAdapter extends BaseExpandableListAdapter 
        implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener {
  private static final String TAG = "ExpandableDrawerListAdapter";

  /**
   * Values stored in mExpandedStates: EXPANDING means the next getChildView call plays the open
   * animation, and CLOSING means a collapse animation is running.
   */
  protected static final int CLOSED = 0;
  protected static final int EXPANDING = 1;
  protected static final int EXPANDED = 2;
  protected static final int CLOSING = 3;
  
  /**
   * getGroupType value whose drawers open without animation; BaseExpandableListAdapter reports
   * type 0 unless overridden, so groups animate by default.
   */
  private static final int DRAWER = 1;
  
  private static final String SAVED_EXPANDED_STATES = "saved_expstates";

  /**
   * Indexed by group position. It stays null until the first expand or collapse callback or a
   * restore, and is reallocated with every entry CLOSED whenever its length stops matching
   * getGroupCount.
   */
  int[] mExpandedStates = null;
  private HashMap<Integer, DrawerState> mDrawerStates = new HashMap<Integer, DrawerState>();
  /**
   * Last drawer view built for each group; a group's entry is removed when it collapses, so
   * reopening it builds or reuses a view again.
   */
  private WeakHashMap<Integer, View> mDrawerViews = new WeakHashMap<Integer, View>();
  protected WeakReference<ExpandableListView> mExpandableListViewRef = 
      new WeakReference<ExpandableListView>(null);
  

  // Constructors
  
  public ExpandableDrawerListAdapter(final Context context, Bundle savedInstanceState) {
    this(context, savedInstanceState, null);
  }

  public ExpandableDrawerListAdapter(final Context context, Bundle savedInstanceState, 
          ExpandableListView listView) {
    // Only the array is restored here; groups are not reopened until restoreExpandedStates runs
    // against an attached list.
    if(savedInstanceState != null) {
      mExpandedStates = savedInstanceState.getIntArray(SAVED_EXPANDED_STATES);
    }
    if(listView != null) {
      attachToExpandableListView(listView);
    }
  }
  
  // Public Utils
  
  public void restoreExpandedStates() {
    // Reopens each group saved as EXPANDING or EXPANDED, then settles states that were
    // mid-animation. A saved EXPANDING group passes through onGroupExpand unchanged and is set to
    // EXPANDED here, so its drawer is later shown at full height without animating.
    if(mExpandedStates != null) {
      for(int i = 0; i < mExpandedStates.length; i++) {
        if(mExpandedStates[i] != CLOSED && mExpandedStates[i] != CLOSING) {
          ExpandableListView elv = mExpandableListViewRef.get();
          if(elv != null) {
            elv.expandGroup(i);
          }
        }
        if(mExpandedStates[i] == CLOSING) {
          mExpandedStates[i] = CLOSED;
        }
        if(mExpandedStates[i] == EXPANDING) {
          mExpandedStates[i] = EXPANDED;
        }
      }
    }
  }

  public void attachToExpandableListView(ExpandableListView elv) {
    // The adapter also becomes the list's expand, collapse and click listener; the list itself is
    // only held weakly.
    elv.setAdapter(this);
    mExpandableListViewRef = new WeakReference<ExpandableListView>(elv);
    elv.setOnGroupCollapseListener(this);
    elv.setOnGroupExpandListener(this);
    elv.setOnGroupClickListener(this);
  }

  public void onSaveInstanceState(final Bundle outState) {
    // Stores the array as is, which is null if no group has been expanded or collapsed yet.
    outState.putIntArray(SAVED_EXPANDED_STATES, mExpandedStates);
  }

  @Override
  public boolean onGroupClick(final ExpandableListView parent, final View v, 
          final int groupPosition, final long id) {
    boolean consumed = true;
    // A collapsed group, or an expanded one with no recorded drawer view, returns false so the
    // list applies its default expand or collapse behavior.
    if(!parent.isGroupExpanded(groupPosition)) {
      consumed = false;
    } else {
      final int duration = getDrawerAnimationDuration(true);
      final int height = getDrawerHeight(parent.getContext());
      View drawerView = mDrawerViews.get(groupPosition);
      if(drawerView == null) {
        consumed = false;
      } else {
        ExpandCollapseAnimation anim = 
                new ExpandCollapseAnimation(drawerView, duration, ExpandCollapseAnimation.COLLAPSE, height);
        anim.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) { /* no op */ }

          @Override
          public void onAnimationRepeat(Animation animation) { /* no op */ }

          @Override
          public void onAnimationEnd(Animation animation) {
            ExpandableListView elv = mExpandableListViewRef.get();
            if(elv != null) {
              elv.collapseGroup(groupPosition);
            }
            mExpandedStates[groupPosition] = CLOSED;
          }
          
        });
        drawerView.startAnimation(anim);
        // Returning true below consumes the click, so the list does not collapse the group before
        // the animation finishes.
        mExpandedStates[groupPosition] = CLOSING;
      }
    }
    return consumed;
  }
  
  @Override
  public void onGroupExpand(int groupPosition) {
    // A change in the group count discards every recorded state; for example, going from 3 to 4
    // groups resets all entries to CLOSED.
    if(mExpandedStates == null || mExpandedStates.length != getGroupCount()) {
      mExpandedStates = new int[getGroupCount()];
    }
    // Only a CLOSED group moves to EXPANDING; a group already EXPANDED keeps that state and opens
    // without animation.
    if(mExpandedStates[groupPosition] == CLOSED) {
      mExpandedStates[groupPosition] = EXPANDING;
    }
    if(getGroupType(groupPosition) == DRAWER) {
      // Drawers do not animate open
      mExpandedStates[groupPosition] = EXPANDED;
    }
    updateDrawerState(groupPosition);
  }
  
  @Override
  public void onGroupCollapse(int groupPosition) {
    if(mExpandedStates == null || mExpandedStates.length != getGroupCount()) {
      mExpandedStates = new int[getGroupCount()];
    }
    // Dropping the drawer view makes getChildView build or reuse one on the next expand.
    mExpandedStates[groupPosition] = CLOSED;
    mDrawerViews.remove(Integer.valueOf(groupPosition));
    updateDrawerState(groupPosition);
  }

  
  // ExpListAdapter Methods
  
  // Group Methods -- TOP LEVEL
  
  @Override
  public long getGroupId(int groupPosition) {
    // The position doubles as the id, so with hasStableIds true, ids hold only while groups keep
    // their positions.
    return groupPosition;
  }

  // Children Methods -- DRAWERS
  
  @Override
  public final int getChildrenCount(int groupPosition) {
    // Final, so subclasses cannot give a group anything other than its single drawer child, whose
    // data and id are the group's own.
    return 1;
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition) {
    return getGroup(groupPosition);
  }

  @Override
  public final long getChildId(int groupPosition, int childPosition) {
    return getGroupId(groupPosition);
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  /**
   * The child view is the special "drawer" view which appears after an expandable group
   */
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    // instantiate drawer state
    DrawerState ds = mDrawerStates.get(groupPosition);
    // Refreshes an existing state through its old weak view reference; if that view has been
    // collected, updateDrawerState just logs a warning.
    if(ds != null) {
      updateDrawerState(groupPosition);
    }
    
    // instantiate drawer view (if needed)
    View drawerView = mDrawerViews.get(groupPosition);
    if(drawerView == null) {
      // A convertView that already serves as some group's drawer is withheld from the subclass, so
      // one view never backs two drawers.
      drawerView = getChildView(groupPosition,
          mDrawerViews.containsValue(convertView) ? null : convertView, parent);
    }
    
    // Pass refrences to subclass to update and return new state
    ds = onNewDrawerView(groupPosition, drawerView, mDrawerStates.get(groupPosition));
    
    // retain weak reference to drawer view
    ds.mDrawerViewRef = new WeakReference<View>(drawerView);
    // The state returned by onNewDrawerView is dereferenced just before this line, so an override
    // must return a non-null DrawerState.
    mDrawerStates.put(groupPosition, ds);
    
    // ensure height
    int height = getDrawerHeight(parent.getContext());
    drawerView.getLayoutParams().height = height;
    // The height starts at 0 and animates up only on the first bind after an expand. The state
    // then becomes EXPANDED, so later rebinds of the same group do not replay the animation.
    if(mExpandedStates != null && mExpandedStates[groupPosition] == EXPANDING) {
      final int duration = getDrawerAnimationDuration(true);
      drawerView.getLayoutParams().height = 0;
      ExpandCollapseAnimation anim = 
              new ExpandCollapseAnimation(drawerView, duration, ExpandCollapseAnimation.EXPAND, height);
      drawerView.startAnimation(anim);
      mExpandedStates[groupPosition] = EXPANDED;
    }

    mDrawerViews.put(groupPosition, drawerView);
    return drawerView;
  }

  // Abstracts
  
  /**
   * Every group MUST have a Drawer associated; this is the drawer height in pixels (150dp by default).
   */
  protected int getDrawerHeight(Context context) {
    // Converts 150dp to pixels with the display density and truncates; for example, 150 at density
    // 2.0 gives 300 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f,
        context.getResources().getDisplayMetrics());
  }
  
  protected abstract View getChildView(int groupPosition, View convertView, ViewGroup parent);
  
  /**
   * @param isExpanding whether the drawer animation opens the drawer
   * @return duration of the drawer animation in ms
   */
  protected int getDrawerAnimationDuration(boolean isExpanding) {
    // The default of 600 ms applies to both directions.
    return 600;
  }

  /**
   * @param previous may be null, should be re-cast and returned after updating
   */
  protected DrawerState onNewDrawerView(int groupPosition, View convertView, DrawerState previous) {
    // The default returns null; an override should return previous, updated and cast, or a new
    // DrawerState.
    return null;
  }
  
  protected abstract void onUpdateDrawerState(int groupPosition, View convertView, DrawerState previous);

  /**
   * Calls onUpdateDrawerState only for groups that have a state and whose drawer view is still
   * reachable.
   */
  protected void updateDrawerState(int groupPosition) {
    DrawerState ds = mDrawerStates.get(groupPosition);
    if(ds == null) {
      return;
    }
    View view = ds.mDrawerViewRef.get();
    if(view != null) {
      onUpdateDrawerState(groupPosition, view, ds);
    } else {
      Log.w(TAG, "skipping update drawer state -- already collected");
    }
  }
  
  /**
   * Base state object for supporting reuse of views between layouts
   */
  protected class DrawerState {
    /**
     * Starts as an empty reference, so get() yields null until getChildView stores the real view.
     */
    public WeakReference<View> mDrawerViewRef = new WeakReference<View>(null);
  }
  
  
  /**
  * An animation that controls the expansion or collapse of a view by manually
  * adjusting the height of the view.
  */
 public class ExpandCollapseAnimation extends Animation {
     // Static
     public static final int EXPAND = 0;
     /**
      * EXPAND grows the height from 0 to expandedHeight; COLLAPSE shrinks it from expandedHeight
      * to 0.
      */
     public static final int COLLAPSE = 1;
     
     // Instance
     private View mAnimatedView;
     private ViewGroup.LayoutParams mLayoutParams;
     private int mExpandedHeight;
     private int mType;

     /**
      * Initialize the animation
      * @param view The layout we want to animate
      * @param duration The duration of the animation, in ms
      */
     public ExpandCollapseAnimation(View view, int duration, int type, int expandedHeight) {
         this.setDuration(duration);
         
         mAnimatedView = view;
         mExpandedHeight = expandedHeight;
         // The view's own LayoutParams object is mutated in place, so each frame only needs
         // requestLayout.
         mLayoutParams = view.getLayoutParams();
         
         mType = type;
         
         // The starting height is applied as soon as the animation is built, before the first
         // frame runs.
         if(mType == EXPAND) {
             mLayoutParams.height = 0;
         }
         else {
             mLayoutParams.height = view.getHeight();
         }
         
         // Visibility is restored because a finished collapse leaves the view GONE.
         view.setVisibility(View.VISIBLE);
     }

     
     @Override
     protected void applyTransformation(float interpolatedTime, Transformation t) {
         super.applyTransformation(interpolatedTime, t);
         
         // Height is linear in interpolated time. With expandedHeight 300 at t = 0.25, it is 75 px
         // when expanding and 225 px when collapsing. The final frame snaps to exactly 300 or 0.
         if (interpolatedTime < 1.0f) {
             if(mType == EXPAND) {
                 mLayoutParams.height = (int) (mExpandedHeight * interpolatedTime);
             }
             else {
                 mLayoutParams.height = (int) (mExpandedHeight * (1 - interpolatedTime));
             }
             mAnimatedView.requestLayout();
         }
         else {
             if (mType == EXPAND) {
                 mLayoutParams.height = mExpandedHeight;
                 mAnimatedView.requestLayout();
             }
             else {
                 mLayoutParams.height = 0;
                 // Ending GONE makes the collapsed drawer take no layout space.
                 mAnimatedView.setVisibility(View.GONE);
                 mAnimatedView.requestLayout();
             }
         }
     }
 }
  
 
}
