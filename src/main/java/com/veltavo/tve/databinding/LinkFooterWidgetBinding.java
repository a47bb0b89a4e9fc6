/*
 * Wraps a footer layout that consists of a single TextView, so rootView and textView hold the same
 * object. bind accepts the view directly, with a null check and a cast, while inflate creates it
 * from the layout first.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrevel.watcher.R;

public final class LinkFooterWidgetBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textView;

  public LinkFooterWidgetBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkFooterWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_footer_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkFooterWidgetBinding bind(@NonNull View rootView) {
    // A null argument fails here with a message naming rootView, because the cast below would let
    // null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the footer root is not a TextView.
    TextView textView = (TextView) rootView;

    return new LinkFooterWidgetBinding((TextView) rootView, textView);
  }
}
