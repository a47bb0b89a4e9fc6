/*
 * Binds the show_preview layout. inflate inflates it, and bind finds image, secondaryTitle and
 * title beneath the ConstraintLayout root, throwing a NullPointerException that names the first id
 * it does not find. Because the imported R is com.blueshift.R, every unqualified R reference in
 * this class resolves to that class.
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

import com.blueshift.R;

/**
 * Binding for show_preview. R here is com.blueshift.R, so image and title use ids from that class,
 * while the layout and secondaryTitle name com.welrevel.watcher.R explicitly.
 */
public final class ShowPreviewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView secondaryTitle;

  @NonNull
  public final TextView title;

  public ShowPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView secondaryTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.secondaryTitle = secondaryTitle;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.welrevel.watcher.R.layout.show_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // Unqualified R here is com.blueshift.R, so this is that class's image id.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Fully qualified to pick the app's id. Without the qualifier it would resolve against
      // com.blueshift.R and compile only if that class also defines secondaryTitle.
      id = com.welrevel.watcher.R.id.secondaryTitle;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three lookups, so a non-ConstraintLayout root fails with
      // ClassCastException only when every child exists.
      return new ShowPreviewBinding((ConstraintLayout) rootView, image, secondaryTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
