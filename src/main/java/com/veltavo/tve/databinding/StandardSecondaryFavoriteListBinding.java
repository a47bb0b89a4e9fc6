/*
 * Gives typed access to the views of the standard_secondary_favorite_list layout. Callers either
 * inflate the layout, which then binds the new root, or bind a root that already exists. bind
 * looks up each required child by id and builds the holder only when every one is found; otherwise
 * it throws, naming the first missing id. The holder keeps the root, the items list and the title
 * as final fields for the caller to fill.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

/**
 * Binding for standard_secondary_favorite_list: a section title over the list of items.
 */
public final class StandardSecondaryFavoriteListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemsRecyclerView;

  @NonNull
  public final TextView sectionTitle;

  public StandardSecondaryFavoriteListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemsRecyclerView, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.itemsRecyclerView = itemsRecyclerView;
    this.sectionTitle = sectionTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandardSecondaryFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandardSecondaryFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are made for it; attaching is done in
    // the next step, so the view is added at most once.
    View root = inflater.inflate(R.layout.standard_secondary_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardSecondaryFavoriteListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing;
    // with the title absent, for example, the message carries the title's resource name.
    int id;
    // Leaves the block with the id of the first required view that is missing.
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

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new StandardSecondaryFavoriteListBinding((ConstraintLayout) rootView, itemsRecyclerView, sectionTitle);
    }
    // getResourceName gives the package:type/entry form of the id, which is more readable in the
    // error than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
