/*
 * Binds a rail section in a ConstraintLayout with a section title, an items RecyclerView, a
 * RailLoadingShimmer and a view-more button. The lookups in bind run in a fixed order, and any
 * missing child ends binding with a NullPointerException carrying that child's resource name. On
 * success the root is cast to ConstraintLayout. inflate builds the layout, attaches it to the
 * parent only on request, and delegates to bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.components.views.contentgrid.RailLoadingShimmer;
import com.welrevel.watcher.R;

public final class ComponentRailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ComponentRailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemsRecyclerView, @NonNull TextView sectionTitle,
      @NonNull RailLoadingShimmer shimmer, @NonNull Button viewMoreItems) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the result is the layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.component_rail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when the block is left early, id holds
    // exactly the id that failed.
    missingId: {
      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.shimmer;
      RailLoadingShimmer shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.viewMoreItems;
      Button viewMoreItems = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreItems == null) {
        break missingId;
      }

      return new ComponentRailBinding((ConstraintLayout) rootView, itemsRecyclerView, sectionTitle,
          shimmer, viewMoreItems);
    }
    // Reached only through a break; the successful path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
