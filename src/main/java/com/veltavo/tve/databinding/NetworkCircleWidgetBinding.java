/*
 * Holds a ConstraintLayout widget with an image and a title label. inflate creates it from its
 * layout resource, attaches it to the parent only on request, and passes it to bind. bind looks up
 * the image first and then the title, and builds the holder only when both exist. A missing child
 * raises a NullPointerException whose message carries that child's resource name.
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

public final class NetworkCircleWidgetBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageHolder;

  @NonNull
  public final TextView titleHolder;

  public NetworkCircleWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageHolder, @NonNull TextView titleHolder) {
    this.rootView = rootView;
    this.imageHolder = imageHolder;
    this.titleHolder = titleHolder;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkCircleWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters; the inflater does not attach, so the
    // returned view is the widget root.
    View root = inflater.inflate(R.layout.network_circle_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkCircleWidgetBinding bind(@NonNull View rootView) {
    int id;
    // With both children missing, the image lookup fails first and the error names imageHolder;
    // the title is never searched.
    missingId: {
      id = R.id.imageHolder;
      ImageView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.titleHolder;
      TextView titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      return new NetworkCircleWidgetBinding((ConstraintLayout) rootView, imageHolder, titleHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
