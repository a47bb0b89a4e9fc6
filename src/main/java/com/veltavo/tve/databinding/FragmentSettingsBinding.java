/*
 * Wraps the fragment_settings layout, whose root is a LinearLayout. bind looks up fourteen
 * required child views in a fixed order and throws on the first one it cannot find; when all are
 * present it builds the wrapper, which keeps the root and twelve of the children as public final
 * fields, leaving adDeviceId and loginMessage checked but not kept. inflate creates the tree,
 * optionally attaches it, and delegates to bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class FragmentSettingsBinding {
  /**
   * The LinearLayout handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomAccountContainer;

  @NonNull
  public final FrameLayout errorOverlayContainer;

  @NonNull
  public final Button linkTvProvider;

  @NonNull
  public final RecyclerView linksRecyclerView;

  @NonNull
  public final LinearLayout loginHolder;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView logoText;

  @NonNull
  public final LinearLayout logoutHolder;

  @NonNull
  public final LinearLayout topAccountContainer;

  @NonNull
  public final TextView tvProviderHeader;

  @NonNull
  public final TextView tvProviderTitle;

  @NonNull
  public final Button unlinkTvProvider;

  /**
   * Takes every looked-up view in bind's order; adDeviceId and loginMessage are accepted but not
   * assigned to any field, so callers cannot reach them through this object.
   */
  public FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView adDeviceId,
      @NonNull ConstraintLayout bottomAccountContainer,
      @NonNull FrameLayout errorOverlayContainer, @NonNull Button linkTvProvider,
      @NonNull RecyclerView linksRecyclerView, @NonNull LinearLayout loginHolder,
      @NonNull TextView loginMessage, @NonNull ImageView logoImage, @NonNull TextView logoText,
      @NonNull LinearLayout logoutHolder, @NonNull LinearLayout topAccountContainer,
      @NonNull TextView tvProviderHeader, @NonNull TextView tvProviderTitle,
      @NonNull Button unlinkTvProvider) {
    this.rootView = rootView;
    this.bottomAccountContainer = bottomAccountContainer;
    this.errorOverlayContainer = errorOverlayContainer;
    this.linkTvProvider = linkTvProvider;
    this.linksRecyclerView = linksRecyclerView;
    this.loginHolder = loginHolder;
    this.logoImage = logoImage;
    this.logoText = logoText;
    this.logoutHolder = logoutHolder;
    this.topAccountContainer = topAccountContainer;
    this.tvProviderHeader = tvProviderHeader;
    this.tvProviderTitle = tvProviderTitle;
    this.unlinkTvProvider = unlinkTvProvider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share one labelled block: id is overwritten before each search, so a break
    // leaves it at the failing view's id. The search stops at the first gap; with loginHolder and
    // logoText both missing, only loginHolder is reported because it is checked sixth and logoText
    // ninth.
    missingId: {
      id = R.id.adDeviceId;
      TextView adDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (adDeviceId == null) {
        break missingId;
      }

      id = R.id.bottomAccountContainer;
      // Each result is typed by its declared local, so a view with the right id but an
      // incompatible class fails with a ClassCastException rather than the missing-view error.
      ConstraintLayout bottomAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAccountContainer == null) {
        break missingId;
      }

      id = R.id.errorOverlayContainer;
      FrameLayout errorOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorOverlayContainer == null) {
        break missingId;
      }

      id = R.id.linkTvProvider;
      Button linkTvProvider = ViewBindings.findChildViewById(rootView, id);
      if (linkTvProvider == null) {
        break missingId;
      }

      id = R.id.linksRecyclerView;
      RecyclerView linksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (linksRecyclerView == null) {
        break missingId;
      }

      id = R.id.loginHolder;
      LinearLayout loginHolder = ViewBindings.findChildViewById(rootView, id);
      if (loginHolder == null) {
        break missingId;
      }

      id = R.id.loginMessage;
      TextView loginMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginMessage == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoText;
      TextView logoText = ViewBindings.findChildViewById(rootView, id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.logoutHolder;
      LinearLayout logoutHolder = ViewBindings.findChildViewById(rootView, id);
      if (logoutHolder == null) {
        break missingId;
      }

      id = R.id.topAccountContainer;
      LinearLayout topAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (topAccountContainer == null) {
        break missingId;
      }

      id = R.id.tvProviderHeader;
      TextView tvProviderHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderHeader == null) {
        break missingId;
      }

      id = R.id.tvProviderTitle;
      TextView tvProviderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderTitle == null) {
        break missingId;
      }

      id = R.id.unlinkTvProvider;
      Button unlinkTvProvider = ViewBindings.findChildViewById(rootView, id);
      if (unlinkTvProvider == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the inflated layout's root element to be a LinearLayout;
      // getRoot then returns that same object.
      return new FragmentSettingsBinding((LinearLayout) rootView, adDeviceId,
          bottomAccountContainer, errorOverlayContainer, linkTvProvider, linksRecyclerView,
          loginHolder, loginMessage, logoImage, logoText, logoutHolder, topAccountContainer,
          tvProviderHeader, tvProviderTitle, unlinkTvProvider);
    }
    // Resolves the id captured at the break into its resource name so the message identifies the
    // view; a missing unlinkTvProvider yields a name ending in id/unlinkTvProvider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params;
    // addView then attaches it only on request, and bind sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
