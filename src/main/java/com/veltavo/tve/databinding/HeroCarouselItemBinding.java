/*
 * Binds one hero carousel page: a ConstraintLayout with an image, a title image, several text
 * fields, a live badge and a call-to-action button. inflate builds component_hero_carousel_item
 * and hands its root to bind. bind checks the required children in a fixed order and throws a
 * NullPointerException naming the first missing one. The linearLayout lookup is optional and may
 * yield null.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class HeroCarouselItemBinding {
    public final Button ctaButton;
    public final ImageView homeHeroTitleImage;
    public final ImageView image;
    public final TextView liveBadge;
    public final TextView secondaryTitle;
    public final TextView subtitle;
    public final TextView title;
    public final ConstraintLayout rootView;

    public HeroCarouselItemBinding(ConstraintLayout rootView, Button ctaButton, View heroGradientTop, ImageView homeHeroTitleImage, ImageView image, LinearLayout linearLayout, TextView liveBadge, TextView secondaryTitle, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.ctaButton = ctaButton;
        this.homeHeroTitleImage = homeHeroTitleImage;
        this.image = image;
        this.liveBadge = liveBadge;
        this.secondaryTitle = secondaryTitle;
        this.subtitle = subtitle;
        this.title = title;
    }

    public static HeroCarouselItemBinding bind(View rootView) {
        // id follows each required lookup so the error message names the child that was not found.
        int id = R.id.cta_button;
        Button ctaButton = (Button) ViewBindings.findChildViewById(rootView, R.id.cta_button);
        if (ctaButton != null) {
            id = R.id.heroGradientTop;
            View heroGradientTop = ViewBindings.findChildViewById(rootView, R.id.heroGradientTop);
            if (heroGradientTop != null) {
                id = R.id.homeHeroTitleImage;
                ImageView homeHeroTitleImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.homeHeroTitleImage);
                if (homeHeroTitleImage != null) {
                    // image and title use ID constants from com.blueshift.R instead of the app's
                    // R; the search still matches by integer ID within this tree.
                    id = com.blueshift.R.id.image;
                    ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, com.blueshift.R.id.image);
                    if (image != null) {
                        // Optional: there is no null check and id is not updated, so a layout
                        // without linearLayout still binds and passes null to the constructor.
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
                        id = R.id.liveBadge;
                        TextView liveBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.liveBadge);
                        if (liveBadge != null) {
                            id = R.id.secondaryTitle;
                            TextView secondaryTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.secondaryTitle);
                            if (secondaryTitle != null) {
                                id = R.id.subtitle;
                                TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle);
                                if (subtitle != null) {
                                    id = com.blueshift.R.id.title;
                                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.blueshift.R.id.title);
                                    if (title != null) {
                                        // The root is cast last; a root that is not a
                                        // ConstraintLayout throws ClassCastException only after
                                        // all eight required views are found.
                                        return new HeroCarouselItemBinding((ConstraintLayout) rootView, ctaButton, heroGradientTop, homeHeroTitleImage, image, linearLayout, liveBadge, secondaryTitle, subtitle, title);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if subtitle is missing, id equals R.id.subtitle and the thrown message ends
        // with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HeroCarouselItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to the parent only when attachToParent is
        // true; a null parent in that case fails at addView.
        View root = inflater.inflate(R.layout.component_hero_carousel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
