/*
 * Dispatches an Action by its runtime type. Play, show detail, web and video detail actions become
 * calls on the stored navigation callbacks, tagged with a fixed analytics section. A watchlist
 * action asks the watchlist agent whether the container is subscribed, then toggles the
 * subscription and posts a matching analytics event. setNavigationCallbacks must be called before
 * any navigating action, since takeAction calls methods on the returned callbacks directly.
 * Unrecognised action types are logged and reported as not handled.
 */
package com.torlator.aweref.gridtape.cta;

import android.content.Context;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.entity.asset.ContainerType;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.PlayAction;
import com.torlator.awe.data.entity.gridtape.cta.ShowDetailAction;
import com.torlator.awe.data.entity.gridtape.cta.VideoDetailAction;
import com.torlator.awe.data.entity.gridtape.cta.WatchlistAction;
import com.torlator.awe.data.entity.gridtape.cta.WebAction;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

/**
 * Default Handler class to consume {@link Action} definitions and do something with them, such
 * as launch other view controllers.
 */
public class DefaultActionHandler implements ActionHandler {

    private static final Logger LOGGER = new Logger(DefaultActionHandler.class.getSimpleName());

    private final WatchlistAgent mWatchlistAgent;

    /**
     * Set through setNavigationCallbacks and null until then.
     */
    private AweNavigationCallbacksI mAweNavigationCallbacks;

    public DefaultActionHandler(WatchlistAgent watchlistAgent) {
        mWatchlistAgent = watchlistAgent;
    }

    @Override
    public boolean takeAction(Context context, Action action) {
        // Starts true and is cleared only in the fallback branch. A watchlist action therefore
        // counts as taken even though its toggle happens later in a listener callback and may end
        // in onError.
        boolean isActionTaken = true;
        LOGGER.v("[takeAction] action=", action);

        AweNavigationCallbacksI aweNavigationCallbacks = getNavigationCallback(context);

        String analyticsSection = "FEATURED";

        // Branches are tested in order with instanceof, so if one listed action type extends
        // another, the earlier branch wins.
        if (action instanceof PlayAction) {
            PlayAction playAction = (PlayAction) action;
            aweNavigationCallbacks.onClickPlay(playAction.getAssetID(), analyticsSection);
        } else if (action instanceof ShowDetailAction) {
            ShowDetailAction showDetailAction = (ShowDetailAction) action;
            aweNavigationCallbacks.onClickOpenContainer(showDetailAction.getAssetID(), ContainerType.SHOW, analyticsSection);
        } else if (action instanceof WatchlistAction) {
            // Toggle the container's watchlist subscription
            final String assetId = ((WatchlistAction) action).getAssetId();
            mWatchlistAgent.checkIfContainerSubscribed(assetId,
                    new WatchlistAgent.WatchlistRequestListener<Boolean>() {
                        @Override
                        public void onComplete(Optional<Boolean> data) {
                            // An absent result is treated as not subscribed, so the toggle
                            // subscribes.
                            boolean isContainerSubscribed = false;
                            if (data.isPresent()) {
                                isContainerSubscribed = data.get().booleanValue();
                            }

                            if (isContainerSubscribed) {
                                // The change is made with a null listener, so its outcome is not
                                // observed here and the analytics event is posted regardless.
                                mWatchlistAgent.unsubscribeContainer(assetId, null);
                                Analytics.post(Analytics.UI_WATCHLIST_REMOVE_SEASON_PASS, null);
                            } else {
                                mWatchlistAgent.subscribeContainer(assetId, null);
                                Analytics.post(Analytics.UI_WATCHLIST_ADD_SEASON_PASS, null);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed subscription check is only logged; no subscription change
                            // and no analytics event follow.
                            LOGGER.eFormat("[onError] e=%s", e);
                        }
            });
        } else if (action instanceof WebAction) {
            WebAction webAction = (WebAction) action;
            aweNavigationCallbacks.onClickOpenURL(null, webAction.getUrl(), analyticsSection);
        } else if (action instanceof VideoDetailAction) {
            VideoDetailAction videoDetailAction = (VideoDetailAction) action;
            aweNavigationCallbacks.onClickOpenVideo(videoDetailAction.getAssetID(), analyticsSection);
        } else {
            LOGGER.w("[takeAction] No action taken!");
            isActionTaken = false;
        }
        return isActionTaken;
    }

    @Override
    public void setNavigationCallbacks(AweNavigationCallbacksI aweNavigationCallbacks) {
        mAweNavigationCallbacks = aweNavigationCallbacks;
    }

    /**
     * The context argument is not used. The result is whatever setNavigationCallbacks stored last,
     * possibly null.
     */
    public AweNavigationCallbacksI getNavigationCallback(Context context) {
        return mAweNavigationCallbacks;
    }
}
