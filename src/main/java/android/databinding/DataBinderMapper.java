/*
 * Picks the binding class for an inflated layout root, and converts between layout tags, layout
 * resource ids and binding property names. getDataBinder takes a layout id and a root view. Where
 * a layout has several resource-qualified variants, it reads the view's tag string to choose the
 * matching variant binding; for a single-form layout it passes the view to that binding's static
 * bind method. getLayoutId does the reverse lookup from a tag string to a layout id, with several
 * variant tags mapping to one id, and returns 0 when nothing matches. convertBrIdToString turns an
 * integer property id into a name by indexing a static string table held in InnerBrLookup. The
 * class holds no instance state, so its methods may be called in any order.
 */
package android.databinding;

import android.view.View;

import unnamed.ActivityMainBinding;
import unnamed.ActivityMainSw600dpBinding;
import unnamed.ActivityMainKindleBinding;
import unnamed.ActivityMainKindleSw600dpBinding;
import unnamed.ActivityVideoPlayerBinding;
import unnamed.ActivityVideoPlayerSw600dpBinding;
import unnamed.FragmentAuthenticationFeaturedMvpdsBinding;
import unnamed.FragmentAuthenticationFeaturedMvpdsSw720dpBinding;
import unnamed.FragmentAuthenticationFeaturedMvpdsThumbnailBinding;
import unnamed.FragmentAuthenticationFeaturedMvpdsThumbnailSw720dpBinding;
import unnamed.FragmentAuthenticationHelpBinding;
import unnamed.FragmentAuthenticationMoreProvidersBinding;
import unnamed.FragmentAuthenticationMoreProvidersSw600dpBinding;
import unnamed.FragmentAuthenticationTopBarBinding;
import unnamed.FragmentContactUsFormBinding;
import unnamed.FragmentEpisodeDetailOverlayBinding;
import unnamed.FragmentEpisodeDetailOverlaySw600dpBinding;
import unnamed.FragmentFavoritesGridBinding;
import unnamed.FragmentFavoritesListBinding;
import unnamed.FragmentFavoritesNoShowsBinding;
import unnamed.FragmentFavoritesOnboardingBinding;
import unnamed.FragmentFavoritesPageBinding;
import unnamed.FragmentFavoritesPageSw600dpBinding;
import unnamed.FragmentMainFeatureScreenBinding;
import unnamed.FragmentModalFeedbackInterceptorNotLikeFromBinding;
import unnamed.FragmentMoreListBinding;
import unnamed.FragmentMorePageBinding;
import unnamed.FragmentMorePageSw600dpBinding;
import unnamed.FragmentMoreWebviewBinding;
import unnamed.FragmentProgramGuideGridBinding;
import unnamed.FragmentProgramGuideListBinding;
import unnamed.FragmentProgramGuideOverlayBinding;
import unnamed.FragmentProgramGuideViewPagerBinding;
import unnamed.FragmentSearchScreenBinding;
import unnamed.FragmentSettingsScreenBinding;
import unnamed.FragmentShowDetailOverlayBinding;
import unnamed.FragmentShowDetailPageBinding;
import unnamed.FragmentShowDetailPageSw600dpBinding;
import unnamed.FragmentVideoPlayerInfoOverlayBinding;
import unnamed.ItemApiHeaderBinding;
import unnamed.ItemApiItemEpisodeBinding;
import unnamed.ItemApiItemLiveBinding;
import unnamed.ItemApiItemShowBinding;
import unnamed.ItemApiItemShowSearchBinding;
import unnamed.ItemEpisodeDetailBinding;
import unnamed.ItemEpisodeDetailSw600dpBinding;
import unnamed.ItemFavoriteShowBinding;
import unnamed.ItemFavoriteShowHorizontalBinding;
import unnamed.ItemGridViewBinding;
import unnamed.ItemLivePromoBinding;
import unnamed.ItemLivePromoSw600dpBinding;
import unnamed.ItemMainFeatureBinding;
import unnamed.ItemMoreAppVersionBinding;
import unnamed.ItemMoreBinding;
import unnamed.ItemOnboardingHeaderBinding;
import unnamed.ItemOnboardingShowBinding;
import unnamed.ItemProgramGuideBinding;
import unnamed.ItemProgramGuideSw600dpBinding;
import unnamed.ItemProgramGuideDialogBinding;
import unnamed.ItemProgramGuideHeaderListBinding;
import unnamed.ItemShowBinding;
import unnamed.MastheadItemEpisodeBinding;
import unnamed.MastheadItemEpisodeSw600dpBinding;
import unnamed.MastheadItemLiveBinding;
import unnamed.MastheadItemLiveSw600dpBinding;
import unnamed.MastheadItemShowBinding;
import unnamed.MastheadItemShowSw600dpBinding;
import unnamed.MastheadViewBinding;
import unnamed.MvpdDividerBinding;
import unnamed.MvpdModelBinding;
import unnamed.VideoPlayerBinding;
import unnamed.VideoPlayerSw600dpBinding;
import unnamed.VideoPlayerLandBinding;

