/*
 * Binds the player error layout, whose root view is the ATVEPlayerErrorView itself and whose cast
 * button, back button, message and title are found by id under it. inflate() inflates the layout,
 * and bind() checks the four children in order, cast button first, failing on the first one
 * absent. The cast to ATVEPlayerErrorView means the layout must keep that view as its root.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.components.views.player.ATVEPlayerErrorView;
import com.welrevel.watcher.R;

/**
 * Binding for player_error_view, whose root is the player error view itself: its back button and the cast/sign-in button.
 */
public final class PlayerErrorViewBinding {
  @NonNull
  public final ATVEPlayerErrorView rootView;

  @NonNull
  public final Button castButton;

  @NonNull
  public final ImageView errorBackButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Assigns the views as given; unlike bind(), it looks nothing up and does not check the root
   * type.
   */
  public PlayerErrorViewBinding(@NonNull ATVEPlayerErrorView rootView, @NonNull Button castButton, @NonNull ImageView errorBackButton, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.castButton = castButton;
    this.errorBackButton = errorBackButton;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public ATVEPlayerErrorView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, even with a parent, so bind() receives the inflated
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.player_error_view, parent, false);
    if (attachToParent) {
      // Attaching afterward keeps that so; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerErrorViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a failed lookup leaves the id of the view that was being sought.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.castButton;
      Button castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.error_back_button;
      ImageView errorBackButton = ViewBindings.findChildViewById(rootView, id);
      if (errorBackButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ATVEPlayerErrorView.
      return new PlayerErrorViewBinding((ATVEPlayerErrorView) rootView, castButton, errorBackButton, message, title);
    }
    // Example: a layout with cast and back buttons but no message ends here naming message, and
    // title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
