/*
 * Holds a LinearLayout widget and the adDeviceId TextView inside it. bind finds that TextView
 * among the root's descendants and creates the holder, or throws a NullPointerException whose
 * message ends with the id's resource name. inflate builds the widget from the layout resource
 * first and routes it through bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class LinkDeviceWidgetBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adDeviceId;

  public LinkDeviceWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView adDeviceId) {
    this.rootView = rootView;
    this.adDeviceId = adDeviceId;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkDeviceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_device_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkDeviceWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adDeviceId;
      // findChildViewById walks the root's descendants, so the TextView may sit at any depth
      // inside the LinearLayout.
      TextView adDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (adDeviceId == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new LinkDeviceWidgetBinding((LinearLayout) rootView, adDeviceId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
