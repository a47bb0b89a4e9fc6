/*
 * Binds a filter row laid out in a RelativeLayout: a divider view, a logo image and a name label.
 * bind looks for the three children in a fixed order, stops at the first one missing, and returns
 * a binding only when all three are found. inflate creates the layout first and then delegates to
 * bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ComponentNetworkFilterBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so only generic View operations are available on it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView networkLogo;

  @NonNull
  public final TextView networkName;

  public ComponentNetworkFilterBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull ImageView networkLogo, @NonNull TextView networkName) {
    this.rootView = rootView;
    this.line = line;
    this.networkLogo = networkLogo;
    this.networkName = networkName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNetworkFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_network_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNetworkFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order line, networkLogo, networkName; if both the logo and the name are
    // absent, the error names networkLogo, because the break happens before networkName is tried.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.networkLogo;
      ImageView networkLogo = ViewBindings.findChildViewById(rootView, id);
      if (networkLogo == null) {
        break missingId;
      }

      id = R.id.networkName;
      TextView networkName = ViewBindings.findChildViewById(rootView, id);
      if (networkName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ComponentNetworkFilterBinding((RelativeLayout) rootView, line, networkLogo,
          networkName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
