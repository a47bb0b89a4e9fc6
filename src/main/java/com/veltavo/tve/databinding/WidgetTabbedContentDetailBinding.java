/*
 * Binds a content detail widget rooted in a ConstraintLayout, made of eleven required children: a
 * clickable FrameLayout, title, label, description, info and now-playing texts, a kebab icon, a
 * lock icon, a constraint Group, a background view and a nested image container. bind checks the
 * ids in order and throws a NullPointerException naming the first one missing. The image container
 * is wrapped in its own ImageContainerBinding, so a failure inside that nested bind surfaces from
 * there rather than through this class's error path. inflate creates the layout and delegates to
 * bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class WidgetTabbedContentDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Typed as the nested binding rather than as a view; its own fields reach the container's
   * children.
   */
  @NonNull
  public final ImageContainerBinding imageContainer;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView kebabIcon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView lockIcon;

  /**
   * A ConstraintLayout Group, whose visibility setting applies to the views it references.
   */
  @NonNull
  public final Group nowPlaying;

  @NonNull
  public final TextView nowPlayingText;

  @NonNull
  public final TextView title;

  public WidgetTabbedContentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout clickableContainer, @NonNull TextView description,
      @NonNull ConstraintLayout getRoot, @NonNull ImageContainerBinding imageContainer,
      @NonNull TextView info, @NonNull ImageView kebabIcon, @NonNull TextView label,
      @NonNull ImageView lockIcon, @NonNull Group nowPlaying,
      @NonNull View nowPlayingBackground, @NonNull TextView nowPlayingText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.imageContainer = imageContainer;
    this.info = info;
    this.kebabIcon = kebabIcon;
    this.label = label;
    this.lockIcon = lockIcon;
    this.nowPlaying = nowPlaying;
    this.nowPlayingText = nowPlayingText;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabbedContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_tabbed_content_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabbedContentDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clickableContainer;
      FrameLayout clickableContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickableContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a wrong root type is reported only after
      // clickableContainer and description have been found.
      ConstraintLayout getRoot = (ConstraintLayout) rootView;

      id = R.id.imageContainer;
      View imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found; if it throws, the ids below are
      // never checked.
      ImageContainerBinding binding_imageContainer = ImageContainerBinding.bind(imageContainer);

      // The info and title ids come from another package's R class rather than the app's, so the
      // layout must use those resource ids for these lookups to match.
      id = com.blueshift.R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.kebabIcon;
      ImageView kebabIcon = ViewBindings.findChildViewById(rootView, id);
      if (kebabIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // lock_icon, now_playing_background and now_playing_text use underscore ids, unlike the
      // camel-case ids around them, while their field names stay in camel case.
      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.nowPlaying;
      Group nowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (nowPlaying == null) {
        break missingId;
      }

      id = R.id.now_playing_background;
      View nowPlayingBackground = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingBackground == null) {
        break missingId;
      }

      id = R.id.now_playing_text;
      TextView nowPlayingText = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingText == null) {
        break missingId;
      }

      id = com.blueshift.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast root is passed for both the rootView and getRoot parameters, so the two refer to
      // the same ConstraintLayout.
      return new WidgetTabbedContentDetailBinding(getRoot, clickableContainer,
          description, getRoot, binding_imageContainer, info, kebabIcon, label, lockIcon,
          nowPlaying, nowPlayingBackground, nowPlayingText, title);
    }
    // Example: if nowPlaying exists but now_playing_background does not, id holds
    // R.id.now_playing_background here, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
