/*
 * Wraps the video_container_player layout, whose root element is itself the VideoContainerView;
 * bind casts the root and exposes it twice, as rootView and videoContainer. inflate creates the
 * tree, optionally attaches it, and passes it to bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltavo.luna.presentation.VideoContainerView;
import com.welrevel.watcher.R;

public final class VideoContainerPlayerBinding {
  @NonNull
  public final VideoContainerView rootView;

  @NonNull
  public final VideoContainerView videoContainer;

  public VideoContainerPlayerBinding(@NonNull VideoContainerView rootView,
      @NonNull VideoContainerView videoContainer) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
  }

  /**
   * Returns the root through getRootView, not getRoot as the other wrappers in this package do.
   */
  @NonNull
  public VideoContainerView getRootView() {
    return rootView;
  }

  @NonNull
  public static VideoContainerPlayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search happens: the container is the root itself, so both fields reference the same
    // object.
    VideoContainerView videoContainer = (VideoContainerView) rootView;

    return new VideoContainerPlayerBinding((VideoContainerView) rootView, videoContainer);
  }

  @NonNull
  public static VideoContainerPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_container_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
