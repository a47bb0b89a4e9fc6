/*
 * Binds the load-more layout, whose one required child is the button inside a FrameLayout root.
 * inflate() inflates without attaching, and bind() looks up the button and wraps it with the root,
 * throwing if the button is absent.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

/**
 * Binding for load_more_layout, the load-more button under an item rail.
 */
public final class LoadMoreLayoutBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button loadMoreButton;

  public LoadMoreLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button loadMoreButton) {
    this.rootView = rootView;
    this.loadMoreButton = loadMoreButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are made from the root's layout attributes
    // until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_more_layout, parent, false);
    if (attachToParent) {
      // Adds the root by hand, since the inflate call above never attaches; parent must not be
      // null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.loadMoreButton;
      Button loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new LoadMoreLayoutBinding((FrameLayout) rootView, loadMoreButton);
    }
    // Reached only when the button lookup broke out of the block; the id becomes its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
