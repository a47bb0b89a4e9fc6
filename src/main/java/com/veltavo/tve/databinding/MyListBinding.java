/*
 * Binds the button_my_list layout by finding its icon and label beneath the root. If either is
 * missing, bind throws a NullPointerException naming its id. This binding keeps no root view field
 * and has no getRoot method.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class MyListBinding {
  /**
   * Named root, but holds the child with id listIcon, not the layout root.
   */
  @NonNull
  public final ImageView root;

  @NonNull
  public final TextView listLabel;

  public MyListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView root,
      @NonNull TextView listLabel) {
    this.root = root;
    this.listLabel = listLabel;
  }

  @NonNull
  public static MyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.button_my_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static MyListBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.listIcon;
      ImageView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.listLabel;
      TextView listLabel = ViewBindings.findChildViewById(rootView, id);
      if (listLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups. A root of another type
      // therefore fails with ClassCastException only once both children exist.
      return new MyListBinding((ConstraintLayout) rootView, root, listLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
