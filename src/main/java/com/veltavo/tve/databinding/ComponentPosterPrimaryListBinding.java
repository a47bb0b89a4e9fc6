/*
 * Binds a ConstraintLayout section made of a title, an items list, a loading shimmer and a
 * view-more button. bind confirms that the four children exist, in the order list, title, shimmer,
 * button, before it creates the binding. The first absent child aborts binding with a
 * NullPointerException carrying its resource name. inflate prepares the root and routes it through
 * the same check.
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

public final class ComponentPosterPrimaryListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ComponentPosterPrimaryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemsRecyclerView, @NonNull TextView sectionTitle,
      @NonNull RailLoadingShimmer shimmer, @NonNull Button viewMoreItems) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPosterPrimaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_poster_primary_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPosterPrimaryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error message: with both the title and the button missing, id is
      // sectionTitle when the block is left, so that name is reported.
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
      // The generic result of findChildViewById is checked when it is assigned, so a view with
      // this id that is not a RailLoadingShimmer throws ClassCastException here.
      RailLoadingShimmer shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.viewMoreItems;
      Button viewMoreItems = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreItems == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ComponentPosterPrimaryListBinding((ConstraintLayout) rootView, itemsRecyclerView,
          sectionTitle, shimmer, viewMoreItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