class DataBinderMapper {
  /**
   * Compile-time constant (a static final field set from a literal), so Java inlines the value 17
   * into any code that reads it.
   */
  final static int TARGET_MIN_SDK = 17;

  /**
   * The constructor is empty because there is nothing to set up: every lookup is either a switch
   * over constants or a read of the static key table.
   */
  public DataBinderMapper() {
  }

  /**
   * Returns a new binding for view, chosen by layoutId and, where a layout has variants, by the
   * view's tag; component is passed unchanged into each binding. An unknown id gives null rather
   * than an exception, so callers must check the result. Example: for R.layout.item_show the tag
   * is never read and ItemShowBinding.bind(view, component) decides the result; for
   * R.layout.activity_main with tag "layout/activity_main_0", an ActivityMainBinding is
   * constructed.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Java requires case labels to be compile-time constants, so the R.layout fields used here
    // must be constant ints, and two layouts sharing one id would fail to compile as duplicate
    // labels.
    switch(layoutId) {
      case com.welrevel.watcher.R.layout.activity_main:
        // Each case declares its own variable (tag, tag1 … tag16) because the whole switch body is
        // a single scope in Java; reusing a name in a later case would be a duplicate-declaration
        // compile error.
        final Object tag = view.getTag();
        // A missing tag is rejected before any comparison, since calling tag.equals on null would
        // throw NullPointerException, and without a tag the variants cannot be told apart.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // equals is called on the tag object, so that object's class decides equality; a String
        // tag matches only on exact, case-sensitive text. The two checks test different strings,
        // so their order does not change which binding is returned.
        if(tag.equals("layout-sw600dp/activity_main_0")) {
          return new ActivityMainSw600dpBinding(component, view);
        }
        if(tag.equals("layout/activity_main_0")) {
          return new ActivityMainBinding(component, view);
        }
        // Reached when a tag is present but names no known variant of this layout.
        // IllegalArgumentException extends RuntimeException, so a handler for RuntimeException
        // catches both this and the null-tag error, while a handler for IllegalArgumentException
        // catches only this one.
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      // Same variant dispatch as activity_main, but with the default-folder tag checked first;
      // because the strings differ, swapping the checks would not change results. A tag for a new
      // qualified folder needs a new equals branch here, and a case in getLayoutId, or that method
      // returns 0 for it.
      case com.welrevel.watcher.R.layout.activity_main_kindle:
        final Object tag1 = view.getTag();
        if(tag1 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag1.equals("layout/activity_main_kindle_0")) {
          return new ActivityMainKindleBinding(component, view);
        }
        if(tag1.equals("layout-sw600dp/activity_main_kindle_0")) {
          return new ActivityMainKindleSw600dpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_kindle is invalid. Received: " + tag1);
      // Example: the tag "layout-sw600dp/activity_video_player_0" builds
      // ActivityVideoPlayerSw600dpBinding, and "layout/activity_video_player_0" builds
      // ActivityVideoPlayerBinding.
      case com.welrevel.watcher.R.layout.activity_video_player:
        final Object tag2 = view.getTag();
        if(tag2 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag2.equals("layout-sw600dp/activity_video_player_0")) {
          return new ActivityVideoPlayerSw600dpBinding(component, view);
        }
        if(tag2.equals("layout/activity_video_player_0")) {
          return new ActivityVideoPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag2);
      // These variants split at sw720dp rather than sw600dp. The tag carries the folder name, so a
      // view tagged from layout-sw720dp gets FragmentAuthenticationFeaturedMvpdsSw720dpBinding,
      // and one from the plain layout folder gets the base binding.
      case com.welrevel.watcher.R.layout.fragment_authentication_featured_mvpds:
        final Object tag3 = view.getTag();
        if(tag3 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag3.equals("layout-sw720dp/fragment_authentication_featured_mvpds_0")) {
          return new FragmentAuthenticationFeaturedMvpdsSw720dpBinding(component, view);
        }
        if(tag3.equals("layout/fragment_authentication_featured_mvpds_0")) {
          return new FragmentAuthenticationFeaturedMvpdsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_authentication_featured_mvpds is invalid. Received: " + tag3);
      // Like the featured-mvpds layout above, this one splits at sw720dp; here the default tag is
      // tested before the sw720dp tag, which does not change the outcome.
      case com.welrevel.watcher.R.layout.fragment_authentication_featured_mvpds_thumbnail:
        final Object tag4 = view.getTag();
        if(tag4 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag4.equals("layout/fragment_authentication_featured_mvpds_thumbnail_0")) {
          return new FragmentAuthenticationFeaturedMvpdsThumbnailBinding(component, view);
        }
        if(tag4.equals("layout-sw720dp/fragment_authentication_featured_mvpds_thumbnail_0")) {
          return new FragmentAuthenticationFeaturedMvpdsThumbnailSw720dpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_authentication_featured_mvpds_thumbnail is invalid. Received: " + tag4);
      // Single-form layout: the tag is not read here. The view and component go to the binding's
      // static bind method in that order, the reverse of the constructor argument order used in
      // the variant cases. Any handling of a missing or mismatched tag is left to that method.
      case com.welrevel.watcher.R.layout.fragment_authentication_help:
        return FragmentAuthenticationHelpBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_authentication_more_providers:
        final Object tag5 = view.getTag();
        if(tag5 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag5.equals("layout/fragment_authentication_more_providers_0")) {
          return new FragmentAuthenticationMoreProvidersBinding(component, view);
        }
        if(tag5.equals("layout-sw600dp/fragment_authentication_more_providers_0")) {
          return new FragmentAuthenticationMoreProvidersSw600dpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_authentication_more_providers is invalid. Received: " + tag5);
      // The top bar, the contact form and the favorites grid, list, no-shows and onboarding
      // layouts that follow all go straight to their bind methods, without the null-tag check done
      // in the variant cases.
      case com.welrevel.watcher.R.layout.fragment_authentication_top_bar:
        return FragmentAuthenticationTopBarBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_contact_us_form:
        return FragmentContactUsFormBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_episode_detail_overlay:
        final Object tag6 = view.getTag();
        if(tag6 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag6.equals("layout/fragment_episode_detail_overlay_0")) {
          return new FragmentEpisodeDetailOverlayBinding(component, view);
        }
        if(tag6.equals("layout-sw600dp/fragment_episode_detail_overlay_0")) {
          return new FragmentEpisodeDetailOverlaySw600dpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_episode_detail_overlay is invalid. Received: " + tag6);
      case com.welrevel.watcher.R.layout.fragment_favorites_grid:
        return FragmentFavoritesGridBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_favorites_list:
        return FragmentFavoritesListBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_favorites_no_shows:
        return FragmentFavoritesNoShowsBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_favorites_onboarding:
        return FragmentFavoritesOnboardingBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_favorites_page:
        final Object tag7 = view.getTag();
        if(tag7 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag7.equals("layout/fragment_favorites_page_0")) {
          return new FragmentFavoritesPageBinding(component, view);
        }
        if(tag7.equals("layout-sw600dp/fragment_favorites_page_0")) {
          return new FragmentFavoritesPageSw600dpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorites_page is invalid. Received: " + tag7);
      case com.welrevel.watcher.R.layout.fragment_main_feature_screen:
        return FragmentMainFeatureScreenBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_modal_feedback_interceptor_not_like_from:
        return FragmentModalFeedbackInterceptorNotLikeFromBinding.bind(view, component);
      // fragment_more_list and fragment_more_webview use bind, while fragment_more_page between
      // them needs the tag split; each case is decided per layout id, so neighbouring cases can
      // follow different styles.
      case com.welrevel.watcher.R.layout.fragment_more_list:
        return FragmentMoreListBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_more_page:
        final Object tag8 = view.getTag();
        if(tag8 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag8.equals("layout-sw600dp/fragment_more_page_0")) {
          return new FragmentMorePageSw600dpBinding(component, view);
        }
        if(tag8.equals("layout/fragment_more_page_0")) {
          return new FragmentMorePageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more_page is invalid. Received: " + tag8);
      case com.welrevel.watcher.R.layout.fragment_more_webview:
        return FragmentMoreWebviewBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_program_guide_grid:
        return FragmentProgramGuideGridBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_program_guide_list:
        return FragmentProgramGuideListBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_program_guide_overlay:
        return FragmentProgramGuideOverlayBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_program_guide_view_pager:
        return FragmentProgramGuideViewPagerBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_search_screen:
        return FragmentSearchScreenBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_settings_screen:
        return FragmentSettingsScreenBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_show_detail_overlay:
        return FragmentShowDetailOverlayBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.fragment_show_detail_page:
        final Object tag9 = view.getTag();
        if(tag9 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag9.equals("layout-sw600dp/fragment_show_detail_page_0")) {
          return new FragmentShowDetailPageSw600dpBinding(component, view);
        }
        if(tag9.equals("layout/fragment_show_detail_page_0")) {
          return new FragmentShowDetailPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_detail_page is invalid. Received: " + tag9);
      case com.welrevel.watcher.R.layout.fragment_video_player_info_overlay:
        return FragmentVideoPlayerInfoOverlayBinding.bind(view, component);
      // The five item_api_* layouts have no variant handling here; each returns whatever its bind
      // method produces for the given view and component.
      case com.welrevel.watcher.R.layout.item_api_header:
        return ItemApiHeaderBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_api_item_episode:
        return ItemApiItemEpisodeBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_api_item_live:
        return ItemApiItemLiveBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_api_item_show:
        return ItemApiItemShowBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_api_item_show_search:
        return ItemApiItemShowSearchBinding.bind(view, component);
      // Example: a view tagged "layout-sw600dp/item_episode_detail_0" yields
      // ItemEpisodeDetailSw600dpBinding, and one tagged "layout/item_episode_detail_0" yields
      // ItemEpisodeDetailBinding.
      case com.welrevel.watcher.R.layout.item_episode_detail:
        final Object tag10 = view.getTag();
        if(tag10 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag10.equals("layout/item_episode_detail_0")) {
          return new ItemEpisodeDetailBinding(component, view);
        }
        if(tag10.equals("layout-sw600dp/item_episode_detail_0")) {
          return new ItemEpisodeDetailSw600dpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_episode_detail is invalid. Received: " + tag10);
      case com.welrevel.watcher.R.layout.item_favorite_show:
        return ItemFavoriteShowBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_favorite_show_horizontal:
        return ItemFavoriteShowHorizontalBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_grid_view:
        return ItemGridViewBinding.bind(view, component);
      // The sw600dp tag is checked first, then the default. Any other tag, such as
      // "layout-sw720dp/item_live_promo_0", is rejected with IllegalArgumentException.
      case com.welrevel.watcher.R.layout.item_live_promo:
        final Object tag11 = view.getTag();
        if(tag11 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag11.equals("layout-sw600dp/item_live_promo_0")) {
          return new ItemLivePromoSw600dpBinding(component, view);
        }
        if(tag11.equals("layout/item_live_promo_0")) {
          return new ItemLivePromoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_promo is invalid. Received: " + tag11);
      case com.welrevel.watcher.R.layout.item_main_feature:
        return ItemMainFeatureBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_more:
        return ItemMoreBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_more_app_version:
        return ItemMoreAppVersionBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_onboarding_header:
        return ItemOnboardingHeaderBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_onboarding_show:
        return ItemOnboardingShowBinding.bind(view, component);
      // item_program_guide and its sw600dp copy get separate bindings; the dialog and header-list
      // item layouts that follow have one form each and go through bind.
      case com.welrevel.watcher.R.layout.item_program_guide:
        final Object tag12 = view.getTag();
        if(tag12 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag12.equals("layout-sw600dp/item_program_guide_0")) {
          return new ItemProgramGuideSw600dpBinding(component, view);
        }
        if(tag12.equals("layout/item_program_guide_0")) {
          return new ItemProgramGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_program_guide is invalid. Received: " + tag12);
      case com.welrevel.watcher.R.layout.item_program_guide_dialog:
        return ItemProgramGuideDialogBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_program_guide_header_list:
        return ItemProgramGuideHeaderListBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.item_show:
        return ItemShowBinding.bind(view, component);
      // The three masthead layouts (episode, live and show) follow the same two-way split: sw600dp
      // tag first, default tag second, and an IllegalArgumentException naming the layout for any
      // other tag.
      case com.welrevel.watcher.R.layout.masthead_item_episode:
        final Object tag13 = view.getTag();
        if(tag13 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag13.equals("layout-sw600dp/masthead_item_episode_0")) {
          return new MastheadItemEpisodeSw600dpBinding(component, view);
        }
        if(tag13.equals("layout/masthead_item_episode_0")) {
          return new MastheadItemEpisodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for masthead_item_episode is invalid. Received: " + tag13);
      case com.welrevel.watcher.R.layout.masthead_item_live:
        final Object tag14 = view.getTag();
        if(tag14 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag14.equals("layout-sw600dp/masthead_item_live_0")) {
          return new MastheadItemLiveSw600dpBinding(component, view);
        }
        if(tag14.equals("layout/masthead_item_live_0")) {
          return new MastheadItemLiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for masthead_item_live is invalid. Received: " + tag14);
      case com.welrevel.watcher.R.layout.masthead_item_show:
        final Object tag15 = view.getTag();
        if(tag15 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag15.equals("layout-sw600dp/masthead_item_show_0")) {
          return new MastheadItemShowSw600dpBinding(component, view);
        }
        if(tag15.equals("layout/masthead_item_show_0")) {
          return new MastheadItemShowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for masthead_item_show is invalid. Received: " + tag15);
      case com.welrevel.watcher.R.layout.masthead_view:
        return MastheadViewBinding.bind(view, component);
      // masthead_view and the two mvpd layouts have one form each and skip the tag check.
      case com.welrevel.watcher.R.layout.mvpd_divider:
        return MvpdDividerBinding.bind(view, component);
      case com.welrevel.watcher.R.layout.mvpd_model:
        return MvpdModelBinding.bind(view, component);
      // This is the only layout with three variants: plain, sw600dp and sw600dp-land. The land tag
      // maps to VideoPlayerLandBinding, not to the sw600dp binding; the comparison uses the full
      // string, so "layout-sw600dp/video_player_0" does not match a
      // "layout-sw600dp-land/video_player_0" tag even though both folder names contain sw600dp.
      case com.welrevel.watcher.R.layout.video_player:
        final Object tag16 = view.getTag();
        if(tag16 == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(tag16.equals("layout/video_player_0")) {
          return new VideoPlayerBinding(component, view);
        }
        if(tag16.equals("layout-sw600dp/video_player_0")) {
          return new VideoPlayerSw600dpBinding(component, view);
        }
        if(tag16.equals("layout-sw600dp-land/video_player_0")) {
          return new VideoPlayerLandBinding(component, view);
        }
        // The message is built by string concatenation, which calls the tag's toString, so a tag
        // that is not a String appears as that object's text.
        throw new IllegalArgumentException("The tag for video_player is invalid. Received: " + tag16);
    }
    // Reached for any layoutId without a case, including 0, which getLayoutId returns for an
    // unknown tag; null here means no binding is known for that layout.
    return null;
  }

  /**
   * Overload for a layout whose root is several views. It returns null for every input, so none of
   * the layouts handled above is bound through this path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  /**
   * Reverse of the tag checks in getDataBinder: it turns a tag string such as "layout/item_show_0"
   * into its layout id. All variant tags of a layout return the same id, so the result alone
   * cannot tell variants apart; getDataBinder re-reads the view's tag for that. Returns 0 for null
   * or an unknown string.
   */
  int getLayoutId(String tag) {
    // The null check must come first, because a switch on a null String throws
    // NullPointerException in Java.
    if (tag == null) {
      return 0;
    }
    // A String switch matches by hashCode and then equals, so matching is exact and
    // case-sensitive, and the order of the cases has no effect on results.
    switch(tag) {
      case "layout/item_more_app_version_0":
        return com.welrevel.watcher.R.layout.item_more_app_version;
      case "layout/masthead_view_0":
        return com.welrevel.watcher.R.layout.masthead_view;
      // Example: "layout-sw600dp/video_player_0" gives R.layout.video_player, and passing that id
      // together with a view carrying the same tag to getDataBinder returns a
      // VideoPlayerSw600dpBinding.
      case "layout-sw600dp/video_player_0":
        return com.welrevel.watcher.R.layout.video_player;
      case "layout/activity_main_kindle_0":
        return com.welrevel.watcher.R.layout.activity_main_kindle;
      case "layout/fragment_program_guide_overlay_0":
        return com.welrevel.watcher.R.layout.fragment_program_guide_overlay;
      case "layout-sw600dp/masthead_item_live_0":
        return com.welrevel.watcher.R.layout.masthead_item_live;
      // The thumbnail layout has a second tag further down (the sw720dp one), and both return this
      // same id.
      case "layout/fragment_authentication_featured_mvpds_thumbnail_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_featured_mvpds_thumbnail;
      case "layout-sw600dp/item_live_promo_0":
        return com.welrevel.watcher.R.layout.item_live_promo;
      case "layout-sw600dp/masthead_item_show_0":
        return com.welrevel.watcher.R.layout.masthead_item_show;
      case "layout-sw600dp/fragment_more_page_0":
        return com.welrevel.watcher.R.layout.fragment_more_page;
      case "layout-sw600dp/masthead_item_episode_0":
        return com.welrevel.watcher.R.layout.masthead_item_episode;
      case "layout/item_program_guide_header_list_0":
        return com.welrevel.watcher.R.layout.item_program_guide_header_list;
      case "layout/item_program_guide_0":
        return com.welrevel.watcher.R.layout.item_program_guide;
      case "layout/item_more_0":
        return com.welrevel.watcher.R.layout.item_more;
      case "layout/fragment_authentication_featured_mvpds_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_featured_mvpds;
      case "layout/item_show_0":
        return com.welrevel.watcher.R.layout.item_show;
      case "layout/fragment_authentication_more_providers_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_more_providers;
      case "layout/item_main_feature_0":
        return com.welrevel.watcher.R.layout.item_main_feature;
      case "layout-sw600dp/item_episode_detail_0":
        return com.welrevel.watcher.R.layout.item_episode_detail;
      // Both activity_main tags, this one and "layout/activity_main_0" further down, return
      // R.layout.activity_main.
      case "layout-sw600dp/activity_main_0":
        return com.welrevel.watcher.R.layout.activity_main;
      case "layout/masthead_item_live_0":
        return com.welrevel.watcher.R.layout.masthead_item_live;
      case "layout/fragment_more_webview_0":
        return com.welrevel.watcher.R.layout.fragment_more_webview;
      case "layout/fragment_modal_feedback_interceptor_not_like_from_0":
        return com.welrevel.watcher.R.layout.fragment_modal_feedback_interceptor_not_like_from;
      case "layout/item_api_item_episode_0":
        return com.welrevel.watcher.R.layout.item_api_item_episode;
      case "layout/fragment_more_list_0":
        return com.welrevel.watcher.R.layout.fragment_more_list;
      case "layout/item_grid_view_0":
        return com.welrevel.watcher.R.layout.item_grid_view;
      case "layout/masthead_item_show_0":
        return com.welrevel.watcher.R.layout.masthead_item_show;
      case "layout/fragment_more_page_0":
        return com.welrevel.watcher.R.layout.fragment_more_page;
      case "layout/item_onboarding_show_0":
        return com.welrevel.watcher.R.layout.item_onboarding_show;
      case "layout/mvpd_model_0":
        return com.welrevel.watcher.R.layout.mvpd_model;
      case "layout/item_live_promo_0":
        return com.welrevel.watcher.R.layout.item_live_promo;
      case "layout-sw600dp/activity_video_player_0":
        return com.welrevel.watcher.R.layout.activity_video_player;
      case "layout-sw600dp/fragment_show_detail_page_0":
        return com.welrevel.watcher.R.layout.fragment_show_detail_page;
      case "layout-sw600dp/fragment_favorites_page_0":
        return com.welrevel.watcher.R.layout.fragment_favorites_page;
      case "layout/item_onboarding_header_0":
        return com.welrevel.watcher.R.layout.item_onboarding_header;
      case "layout-sw600dp/activity_main_kindle_0":
        return com.welrevel.watcher.R.layout.activity_main_kindle;
      case "layout/mvpd_divider_0":
        return com.welrevel.watcher.R.layout.mvpd_divider;
      case "layout/item_api_item_live_0":
        return com.welrevel.watcher.R.layout.item_api_item_live;
      case "layout/fragment_program_guide_grid_0":
        return com.welrevel.watcher.R.layout.fragment_program_guide_grid;
      case "layout/item_api_header_0":
        return com.welrevel.watcher.R.layout.item_api_header;
      case "layout/item_api_item_show_0":
        return com.welrevel.watcher.R.layout.item_api_item_show;
      case "layout/item_favorite_show_horizontal_0":
        return com.welrevel.watcher.R.layout.item_favorite_show_horizontal;
      case "layout/fragment_program_guide_list_0":
        return com.welrevel.watcher.R.layout.fragment_program_guide_list;
      case "layout/fragment_video_player_info_overlay_0":
        return com.welrevel.watcher.R.layout.fragment_video_player_info_overlay;
      case "layout/activity_main_0":
        return com.welrevel.watcher.R.layout.activity_main;
      case "layout/item_episode_detail_0":
        return com.welrevel.watcher.R.layout.item_episode_detail;
      case "layout/fragment_authentication_help_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_help;
      case "layout/fragment_favorites_onboarding_0":
        return com.welrevel.watcher.R.layout.fragment_favorites_onboarding;
      case "layout/item_api_item_show_search_0":
        return com.welrevel.watcher.R.layout.item_api_item_show_search;
      case "layout/item_program_guide_dialog_0":
        return com.welrevel.watcher.R.layout.item_program_guide_dialog;
      case "layout/masthead_item_episode_0":
        return com.welrevel.watcher.R.layout.masthead_item_episode;
      case "layout/video_player_0":
        return com.welrevel.watcher.R.layout.video_player;
      case "layout/fragment_episode_detail_overlay_0":
        return com.welrevel.watcher.R.layout.fragment_episode_detail_overlay;
      case "layout/fragment_show_detail_overlay_0":
        return com.welrevel.watcher.R.layout.fragment_show_detail_overlay;
      case "layout/fragment_favorites_no_shows_0":
        return com.welrevel.watcher.R.layout.fragment_favorites_no_shows;
      case "layout/fragment_settings_screen_0":
        return com.welrevel.watcher.R.layout.fragment_settings_screen;
      case "layout/fragment_main_feature_screen_0":
        return com.welrevel.watcher.R.layout.fragment_main_feature_screen;
      // This is the third video_player tag. All three video_player folders map to one id, and
      // getDataBinder separates the land variant using the full tag.
      case "layout-sw600dp-land/video_player_0":
        return com.welrevel.watcher.R.layout.video_player;
      case "layout-sw720dp/fragment_authentication_featured_mvpds_thumbnail_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_featured_mvpds_thumbnail;
      case "layout-sw600dp/fragment_episode_detail_overlay_0":
        return com.welrevel.watcher.R.layout.fragment_episode_detail_overlay;
      case "layout-sw720dp/fragment_authentication_featured_mvpds_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_featured_mvpds;
      case "layout/fragment_authentication_top_bar_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_top_bar;
      case "layout/fragment_search_screen_0":
        return com.welrevel.watcher.R.layout.fragment_search_screen;
      case "layout/fragment_program_guide_view_pager_0":
        return com.welrevel.watcher.R.layout.fragment_program_guide_view_pager;
      case "layout/item_favorite_show_0":
        return com.welrevel.watcher.R.layout.item_favorite_show;
      case "layout/fragment_favorites_grid_0":
        return com.welrevel.watcher.R.layout.fragment_favorites_grid;
      case "layout/fragment_show_detail_page_0":
        return com.welrevel.watcher.R.layout.fragment_show_detail_page;
      case "layout/fragment_favorites_list_0":
        return com.welrevel.watcher.R.layout.fragment_favorites_list;
      case "layout-sw600dp/fragment_authentication_more_providers_0":
        return com.welrevel.watcher.R.layout.fragment_authentication_more_providers;
      case "layout/fragment_favorites_page_0":
        return com.welrevel.watcher.R.layout.fragment_favorites_page;
      case "layout/fragment_contact_us_form_0":
        return com.welrevel.watcher.R.layout.fragment_contact_us_form;
      case "layout-sw600dp/item_program_guide_0":
        return com.welrevel.watcher.R.layout.item_program_guide;
      case "layout/activity_video_player_0":
        return com.welrevel.watcher.R.layout.activity_video_player;
    }
    // Fallback for any string without a case, such as "layout/item_show_1"; it returns the same 0
    // used for null, so a caller cannot tell the two apart.
    return 0;
  }

