/*
 * Binds the content_hero_container layout. inflate creates the tree, and bind resolves each child
 * by id in order, throwing a NullPointerException that names the first required id that is absent.
 * barrier_title is the only lookup without a null check, so a layout lacking it still binds. The
 * root view is exposed twice, as rootView and as container, and through bind both point at the
 * same ConstraintLayout.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.ExpandableTextView;
import com.veltavo.tve.ui.components.views.MyListButton;
import com.veltavo.tve.ui.components.views.WatchNowButton;
import com.welrevel.watcher.R;

public final class HeroContainerBinding {
  public final ProgressBar activeVideoProgressBar;

  /**
   * Set from the constructor's root argument. bind passes the same cast rootView there, so this
   * equals rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyListButton myListButton;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final TextView secondaryTitle;

  @NonNull
  public final ExpandableTextView showDetailsDescription;

  @NonNull
  public final TextView showDetailsDurationParentalRatingAirDate;

  @NonNull
  public final ImageView showDetailsImageHero;

  @NonNull
  public final TextView showDetailsTitle;

  @NonNull
  public final ImageView showDetailsTitleImage;

  @NonNull
  public final TextView showLastSeasonEpisode;

  @NonNull
  public final WatchNowButton watchNowButton;

  public HeroContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar activeVideoProgressBar, @NonNull Barrier barrierTitle,
      @NonNull Guideline guideline, @NonNull ConstraintLayout root, @NonNull View heroGradientTop,
      @NonNull MyListButton myListButton, @NonNull ImageView networkIcon,
      @NonNull TextView secondaryTitle, @NonNull ExpandableTextView showDetailsDescription,
      @NonNull TextView showDetailsDurationParentalRatingAirDate,
      @NonNull ImageView showDetailsImageHero, @NonNull TextView showDetailsTitle,
      @NonNull ImageView showDetailsTitleImage, @NonNull TextView showLastSeasonEpisode,
      @NonNull WatchNowButton watchNowButton) {
    this.rootView = rootView;
    this.activeVideoProgressBar = activeVideoProgressBar;
    // Assigned from root, not rootView. A caller that uses the constructor directly with two
    // different objects gets two different views.
    this.container = root;
    this.myListButton = myListButton;
    this.networkIcon = networkIcon;
    this.secondaryTitle = secondaryTitle;
    this.showDetailsDescription = showDetailsDescription;
    this.showDetailsDurationParentalRatingAirDate = showDetailsDurationParentalRatingAirDate;
    this.showDetailsImageHero = showDetailsImageHero;
    this.showDetailsTitle = showDetailsTitle;
    this.showDetailsTitleImage = showDetailsTitleImage;
    this.showLastSeasonEpisode = showLastSeasonEpisode;
    this.watchNowButton = watchNowButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeroContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_hero_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeroContainerBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the throw after the block names the view that was not found.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.activeVideoProgressBar;
      ProgressBar activeVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (activeVideoProgressBar == null) {
        break missingId;
      }

      // barrier_title is not required.
      id = R.id.barrier_title;
      Barrier barrierTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Cast before the remaining lookups. A root that is not a ConstraintLayout fails here with
      // ClassCastException, ahead of any check on heroGradientTop or later ids.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.heroGradientTop;
      // Looked up as a plain View, so any view type with this id passes the check.
      View heroGradientTop = ViewBindings.findChildViewById(rootView, id);
      if (heroGradientTop == null) {
        break missingId;
      }

      id = R.id.myListButton;
      MyListButton myListButton = ViewBindings.findChildViewById(rootView, id);
      if (myListButton == null) {
        break missingId;
      }

      id = R.id.networkIcon;
      ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.secondaryTitle;
      TextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitle == null) {
        break missingId;
      }

      id = R.id.showDetailsDescription;
      // The found view must really be an ExpandableTextView. Otherwise the assignment from the
      // generic lookup throws ClassCastException rather than the missing-id error.
      ExpandableTextView showDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsDescription == null) {
        break missingId;
      }

      id = R.id.showDetailsDurationParentalRatingAirDate;
      TextView showDetailsDurationParentalRatingAirDate = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsDurationParentalRatingAirDate == null) {
        break missingId;
      }

      id = R.id.showDetailsImageHero;
      ImageView showDetailsImageHero = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsImageHero == null) {
        break missingId;
      }

      id = R.id.showDetailsTitle;
      TextView showDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsTitle == null) {
        break missingId;
      }

      id = R.id.showDetailsTitleImage;
      ImageView showDetailsTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsTitleImage == null) {
        break missingId;
      }

      id = R.id.showLastSeasonEpisode;
      TextView showLastSeasonEpisode = ViewBindings.findChildViewById(rootView, id);
      if (showLastSeasonEpisode == null) {
        break missingId;
      }

      id = R.id.watchNowButton;
      WatchNowButton watchNowButton = ViewBindings.findChildViewById(rootView, id);
      if (watchNowButton == null) {
        break missingId;
      }

      // rootView is cast again and also passed as root, giving the binding two references to one
      // view.
      return new HeroContainerBinding((ConstraintLayout) rootView, activeVideoProgressBar,
          barrierTitle, guideline, root, heroGradientTop, myListButton, networkIcon, secondaryTitle,
          showDetailsDescription, showDetailsDurationParentalRatingAirDate, showDetailsImageHero,
          showDetailsTitle, showDetailsTitleImage, showLastSeasonEpisode, watchNowButton);
    }
    // Only the first missing view in the lookup order is reported. For example, with both
    // networkIcon and showDetailsTitle absent, the message names networkIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
