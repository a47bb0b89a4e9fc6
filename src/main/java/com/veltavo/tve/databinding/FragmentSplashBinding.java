/*
 * Wraps the fragment_splash layout with a ConstraintLayout root. bind requires six children, error
 * button, error text, migration text, progress bar, network icon and update button, checked in
 * that order, and throws naming the first one absent; the network icon is verified and passed to
 * the constructor but not stored in a field. inflate creates the tree and delegates to bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class FragmentSplashBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as TextView although its id is error_button, so the layout element with that id must be
   * a TextView or a subclass of it for bind's assignment to succeed.
   */
  @NonNull
  public final TextView errorButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView migrationText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button updateButton;

  public FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorButton,
      @NonNull TextView errorText, @NonNull TextView migrationText,
      @NonNull ProgressBar progressBar, @NonNull ImageView splashNetworkIcon,
      @NonNull Button updateButton) {
    this.rootView = rootView;
    this.errorButton = errorButton;
    this.errorText = errorText;
    this.migrationText = migrationText;
    this.progressBar = progressBar;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    // id records each searched id before the lookup so that a break carries it to the exception; a
    // missing progress_bar leaves id at R.id.progress_bar and the message names that resource.
    missingId: {
      id = R.id.error_button;
      TextView errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.migration_text;
      TextView migrationText = ViewBindings.findChildViewById(rootView, id);
      if (migrationText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash_network_icon;
      ImageView splashNetworkIcon = ViewBindings.findChildViewById(rootView, id);
      if (splashNetworkIcon == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new FragmentSplashBinding((ConstraintLayout) rootView, errorButton, errorText,
          migrationText, progressBar, splashNetworkIcon, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent informs the root's layout params without attaching; addView attaches only when asked,
    // and bind runs afterwards on the same root.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