  /**
   * Turns a property id into its name by position in InnerBrLookup.sKeys. Example: 0 gives "_all"
   * and 2 gives "airingTime"; -1, or any id at or past the table length, gives null instead of
   * throwing ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    // Both bounds are checked because array indexing throws on negative indexes as well as on
    // indexes equal to or greater than the length. Reading sKeys.length here is also what first
    // initializes InnerBrLookup.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Static nested holder: the JVM initializes it, and so builds sKeys, only when one of its
   * members is first accessed, not when DataBinderMapper is loaded.
   */
  static class InnerBrLookup {
    /**
     * The index is the property id: element 0 is "_all", element 1 is "airDate", and so on, so
     * inserting or removing an entry shifts the name returned for every later id. Entries that
     * differ only in letter case are separate ids.
     */
    static String[] sKeys = new String[]{
      "_all",
      "airDate",
      "airingTime",
      "alpha",
      "amPm",
      "jalvilixPlayerUI",
      "authRequired",
      "authenticationImage",
      "authenticationImageBackgroundColor",
      "authenticationSignInText",
      "backButton",
      "backButtonOnClick",
      "backgroundColor",
      "bluredImage",
      "bluredImageAlpha",
      "cancelButtonOnClick",
      "closeButton",
      "closeButtonOnClick",
      "configutation",
      "currentADTextVisibility",
      "currentAdText",
      "currentLiveShowTitle",
      "currentStatus",
      "currentSystemVolume",
      "currentVideoProgress",
      "currentVideoTitle",
      "currentWord",
      "currentWordBold",
      "deleteButtonVisibility",
      "deleteIconVisibility",
      "description",
      "displayWidth",
      "duration",
      "editing",
      "emailAddress",
      "episodeDetailAdapterViewModel",
      "episodeTitle",
      "episodesGridViewModel",
      "expirationDate",
      "favoriteIconText",
      "favoriteShowsScreenVisibility",
      "favoritesIconResource",
      "featuredMvpdImages",
      "featuredMvpds",
      "firstName",
      "formattedEpisodeTitle",
      "frescoPostprocessor",
      "helloMessage",
      "helpFAQUrl",
      "helpIconButtonOnClick",
      "helpText",
      "iconOverlay",
      "imageUrl",
      "isADTextVisible",
      "isClosedCaptionsControlsVisible",
      "isClosedCaptionsOn",
      "isDescriptionVisible",
      "isEditing",
      "isFullScreenOn",
      "isGapItem",
      "isHeader",
      "isLiveNow",
      "isMediaLive",
      "isPhone",
      "isPlaying",
      "isPortrait",
      "isPremier",
      "isSelected",
      "isShowSaved",
      "isVerticalLayout",
      "isportrait",
      "lastName",
      "listHeaderTime",
      "listItemDecorVisibility",
      "liveItemTextVisibility",
      "loadedData",
      "lockedVisibility",
      "mainCarouselViewModel",
      "mastheadEpisodeViewModel",
      "messageBody",
      "model",
      "moreProvidersButtonOnClick",
      "moreProvidersText",
      "mvpdIconButtonOnClick",
      "mvpdOnClick",
      "mvpdVisibility",
      "needHelpText",
      "newEpisodesLabelVisibility",
      "newEpisodesText",
      "nextArrowVisibility",
      "noFavoriteShowsScreenVisibility",
      "objectType",
      "onOffsetChangedListener",
      "overlayIcon",
      "overlayViewModel",
      "pagerCurrentPosition",
      "placeholderImage",
      "playIconVisibility",
      "previousArrowVisibility",
      "progressBarVisibility",
      "progressResource",
      "provider",
      "requiresAuth",
      "saveButtonBackground",
      "screenSectionVisibility",
      "screenWidth",
      "scrollX",
      "searching",
      "seekBarChangeListener",
      "showEditingList",
      "showGridViewModel",
      "showListDivider",
      "showTitle",
      "showTitleBold",
      "showTitleFormatted",
      "showWatchNowButton",
      "showingEmptyView",
      "showingGrid",
      "signText",
      "startHour",
      "subject",
      "systemVolume",
      "textColor",
      "timeZone",
      "title",
      "updateProgressBarMarker",
      "videoControlsVisibility",
      "videoDuration",
      "videoPhoneMetadataVisibility",
      "videoProgressBarVisibility",
      "videoRewindEnabled",
      "videoThumbnailUrl",
      "videoTimeProgress",
      "viewModel",
      "viewType",
      "viewUrl",
      "volumeBarProgress",
      "volumeBarVisibility",
      "volumeResourceId",
      "volumeSeekBar",
      "watchLiveOnClick",
      "watchLiveText",
      "watchedVisibility",
      "webViewClient"};

    /**
     * The class only holds the static table, and this private constructor stops code outside
     * DataBinderMapper from creating instances of it.
     */
    private InnerBrLookup() {
    }
  }
}
