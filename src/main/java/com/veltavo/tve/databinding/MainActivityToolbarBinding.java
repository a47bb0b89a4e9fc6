/*
 * Binds a toolbar whose root is the project's MainActivityToolbar view. It checks that the toolbar
 * holds an affiliate logo image, an affiliate logo label, a cast button and a logo button. It
 * offers only bind, so the toolbar must already be inflated, for example as part of another
 * layout. bind runs its four lookups in order and throws a NullPointerException naming the first
 * missing id; getRoot returns the toolbar.
 */
package com.veltavo.tve.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.presentation.views.CastMediaRouteButton;
import com.veltavo.tve.presentation.views.MainActivityToolbar;
import com.welrevel.watcher.R;

public final class MainActivityToolbarBinding {
  @NonNull
  public final MainActivityToolbar rootView;

  public MainActivityToolbarBinding(@NonNull MainActivityToolbar rootView,
      @NonNull ImageView affiliateLogo, @NonNull TextView affiliateLogoText,
      @NonNull CastMediaRouteButton castButton, @NonNull AppCompatImageButton logo) {
    this.rootView = rootView;
  }

  @NonNull
  public MainActivityToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the affiliate logo is absent, id is still R.id.affiliateLogo when the block is left, so
      // that is the name reported.
      id = R.id.affiliateLogo;
      ImageView affiliateLogo = ViewBindings.findChildViewById(rootView, id);
      if (affiliateLogo == null) {
        break missingId;
      }

      id = R.id.affiliateLogoText;
      TextView affiliateLogoText = ViewBindings.findChildViewById(rootView, id);
      if (affiliateLogoText == null) {
        break missingId;
      }

      id = R.id.castButton;
      CastMediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageButton logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the given view is a MainActivityToolbar.
      return new MainActivityToolbarBinding((MainActivityToolbar) rootView, affiliateLogo,
          affiliateLogoText, castButton, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
