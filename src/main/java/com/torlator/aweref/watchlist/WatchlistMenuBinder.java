package com.torlator.aweref.watchlist;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.watchlist.WatchlistSubscribable;
import com.torlator.aweref.R;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

/**
 * "Add to watchlist" / "Remove from watchlist" menu items for one video or container (a show).
 * The items stay hidden until the target is set and the watchlist has said whether it is on it;
 * each later change is reported through the invalidation listener.
 */
public class WatchlistMenuBinder implements MenuBinder {

    private static final Logger LOGGER = new Logger(WatchlistMenuBinder.class.getSimpleName());

    private final WatchlistAgent mWatchlistAgent;
    private OnMenuInvalidationListener mOnMenuInvalidationListener;

    private WatchlistSubscribable mTarget;
    /**
     * Absent while the target's state is not known yet, or while a change is being written.
     */
    private Optional<Boolean> mSubscribed = Optional.absent();

    public WatchlistMenuBinder(WatchlistAgent watchlistAgent) {
        mWatchlistAgent = watchlistAgent;
    }

    @Override
    public void setOnMenuInvalidationListener(OnMenuInvalidationListener listener) {
        mOnMenuInvalidationListener = listener;
    }

    /**
     * Sets the video or container the items act on and looks up whether it is on the watchlist.
     * Other kinds of target leave the items hidden.
     */
    public void setTargetSubscribable(WatchlistSubscribable target) {
        mTarget = target;
        mSubscribed = Optional.absent();
        invalidateMenu();

        if (target instanceof Video) {
            mWatchlistAgent.checkIfVideoSubscribed(((Video) target).getAssetId(),
                    new SubscriptionStateListener(target, null));
        } else if (target instanceof BaseContainer) {
            mWatchlistAgent.checkIfContainerSubscribed(((BaseContainer) target).getAssetId(),
                    new SubscriptionStateListener(target, null));
        } else {
            LOGGER.w("[setTargetSubscribable] unsupported target: ", target);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_watchlist_toggle, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem add = menu.findItem(R.id.menu_add_to_watchlist);
        MenuItem remove = menu.findItem(R.id.menu_remove_from_watchlist);
        boolean known = mSubscribed.isPresent();
        if (add != null) {
            add.setVisible(known && !mSubscribed.get());
        }
        if (remove != null) {
            remove.setVisible(known && mSubscribed.get());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.menu_add_to_watchlist && id != R.id.menu_remove_from_watchlist) {
            return false;
        }
        if (mTarget == null || !mSubscribed.isPresent()) {
            // Nothing to act on yet; the items are hidden in this state.
            return true;
        }

        boolean add = id == R.id.menu_add_to_watchlist;
        // Both items stay hidden until the watchlist confirms the change.
        mSubscribed = Optional.absent();
        invalidateMenu();
        SubscriptionStateListener listener = new SubscriptionStateListener(mTarget, add);

        if (mTarget instanceof Video) {
            Video video = (Video) mTarget;
            String containerId = video.getParentInfo().getParentId();
            if (add) {
                mWatchlistAgent.subscribeVideo(video.getAssetId(), containerId, listener);
            } else {
                mWatchlistAgent.unsubscribeVideo(video.getAssetId(), containerId, listener);
            }
        } else {
            String containerId = ((BaseContainer) mTarget).getAssetId();
            if (add) {
                mWatchlistAgent.subscribeContainer(containerId, listener);
            } else {
                mWatchlistAgent.unsubscribeContainer(containerId, listener);
            }
        }
        return true;
    }

    private void invalidateMenu() {
        if (mOnMenuInvalidationListener != null) {
            mOnMenuInvalidationListener.onMenuInvalid();
        }
    }

    /**
     * Receives the answer for one target. Answers for a target that has since been replaced are
     * dropped.
     */
    private class SubscriptionStateListener implements WatchlistAgent.WatchlistRequestListener<Boolean> {

        private final WatchlistSubscribable mRequestTarget;
        /**
         * Null for a lookup. For a change, the state the target has once the change succeeded.
         */
        private final Boolean mStateOnSuccess;

        SubscriptionStateListener(WatchlistSubscribable requestTarget, Boolean stateOnSuccess) {
            mRequestTarget = requestTarget;
            mStateOnSuccess = stateOnSuccess;
        }

        @Override
        public void onComplete(Optional<Boolean> result) {
            if (mRequestTarget != mTarget) {
                return;
            }
            boolean success = result.isPresent() && result.get();
            if (mStateOnSuccess == null) {
                // An absent answer to a lookup counts as not on the watchlist.
                mSubscribed = Optional.of(success);
            } else {
                mSubscribed = Optional.of(success ? mStateOnSuccess : !mStateOnSuccess);
            }
            invalidateMenu();
        }

        @Override
        public void onError(Exception exception) {
            LOGGER.e("[onError] watchlist request failed", exception);
            if (mRequestTarget != mTarget) {
                return;
            }
            if (mStateOnSuccess == null) {
                mSubscribed = Optional.absent();
            } else {
                // The change did not happen, so the target keeps its previous state.
                mSubscribed = Optional.of(!mStateOnSuccess);
            }
            invalidateMenu();
        }
    }
}
