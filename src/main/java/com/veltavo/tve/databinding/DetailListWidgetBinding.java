/*
 * Holds typed references to the views of the detail_list_widget layout so callers need no repeated
 * lookups. inflate builds the view tree and hands it to bind. bind looks up each required child by
 * id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * Otherwise it passes everything to the constructor. The nested image container gets its own
 * ImageContainerBinding, built from the child view found under the imageContainer id.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class DetailListWidgetBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final TextView fallbackText;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headline;

  /**
   * Sub-binding that wraps the child with id imageContainer. bind creates it with
   * ImageContainerBinding.bind, and anything that call throws leaves bind unchanged rather than as
   * this class's missing-id error.
   */
  @NonNull
  public final ImageContainerBinding imageContainer;

  @NonNull
  public final ImageView kebabIcon;

  @NonNull
  public final ConstraintLayout layoutEpisode;

  @NonNull
  public final TextView overline;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView underline;

  public DetailListWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView description, @NonNull TextView episodeTitle,
      @NonNull TextView fallbackText, @NonNull Guideline guideline, @NonNull TextView header,
      @NonNull TextView headline, @NonNull ImageContainerBinding imageContainer,
      @NonNull ImageView kebabIcon, @NonNull ConstraintLayout layoutEpisode,
      @NonNull TextView overline, @NonNull ConstraintLayout root, @NonNull ImageView playIcon,
      @NonNull TextView underline) {
    this.rootView = rootView;
    this.description = description;
    this.episodeTitle = episodeTitle;
    this.fallbackText = fallbackText;
    this.header = header;
    this.headline = headline;
    this.imageContainer = imageContainer;
    this.kebabIcon = kebabIcon;
    this.layoutEpisode = layoutEpisode;
    this.overline = overline;
    this.playIcon = playIcon;
    this.underline = underline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailListWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it without adding the view. The view is then added below only on request. When
    // attachToParent is true the parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.detail_list_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailListWidgetBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up so the error after the block can name it. Each lookup
    // sets it before searching.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches beneath rootView, so the root's own id is not matched here. A
      // null result means no descendant carries this id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.fallback_text;
      TextView fallbackText = ViewBindings.findChildViewById(rootView, id);
      if (fallbackText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      View imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      // Reached only once the imageContainer child is known to be non-null, so the sub-binding is
      // never built from null.
      ImageContainerBinding binding_imageContainer = ImageContainerBinding.bind(imageContainer);

      id = R.id.kebabIcon;
      ImageView kebabIcon = ViewBindings.findChildViewById(rootView, id);
      if (kebabIcon == null) {
        break missingId;
      }

      id = R.id.layoutEpisode;
      ConstraintLayout layoutEpisode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisode == null) {
        break missingId;
      }

      id = R.id.overline;
      TextView overline = ViewBindings.findChildViewById(rootView, id);
      if (overline == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-id error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.underline;
      TextView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new DetailListWidgetBinding((ConstraintLayout) rootView, barrier, description,
          episodeTitle, fallbackText, guideline, header, headline, binding_imageContainer,
          kebabIcon, layoutEpisode, overline, root, playIcon, underline);
    }
    // getResourceName returns the full package:type/entry name. For example, a missing description
    // view gives a message ending in :id/description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
