/*
 * Binds a favorites rail rooted in a ConstraintLayout: an items list, a noItemsContainer
 * FrameLayout, a title, a loading shimmer and a view-more button. bind looks up the five children
 * by id in a fixed order and creates the binding only when every lookup succeeds. Otherwise it
 * throws a NullPointerException naming the first id it could not find. inflate builds the view
 * tree from the layout resource and then goes through bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.components.views.contentgrid.RailLoadingShimmer;
import com.welrevel.watcher.R;

public final class ComponentPosterSecondaryFavoriteListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ComponentPosterSecondaryFavoriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemsRecyclerView, @NonNull FrameLayout noItemsContainer,
      @NonNull TextView sectionTitle, @NonNull RailLoadingShimmer shimmer,
      @NonNull Button viewMoreItems) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPosterSecondaryFavoriteListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done separately below, so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.component_poster_secondary_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPosterSecondaryFavoriteListBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups share one exit. For example, if only shimmer is absent, the first three lookups
    // pass, id is set to R.id.shimmer, the break fires, and the message reports that id.
    missingId: {
      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noItemsContainer;
      // noItemsContainer is checked right after the list, so a layout lacking both it and the
      // title reports noItemsContainer.
      FrameLayout noItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noItemsContainer == null) {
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

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ComponentPosterSecondaryFavoriteListBinding((ConstraintLayout) rootView,
          itemsRecyclerView, noItemsContainer, sectionTitle, shimmer, viewMoreItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
