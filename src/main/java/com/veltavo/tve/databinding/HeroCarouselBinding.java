/*
 * Binds the hero carousel component: a ConstraintLayout root with a ViewPager2 and a
 * HeroPagerIndicator. inflate builds component_hero_carousel and can attach it to the parent. bind
 * requires both children and throws a NullPointerException naming the first ID not found.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.veltavo.tve.ui.components.views.hero.pagerindicator.HeroPagerIndicator;
import com.welrevel.watcher.R;

public final class HeroCarouselBinding {
    public final HeroPagerIndicator heroPagerIndicator;
    public final ViewPager2 heroViewPager;
    public final ConstraintLayout rootView;

    public HeroCarouselBinding(ConstraintLayout rootView, HeroPagerIndicator heroPagerIndicator, ViewPager2 heroViewPager) {
        this.rootView = rootView;
        this.heroPagerIndicator = heroPagerIndicator;
        this.heroViewPager = heroViewPager;
    }

    public static HeroCarouselBinding bind(View rootView) {
        // id is switched to each ID before its lookup so the message names the missing one; if the
        // indicator is absent, the pager is never searched.
        int id = R.id.heroPagerIndicator;
        HeroPagerIndicator heroPagerIndicator = (HeroPagerIndicator) ViewBindings.findChildViewById(rootView, R.id.heroPagerIndicator);
        if (heroPagerIndicator != null) {
            id = R.id.heroViewPager;
            ViewPager2 heroViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.heroViewPager);
            if (heroViewPager != null) {
                // The root cast comes last, after both children are found; a root that is not a
                // ConstraintLayout throws ClassCastException.
                return new HeroCarouselBinding((ConstraintLayout) rootView, heroPagerIndicator, heroViewPager);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HeroCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_hero_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
