/*
 * Wraps a FrameLayout that contains the videos list. inflate creates the layout, using the parent
 * only for layout parameters, attaches it when asked, and passes it to bind. bind finds the
 * RecyclerView by id and throws a NullPointerException naming that id if it is not there.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ComponentPlaylistBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView videosRecyclerView;

  public ComponentPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView videosRecyclerView) {
    this.rootView = rootView;
    this.videosRecyclerView = videosRecyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout root,
    // which bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.component_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPlaylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.videosRecyclerView;
      // findChildViewById searches the root's descendants, not the root itself, for the id.
      RecyclerView videosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videosRecyclerView == null) {
        break missingId;
      }

      return new ComponentPlaylistBinding((FrameLayout) rootView, videosRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
