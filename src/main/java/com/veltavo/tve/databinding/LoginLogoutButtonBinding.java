/*
 * Binds a layout whose root is a single Button. bind needs no child lookups: it checks for null,
 * casts the root and wraps it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrevel.watcher.R;

public final class LoginLogoutButtonBinding {
  @NonNull
  public final Button rootView;

  public LoginLogoutButtonBinding(@NonNull Button rootView, @NonNull Button root) {
    this.rootView = rootView;
  }

  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLogoutButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_login_logout_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginLogoutButtonBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, since the annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button throws ClassCastException here.
    Button root = (Button) rootView;

    return new LoginLogoutButtonBinding((Button) rootView, root);
  }
}
