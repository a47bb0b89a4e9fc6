package com.torlator.awe;

import android.os.Bundle;

import com.torlator.awe.auth.AuthProvider;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.ContainerType;

/**
 * Standard interface with which apps can respond to common user actions
 */
public interface AweNavigationCallbacksI {
    String ACTION_SEARCH = "search";

    /**
     * Each of these is a user action the host app must route. AweBaseNavigationCallbacks
     * implements only the reminder and social callbacks and leaves these to subclasses.
     */
    void onClickLogin(String url);

    void onClickLogout();

    void onClickOpen(BaseContainer container, String screenId);

    void onClickOpenContainer(String containerId, ContainerType containerType, String containerTitle);

    void onClickOpenURL(String link, String containerTitle, String containerId);

    void onClickOpenVideo(String videoId, String title);

    void onClickPlay(String content, String title);

    void onClickProviderLogo(AuthProvider provider);

    void onClickScreen(String screenName);

    /**
     * Implementor needs to implement onClickAddReminder if a reminder is to be automatically added
     * and/or return true otherwise.
     *
     * @param scheduleItem
     * @return true on success, false on failure
     */
    boolean onClickAddReminder(ScheduleItem scheduleItem);

    /**
     * Implementor must override to display UI to check in via ExplicitCheckInDialogFragment.
     * Once the user uses this dialog, the implementor of
     * {@link com.torlator.social.SocialFragmentTools.OnSocialRequestListener#handleSocialAction(Bundle)}
     * <em>MUST</em> be called with the given Bundle.
     *
     * @param socialBundle Bundle includes an ID of:
     *                     SocialFragmentTools.BUNDLE_KEY_CHECKIN which points to a
     *                     Bundle containing the data for the action, such as a title and
     *                     entity id.
     */
    void onClickFacebookLike(Bundle socialBundle);

    /**
     * Implementor must override to display UI to check in via ExplicitCheckInDialogFragment.
     * Once the user uses this dialog, the implementor of
     * {@link com.torlator.social.SocialFragmentTools.OnSocialRequestListener#handleSocialAction(Bundle)}
     * <em>MUST</em> be called with the given Bundle.
     *
     * @param socialBundle Bundle includes an ID of:
     *                     SocialFragmentTools.BUNDLE_KEY_CHECKIN which points to a
     *                     Bundle containing the data for the action, such as a title and
     *                     entity id.
     */
    void onClickTwitterFollow(Bundle socialBundle);


    /**
     * Override to handle any custom actions.
     */
    void onCustomAction(String action, Bundle extras);
}
