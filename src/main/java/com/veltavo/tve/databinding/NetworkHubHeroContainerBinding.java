/*
 * Binds a hero area in a ConstraintLayout with a banner image, a logo image, a title and a
 * gradient view. bind casts the root once into getRoot, then checks the four children in the order
 * gradient, banner, logo, title. It throws a NullPointerException naming the first missing id. The
 * banner, logo and title are exposed as fields, and inflate builds the layout and delegates to
 * bind.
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

import com.welrevel.watcher.R;

public final class NetworkHubHeroContainerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView networkHubBannerImage;

  @NonNull
  public final ImageView networkHubLogoImage;

  @NonNull
  public final TextView networkHubTitleText;

  /**
   * When called from bind, rootView and getRoot are the same object, the cast layout root.
   */
  public NetworkHubHeroContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout getRoot, @NonNull View heroGradientTop,
      @NonNull ImageView networkHubBannerImage, @NonNull ImageView networkHubLogoImage,
      @NonNull TextView networkHubTitleText) {
    this.rootView = rootView;
    this.networkHubBannerImage = networkHubBannerImage;
    this.networkHubLogoImage = networkHubLogoImage;
    this.networkHubTitleText = networkHubTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkHubHeroContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.network_hub_hero_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkHubHeroContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even if all children are present.
      ConstraintLayout getRoot = (ConstraintLayout) rootView;

      // heroGradientTop must be found for bind to succeed, though the binding exposes no field for
      // it.
      id = R.id.heroGradientTop;
      View heroGradientTop = ViewBindings.findChildViewById(rootView, id);
      if (heroGradientTop == null) {
        break missingId;
      }

      id = R.id.networkHubBannerImage;
      ImageView networkHubBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (networkHubBannerImage == null) {
        break missingId;
      }

      id = R.id.networkHubLogoImage;
      ImageView networkHubLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (networkHubLogoImage == null) {
        break missingId;
      }

      id = R.id.networkHubTitleText;
      TextView networkHubTitleText = ViewBindings.findChildViewById(rootView, id);
      if (networkHubTitleText == null) {
        break missingId;
      }

      // Example: if only networkHubTitleText is missing, the three earlier lookups pass, id ends
      // as R.id.networkHubTitleText, and this return is skipped.
      return new NetworkHubHeroContainerBinding((ConstraintLayout) rootView, getRoot,
          heroGradientTop, networkHubBannerImage, networkHubLogoImage, networkHubTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
