/*
 * Gives typed access to the views of the standard item layout. inflate() builds the layout and
 * passes its root to bind(), which finds each required child by id and returns a binding that
 * holds them all. bind() checks the children in a fixed order, image container first and title
 * last, and stops at the first one that is absent. The image container is itself bound through
 * ImageContainerBinding, so the views inside it are required too.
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

/**
 * Binding for component_standard_item: an included image container, the live and tile badges, lock and network icons, a label and a title.
 */
public final class ComponentStandardItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageContainerBinding imageContainer;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final TextView tileBadge;

  @NonNull
  public final TextView title;

  /**
   * Takes the views as they are, with no lookup or check; bind() is the path that finds them and
   * makes sure they exist.
   */
  public ComponentStandardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageContainerBinding imageContainer, @NonNull TextView label, @NonNull TextView liveBadge, @NonNull ImageView lockIcon, @NonNull ImageView networkIcon, @NonNull TextView tileBadge, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.label = label;
    this.liveBadge = liveBadge;
    this.lockIcon = lockIcon;
    this.networkIcon = networkIcon;
    this.tileBadge = tileBadge;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStandardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStandardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take the parent's layout
    // params, and still returns the item's own root for bind(); attaching, if wanted, happens just
    // below.
    View root = inflater.inflate(R.layout.component_standard_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStandardItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.imageContainer;
      View imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      // If the included container lacks its image or progress bar, this inner bind throws first,
      // naming the inner id rather than any later id of this layout.
      ImageContainerBinding binding_imageContainer = ImageContainerBinding.bind(imageContainer);

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.networkIcon;
      ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.tileBadge;
      TextView tileBadge = ViewBindings.findChildViewById(rootView, id);
      if (tileBadge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ComponentStandardItemBinding((ConstraintLayout) rootView, binding_imageContainer, label, liveBadge, lockIcon, networkIcon, tileBadge, title);
    }
    // Reached only by a break, with id set to the lookup that failed: if label and title are both
    // absent, the message names label, since label is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
