/*
 * Gives typed access to the views of fragment_onboarding. bind() walks a fixed chain of nine
 * required lookups and throws for the first missing id; inflate() creates the layout unattached,
 * optionally adds it to the parent and then binds it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class OnboardingFragmentBinding {

    public final ConstraintLayout rootView;

    public final ConstraintLayout body;

    public final AppCompatTextView bodyFooter;

    public final GridLayout onboardingChannelIcons;

    public final ImageView onboardingNetworkIcon;

    public final AppCompatTextView onboardingNetworkTitle;

    /**
     * A ConstraintLayout Group, whose visibility and elevation settings apply to every view it
     * references by id.
     */
    public final Group onboardingViewGroup;

    public final ProgressBar progressBar;

    /**
     * The fourth and fifth arguments receive the footer and header layouts, which no field keeps;
     * the root and the body are stored in separate fields.
     */
    public OnboardingFragmentBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, GridLayout gridLayout, ImageView imageView, AppCompatTextView appCompatTextView2, Group group, ProgressBar progressBar) {
        this.rootView = constraintLayout;
        this.body = constraintLayout2;
        this.bodyFooter = appCompatTextView;
        this.onboardingChannelIcons = gridLayout;
        this.onboardingNetworkIcon = imageView;
        this.onboardingNetworkTitle = appCompatTextView2;
        this.onboardingViewGroup = group;
        this.progressBar = progressBar;
    }

    public static OnboardingFragmentBinding bind(View view) {
        // id is updated before each lookup, so when one returns null it still names that view; for
        // example, a layout without header fails with R.id.header even though body, body_footer
        // and footer were found.
        int id = R.id.body;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.body);
        if (constraintLayout != null) {
            id = R.id.body_footer;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.body_footer);
            if (appCompatTextView != null) {
                id = R.id.footer;
                // footer and header must be present for bind() to succeed, even though the binding
                // keeps neither.
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.footer);
                if (constraintLayout2 != null) {
                    id = R.id.header;
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.header);
                    if (constraintLayout3 != null) {
                        id = R.id.onboarding_channel_icons;
                        GridLayout gridLayout = (GridLayout) ViewBindings.findChildViewById(view, R.id.onboarding_channel_icons);
                        if (gridLayout != null) {
                            id = R.id.onboarding_network_icon;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.onboarding_network_icon);
                            if (imageView != null) {
                                id = R.id.onboarding_network_title;
                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.onboarding_network_title);
                                if (appCompatTextView2 != null) {
                                    id = R.id.onboarding_view_group;
                                    Group group = (Group) ViewBindings.findChildViewById(view, R.id.onboarding_view_group);
                                    if (group != null) {
                                        id = R.id.progressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                        if (progressBar != null) {
                                            // The root is cast unchecked, so a root that is not a
                                            // ConstraintLayout fails with ClassCastException only
                                            // after all nine lookups pass.
                                            return new OnboardingFragmentBinding((ConstraintLayout) view, constraintLayout, appCompatTextView, constraintLayout2, constraintLayout3, gridLayout, imageView, appCompatTextView2, group, progressBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName() turns the id into its package, type and entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static OnboardingFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so inflate() returns the new root; bind() needs that view, not
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_onboarding, viewGroup, false);
        // viewGroup may be null only when attachToParent is false.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
