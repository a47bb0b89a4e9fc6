/*
 * Wraps the widget_detail_schedule_mini layout with a ConstraintLayout root. bind searches the
 * children in a fixed order; episodeTitle and layout_episode are optional and may be null, the
 * guideline is required, and every other lookup aborts with an exception naming the first missing
 * id. The image container becomes a nested ImageContainerBinding. The finished object keeps the
 * root and thirteen children as fields, leaving out episodeTitle and the guideline.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class WidgetDetailScheduleMiniBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView fallbackImage;

  @NonNull
  public final TextView fallbackText;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageContainerBinding imageContainer;

  @NonNull
  public final ImageView kebabIcon;

  /**
   * Null when the inflated layout has no layout_episode view, since bind does not require it.
   */
  @Nullable
  public final ConstraintLayout layoutEpisode;

  @NonNull
  public final View line;

  @NonNull
  public final TextView overline;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView scheduledStart;

  @NonNull
  public final TextView underline;

  /**
   * Receives episodeTitle and guideline from bind but assigns neither, so even the required
   * guideline is only checked, never retained.
   */
  public WidgetDetailScheduleMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @Nullable TextView episodeTitle,
      @NonNull ImageView fallbackImage, @NonNull TextView fallbackText, @NonNull Guideline guideline,
      @NonNull TextView header, @NonNull TextView headline,
      @NonNull ImageContainerBinding imageContainer, @NonNull ImageView kebabIcon,
      @Nullable ConstraintLayout layoutEpisode, @NonNull View line, @NonNull TextView overline,
      @NonNull ImageView playIcon, @NonNull TextView scheduledStart, @NonNull TextView underline) {
    this.rootView = rootView;
    this.description = description;
    this.fallbackImage = fallbackImage;
    this.fallbackText = fallbackText;
    this.header = header;
    this.headline = headline;
    this.imageContainer = imageContainer;
    this.kebabIcon = kebabIcon;
    this.layoutEpisode = layoutEpisode;
    this.line = line;
    this.overline = overline;
    this.playIcon = playIcon;
    this.scheduledStart = scheduledStart;
    this.underline = underline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDetailScheduleMiniBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The episode title may be absent from some layout variants.
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, R.id.episodeTitle);

      // From here id is reassigned for each required view; the optional episodeTitle search above
      // bypassed it, so its absence can never reach the exception.
      id = R.id.fallback_image;
      ImageView fallbackImage = ViewBindings.findChildViewById(rootView, id);
      if (fallbackImage == null) {
        break missingId;
      }

      id = R.id.fallback_text;
      TextView fallbackText = ViewBindings.findChildViewById(rootView, id);
      if (fallbackText == null) {
        break missingId;
      }

      // Unlike in WidgetDetailScheduleLargeBinding, the guideline here is required: a layout
      // without it makes bind throw naming guideline.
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
      // The nested binding is created only after the container view is confirmed, and it is this
      // binding that the imageContainer field holds.
      ImageContainerBinding imageContainerBinding = ImageContainerBinding.bind(imageContainer);

      id = R.id.kebabIcon;
      ImageView kebabIcon = ViewBindings.findChildViewById(rootView, id);
      if (kebabIcon == null) {
        break missingId;
      }

      // The episode layout may be absent from some layout variants.
      ConstraintLayout layoutEpisode = ViewBindings.findChildViewById(rootView, R.id.layout_episode);

      // Ordering still matters after an optional lookup: if both line and overline are missing, id
      // stops at R.id.line and only line is reported.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.overline;
      TextView overline = ViewBindings.findChildViewById(rootView, id);
      if (overline == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.scheduledStart;
      TextView scheduledStart = ViewBindings.findChildViewById(rootView, id);
      if (scheduledStart == null) {
        break missingId;
      }

      id = R.id.underline;
      TextView underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; episodeTitle and layoutEpisode
      // may be passed as null here.
      return new WidgetDetailScheduleMiniBinding((ConstraintLayout) rootView, description,
          episodeTitle, fallbackImage, fallbackText, guideline, header, headline,
          imageContainerBinding, kebabIcon, layoutEpisode, line, overline, playIcon, scheduledStart,
          underline);
    }
    // getResourceName maps the id held at the break to its package:type/entry name; a missing
    // play_icon yields a name ending in id/play_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetDetailScheduleMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching, then calls addView only when
    // attachToParent is true before binding the same root.
    View root = inflater.inflate(R.layout.widget_detail_schedule_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
