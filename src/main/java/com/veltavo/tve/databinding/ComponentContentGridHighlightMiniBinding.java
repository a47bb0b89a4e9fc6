/*
 * Wraps the root ConstraintLayout of the component_content_grid_highlight_mini layout. inflate
 * builds the view tree and passes it to bind, which requires the items RecyclerView and the
 * RailLoadingShimmer to be present before it creates the wrapper; the root is the only view kept.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.components.views.contentgrid.RailLoadingShimmer;
import com.welrevel.watcher.R;

public final class ComponentContentGridHighlightMiniBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ComponentContentGridHighlightMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemsRecyclerView, @NonNull RailLoadingShimmer shimmer) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentContentGridHighlightMiniBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out leaves id naming the first absent
    // view; with both missing, the error names itemsRecyclerView.
    missingId: {
      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.shimmer;
      RailLoadingShimmer shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      return new ComponentContentGridHighlightMiniBinding((ConstraintLayout) rootView,
          itemsRecyclerView, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentContentGridHighlightMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params; the
    // view is added separately only when attachToParent is true.
    View root = inflater.inflate(R.layout.component_content_grid_highlight_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
