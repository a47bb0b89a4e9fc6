/*
 * Wraps the hide_component_links layout, which bind treats as a bare ConstraintLayout with no
 * required children; inflate creates it, optionally attaches it to parent, and passes it to bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrevel.watcher.R;

public final class HideComponentLinksBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public HideComponentLinksBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideComponentLinksBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only null guard before the cast below,
    // which throws ClassCastException if the root is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HideComponentLinksBinding((ConstraintLayout) rootView);
  }

  @NonNull
  public static HideComponentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hide_component_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
