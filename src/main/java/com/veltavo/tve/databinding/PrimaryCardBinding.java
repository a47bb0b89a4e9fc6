/*
 * Binds the primary card layout: inflate() inflates it, and bind() finds the image, secondary
 * title, template and title by id under the root, in that order. It returns them with the root
 * cast to ConstraintLayout. Any absent child ends bind() with a NullPointerException naming that
 * child.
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
 * Binding for primary_card: an image, the template line, a title and a secondary title.
 */
public final class PrimaryCardBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView secondaryTitle;

  @NonNull
  public final TextView template;

  @NonNull
  public final TextView title;

  /**
   * Keeps the views exactly as passed; only bind() looks them up and checks that they exist.
   */
  public PrimaryCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView secondaryTitle, @NonNull TextView template, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.secondaryTitle = secondaryTitle;
    this.template = template;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false makes inflate return the card root,
    // which bind() needs, rather than the parent.
    View root = inflater.inflate(R.layout.primary_card, parent, false);
    if (attachToParent) {
      // Here parent must be non-null; the one-argument inflate never takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimaryCardBinding bind(@NonNull View rootView) {
    // Records which id is being sought so the error below can report it.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.secondaryTitle;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.template;
      TextView template = ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PrimaryCardBinding((ConstraintLayout) rootView, image, secondaryTitle, template, title);
    }
    // Reached only through break missingId; getResourceName turns the stored id into a readable
    // name, and would throw Resources.NotFoundException for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
