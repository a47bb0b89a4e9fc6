/*
 * Binds the primary show list widget layout: inflate() inflates it, and bind() resolves its
 * children by id and wraps them with the ConstraintLayout root. The included image container is
 * found first and bound through ImageContainerBinding, then the network icon, badge and title are
 * checked in turn. The first absent view stops binding with a NullPointerException naming it.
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
 * Binding for primary_show_list_widget: an included image container, a network icon, a badge and a title.
 */
public final class PrimaryShowListWidgetBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageContainerBinding imageContainer;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final TextView tileBadge;

  @NonNull
  public final TextView title;

  /**
   * Takes an already built ImageContainerBinding for the included card, alongside the plain views,
   * and checks none of them.
   */
  public PrimaryShowListWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageContainerBinding imageContainer, @NonNull ImageView networkIcon, @NonNull TextView tileBadge, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.networkIcon = networkIcon;
    this.tileBadge = tileBadge;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryShowListWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimaryShowListWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the widget's own root, which bind() casts
    // to ConstraintLayout.
    View root = inflater.inflate(R.layout.primary_show_list_widget, parent, false);
    if (attachToParent) {
      // Attaching is done here instead; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimaryShowListWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.imageContainer;
      View imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      // Binding the container here means its image and progress bar are required as well; if one
      // is absent, that inner bind throws with its id before networkIcon is sought.
      ImageContainerBinding binding_imageContainer = ImageContainerBinding.bind(imageContainer);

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
      return new PrimaryShowListWidgetBinding((ConstraintLayout) rootView, binding_imageContainer, networkIcon, tileBadge, title);
    }
    // Uses the id left by the failed lookup; with the container and icon present but no badge, the
    // message names tileBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
