/*
 * Wraps the root ConstraintLayout of the component_detail_list layout. bind checks, in a fixed
 * order, that the items RecyclerView, section title, shimmer, underline view and view-more button
 * all exist beneath the root, then builds the wrapper; inflate creates the tree and delegates to
 * bind. Of these views only the root is kept on the instance, read through rootView or getRoot.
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

public final class ComponentDetailListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ComponentDetailListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemsRecyclerView, @NonNull TextView sectionTitle,
      @NonNull RailLoadingShimmer shimmer, @NonNull View underline, @NonNull Button viewMoreItems) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDetailListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as an early exit: id always holds the id of the latest lookup, so
    // any break carries the first missing view's id to the error below. If sectionTitle and
    // underline are both absent, only sectionTitle is reported.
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

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.viewMoreItems;
      Button viewMoreItems = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreItems == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ComponentDetailListBinding((ConstraintLayout) rootView, itemsRecyclerView,
          sectionTitle, shimmer, underline, viewMoreItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
