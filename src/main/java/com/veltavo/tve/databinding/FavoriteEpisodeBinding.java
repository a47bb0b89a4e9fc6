/*
 * Binds the favorite-episode widget layout to typed fields. inflate builds the view tree from
 * widget_favorite_episode and hands its root to bind. bind looks up each required child by ID in a
 * fixed order and builds the binding only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing ID. The image container child is bound in turn
 * through ImageContainerBinding during the same walk. getRoot returns the ConstraintLayout root
 * that bind casts.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class FavoriteEpisodeBinding {
    public final FrameLayout clickableContainer;
    public final TextView description;
    public final ImageContainerBinding imageContainer;
    public final TextView info;
    public final ImageView kebabIcon;
    public final TextView label;
    public final ImageView lockIcon;
    public final TextView title;
    public final ConstraintLayout rootView;

    /**
     * Arguments follow the order in which bind finds the views; bind passes the same cast root
     * object as both rootView and rootLayout.
     */
    public FavoriteEpisodeBinding(ConstraintLayout rootView, FrameLayout clickableContainer, TextView description, ImageContainerBinding imageContainer, TextView info, ImageView kebabIcon, TextView label, ImageView lockIcon, Group nowPlayingGroup, View nowPlayingBackground, TextView nowPlayingText, ConstraintLayout rootLayout, TextView title) {
        this.rootView = rootView;
        this.clickableContainer = clickableContainer;
        this.description = description;
        this.imageContainer = imageContainer;
        this.info = info;
        this.kebabIcon = kebabIcon;
        this.label = label;
        this.lockIcon = lockIcon;
        this.title = title;
    }

    public static FavoriteEpisodeBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so when a lookup returns null the
        // error below names exactly that view; it must be reassigned before each required search.
        int id = R.id.clickableContainer;
        FrameLayout clickableContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.clickableContainer);
        if (clickableContainer != null) {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
            if (description != null) {
                id = R.id.imageContainer;
                View imageContainer = ViewBindings.findChildViewById(rootView, R.id.imageContainer);
                if (imageContainer != null) {
                    // The nested container is bound as soon as it is found, before the later
                    // siblings are searched; any exception from ImageContainerBinding.bind
                    // propagates out of this method.
                    ImageContainerBinding imageContainerBinding = ImageContainerBinding.bind(imageContainer);
                    // The info and title IDs come from com.blueshift.R rather than the app's R;
                    // the search still matches whatever view in this tree carries that integer ID.
                    id = com.blueshift.R.id.info;
                    TextView info = (TextView) ViewBindings.findChildViewById(rootView, com.blueshift.R.id.info);
                    if (info != null) {
                        id = R.id.kebabIcon;
                        ImageView kebabIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.kebabIcon);
                        if (kebabIcon != null) {
                            id = R.id.label;
                            TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
                            if (label != null) {
                                id = R.id.lock_icon;
                                ImageView lockIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.lock_icon);
                                if (lockIcon != null) {
                                    id = R.id.nowPlaying;
                                    Group nowPlayingGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.nowPlaying);
                                    if (nowPlayingGroup != null) {
                                        id = R.id.now_playing_background;
                                        View nowPlayingBackground = ViewBindings.findChildViewById(rootView, R.id.now_playing_background);
                                        if (nowPlayingBackground != null) {
                                            id = R.id.now_playing_text;
                                            TextView nowPlayingText = (TextView) ViewBindings.findChildViewById(rootView, R.id.now_playing_text);
                                            if (nowPlayingText != null) {
                                                // The root is cast rather than searched, and only
                                                // after the now-playing views are found; a root of
                                                // another type therefore throws ClassCastException
                                                // here instead of the missing-view error.
                                                ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                                id = com.blueshift.R.id.title;
                                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.blueshift.R.id.title);
                                                if (title != null) {
                                                    return new FavoriteEpisodeBinding(rootLayout, clickableContainer, description, imageContainerBinding, info, kebabIcon, label, lockIcon, nowPlayingGroup, nowPlayingBackground, nowPlayingText, rootLayout, title);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the last assigned id
        // into its package:type/entry name, for example ending in id/label when the label is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FavoriteEpisodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params for
        // the root; adding it manually afterwards keeps attaching optional. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.widget_favorite_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
