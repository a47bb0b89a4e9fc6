/*
 * Binds two buttons, link_tv and maybe_later, found under a given view. It offers only bind and no
 * getRoot, so the caller must already hold the inflated view tree.
 */
package com.veltavo.tve.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class LinkPromptButtonsBinding {
  @NonNull
  public final Button linkTv;

  @NonNull
  public final Button maybeLater;

  public LinkPromptButtonsBinding(@NonNull View rootView, @NonNull Button linkTv,
      @NonNull Button maybeLater) {
    this.linkTv = linkTv;
    this.maybeLater = maybeLater;
  }

  @NonNull
  public static LinkPromptButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run link_tv and then maybe_later, and the first missing one is named in the thrown
      // NullPointerException; both ids use underscore names, unlike the camel-case fields.
      id = R.id.link_tv;
      Button linkTv = ViewBindings.findChildViewById(rootView, id);
      if (linkTv == null) {
        break missingId;
      }

      id = R.id.maybe_later;
      Button maybeLater = ViewBindings.findChildViewById(rootView, id);
      if (maybeLater == null) {
        break missingId;
      }

      return new LinkPromptButtonsBinding(rootView, linkTv, maybeLater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
