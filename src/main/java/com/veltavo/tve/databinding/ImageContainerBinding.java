/*
 * Binds the image card layout: inflate() builds it, and bind() finds the image and then the
 * progress bar by id under the given root and wraps them with the root. Other item bindings call
 * bind() on their included container view, so its failures surface while those bindings are being
 * made.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.presentation.views.VideoProgressBar;
import com.welrevel.watcher.R;

/**
 * Binding for image_container, the included card of a tile: its image and the progress bar over it.
 */
public final class ImageContainerBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final VideoProgressBar videoProgressBar;

  /**
   * Fields are set as passed; nothing here looks the views up or checks that they belong together.
   */
  public ImageContainerBinding(@NonNull CardView rootView, @NonNull ImageView image, @NonNull VideoProgressBar videoProgressBar) {
    this.rootView = rootView;
    this.image = image;
    this.videoProgressBar = videoProgressBar;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is attached separately below when
    // asked.
    View root = inflater.inflate(R.layout.image_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageContainerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which the message after the block reports.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.videoProgressBar;
      VideoProgressBar videoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CardView.
      return new ImageContainerBinding((CardView) rootView, image, videoProgressBar);
    }
    // Runs only after a break: with the image present but no progress bar, the message names the
    // progress bar's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
