/*
 * Wraps a layout whose root view is itself a RecyclerView, so the root and the list field refer to
 * the same object; inflate builds the view and hands it to bind, which checks and casts it before
 * building the holder.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welrevel.watcher.R;

public final class ComponentLinksBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ComponentLinksBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // the parent is used only for layout parameters; attaching is done separately below when
    // asked.
    View root = inflater.inflate(R.layout.component_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLinksBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail here with a message naming rootView, because
    // the cast below would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: the cast throws ClassCastException if the given view is not a
    // RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ComponentLinksBinding((RecyclerView) rootView, recyclerView);
  }
}
