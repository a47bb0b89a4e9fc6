/*
 * Wraps the widget_detail_schedule_large layout with a ConstraintLayout root. bind walks the
 * children in a fixed order: required ones throw naming the first absent id, while the fallback
 * image, fallback text and guideline are looked up without a check and may be null. The image
 * container is wrapped in a nested VideoCardItemBinding. inflate creates the tree and delegates to
 * bind.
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

import com.veltavo.tve.ui.ExpandableTextView;
import com.welrevel.watcher.R;

public final class WidgetDetailScheduleLargeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ExpandableTextView expandableTextView;

  /**
   * Null when the inflated layout has no fallback_image view; callers must check before use.
   */
  @Nullable
  public final ImageView fallbackImage;

  /**
   * Null when the inflated layout has no fallback_text view.
   */
  @Nullable
  public final TextView fallbackText;

  @NonNull
  public final TextView headline;

  @NonNull
  public final VideoCardItemBinding imageContainer;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView overline;

  @NonNull
  public final TextView scheduledStart;

  @NonNull
  public final TextView underline;

  public WidgetDetailScheduleLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableTextView expandableTextView, @Nullable ImageView fallbackImage,
      @Nullable TextView fallbackText, @Nullable Guideline guideline, @NonNull TextView headline,
      @NonNull VideoCardItemBinding imageContainer, @NonNull TextView liveBadge,
      @NonNull ImageView lockIcon, @NonNull TextView overline, @NonNull TextView scheduledStart,
      @NonNull TextView underline) {
    this.rootView = rootView;
    this.expandableTextView = expandableTextView;
    this.fallbackImage = fallbackImage;
    this.fallbackText = fallbackText;
    this.headline = headline;
    this.imageContainer = imageContainer;
    this.liveBadge = liveBadge;
    this.lockIcon = lockIcon;
    this.overline = overline;
    this.scheduledStart = scheduledStart;
    this.underline = underline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDetailScheduleLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expandableTextView;
      ExpandableTextView expandableTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextView == null) {
        break missingId;
      }

      // The fallback views and the guideline may be absent from some layout variants.
      ImageView fallbackImage = ViewBindings.findChildViewById(rootView, R.id.fallback_image);

      // These optional lookups pass their ids directly instead of through id, so id still holds
      // R.id.expandableTextView and no break can ever report an optional view.
      TextView fallbackText = ViewBindings.findChildViewById(rootView, R.id.fallback_text);

      // The guideline is passed to the constructor but kept in no field, so a null result here has
      // no effect beyond the lookup.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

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
      // The nested binding is built from the container view and stored in imageContainer in place
      // of the raw view.
      VideoCardItemBinding imageContainerBinding = VideoCardItemBinding.bind(imageContainer);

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

      id = R.id.overline;
      TextView overline = ViewBindings.findChildViewById(rootView, id);
      if (overline == null) {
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

      // Argument order matches the constructor: the fallback views and guideline sit between
      // expandableTextView and headline, and may be null.
      return new WidgetDetailScheduleLargeBinding((ConstraintLayout) rootView, expandableTextView,
          fallbackImage, fallbackText, guideline, headline, imageContainerBinding, liveBadge,
          lockIcon, overline, scheduledStart, underline);
    }
    // Converts the id left at the break into its resource name; a missing scheduledStart gives a
    // message ending in id/scheduledStart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetDetailScheduleLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; addView attaches only on request.
    View root = inflater.inflate(R.layout.widget_detail_schedule_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
