/*
 * Wraps the component_detail_schedule_item layout: a ConstraintLayout root holding an image
 * container, label, live badge, lock and network icons, a tile badge and a title. bind looks up
 * each child by id, nests an ImageContainerBinding over the image container view, and constructs
 * the wrapper only if every lookup succeeds; otherwise it throws naming the first missing id.
 * inflate builds the tree and hands it to bind.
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

public final class ComponentDetailScheduleItemBinding {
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

  public ComponentDetailScheduleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageContainerBinding imageContainer, @NonNull TextView label,
      @NonNull TextView liveBadge, @NonNull ImageView lockIcon, @NonNull ImageView networkIcon,
      @NonNull TextView tileBadge, @NonNull TextView title) {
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
  public static ComponentDetailScheduleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container view is passed to ImageContainerBinding.bind, and the resulting binding, not
      // the raw view, is what the imageContainer field holds.
      id = R.id.imageContainer;
      View imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      ImageContainerBinding imageContainerBinding = ImageContainerBinding.bind(imageContainer);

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

      // Unlike the other ids, title's id is taken from a different R class, so the layout's title
      // element must carry that id for the lookup to succeed.
      id = com.blueshift.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ComponentDetailScheduleItemBinding((ConstraintLayout) rootView, imageContainerBinding,
          label, liveBadge, lockIcon, networkIcon, tileBadge, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, a
    // missing liveBadge gives a message ending in id/liveBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentDetailScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params matching it; attachment happens through
    // addView when attachToParent is true, after which bind runs on the same root.
    View root = inflater.inflate(R.layout.component_detail_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
