/*
 * Gives typed access to the views of the tabbed_content_detail layout: two lists and an included
 * load-more layout. inflate builds the layout and hands its root to bind, and bind can also be
 * given a root that already exists. bind finds each required child by id in a fixed order and
 * throws with the first missing one's resource name. The included layout is wrapped in its own
 * binding, so callers reach its views through loadMoreLayout rather than through this root.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

/**
 * Binding for tabbed_content_detail: the season or filter labels over their items, and the included load-more button.
 */
public final class TabbedContentDetailBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemsRecyclerView;

  @NonNull
  public final RecyclerView labelsRecyclerView;

  @NonNull
  public final LoadMoreLayoutBinding loadMoreLayout;

  public TabbedContentDetailBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView itemsRecyclerView, @NonNull RecyclerView labelsRecyclerView, @NonNull LoadMoreLayoutBinding loadMoreLayout) {
    this.rootView = rootView;
    this.itemsRecyclerView = itemsRecyclerView;
    this.labelsRecyclerView = labelsRecyclerView;
    this.loadMoreLayout = loadMoreLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are made for it; attaching happens below, so the
    // view is added at most once.
    View root = inflater.inflate(R.layout.tabbed_content_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedContentDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // The lookups run in this order, so when several views are missing the error names the first
      // of them: the items list, then the labels list, then the included layout.
      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.labelsRecyclerView;
      RecyclerView labelsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (labelsRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadMoreLayout;
      // The include is found as a plain View because its root type belongs to the included layout,
      // not to this one.
      View loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }
      // Wrapping the include in LoadMoreLayoutBinding means the field holds that binding, and its
      // children are looked up by that class's own bind.
      LoadMoreLayoutBinding binding_loadMoreLayout = LoadMoreLayoutBinding.bind(loadMoreLayout);

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new TabbedContentDetailBinding((LinearLayout) rootView, itemsRecyclerView, labelsRecyclerView, binding_loadMoreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
