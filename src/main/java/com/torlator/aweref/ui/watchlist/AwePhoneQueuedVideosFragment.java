/*
 * Shows the videos queued in one watchlist container as a phone list, lets the user select several
 * of them through a contextual action bar, and unsubscribes the selection in one request. The
 * container id comes from the fragment arguments. On each resume the fragment shows a progress
 * view and asks the watchlist agent for the container's videos; the subscribed-videos listener
 * then fills both mVideos and the adapter and switches to the list or the empty message. Selection
 * is a set of asset ids that the adapter reads to colour rows, and the select-mode flag decides
 * whether a tap plays a video or toggles it. Authentication state is listened for from onResume to
 * onPause and only drives each row's lock indicator.
 */
package com.torlator.aweref.ui.watchlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent.WatchlistRequestListener;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.AweRefFragment;
import com.torlator.aweref.R;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AwePhoneQueuedVideosFragment extends AweRefFragment {
    private static final Logger LOGGER = new Logger(AwePhoneQueuedVideosFragment.class);
    private static final String EXTRA_CONTAINER_ID = "EXTRA_CONTAINER_ID";
    private static final String EXTRA_SELECTED_VIDEO_IDS = "EXTRA_SELECTED_VIDEO_IDS";
    /**
     * Mirrors the adapter's contents so that select-all and the empty check in
     * toggleContextualActionBar can walk the loaded videos without going through the adapter.
     */
    ArrayList<Video> mVideos = Lists.newArrayList();
    /**
     * Asset ids of the rows the user has picked; the adapter colours a row as selected when its
     * video's id is in this set, and the set is written to the saved state so a selection survives
     * recreation.
     */
    HashSet<String> mSelectedVideoIds = Sets.newHashSet();
    protected ListView mQueuedVideosListView;
    private TextView mEmptyMessage;
    private View mProgress;
    private TextView mSelectedCountTxt;
    private ActionMode mActionMode;
    private Vibrator mVibrator;
    /**
     * When true, a row tap toggles selection instead of starting playback; it is also restored
     * from saved state.
     */
    private boolean mInSelectMode;
    private String mContainerId;
    /**
     * Latest value reported by the authentication listener; rows whose video requires
     * authentication show the lock indicator while this is false.
     */
    private boolean mIsAuthenticated;
    private QueuedVideoListAdapter mVideoListAdapter;
    AuthenticationAgent mAuthenticationAgent;
    private WatchlistAgent mWatchlistAgent;
    /**
     * Holds the removal listener while removal requests are outstanding;
     * notifySubscriptionDeleteFinished ignores callbacks for listeners not in this set.
     */
    private final HashSet<WatchlistRequestListener> mDeleteSubscriptionsListeners = Sets.newHashSet();
    /**
     * Number of unsubscribe requests still awaiting a callback; all requests share one listener,
     * so this count, not the set, tells when the last one is done.
     */
    private int mPendingDeleteCount;

    public static AwePhoneQueuedVideosFragment newInstance(String containerId){
        // Guava's checkArgument throws IllegalArgumentException for a null or empty id, so every
        // instance built here has a usable container id for loading and removal.
        Preconditions.checkArgument(!TextUtils.isEmpty(containerId));
        final Bundle args = new Bundle();
        args.putString(EXTRA_CONTAINER_ID, containerId);
        final AwePhoneQueuedVideosFragment result = new AwePhoneQueuedVideosFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would not call onCreateOptionsMenu, and the edit item
        // that opens select mode would never appear.
        setHasOptionsMenu(true);

        // Both agents are resolved once per fragment from the shared IoC container and are used
        // later for auth listening, loading and unsubscribing.
        IocContainer ioc = IocContainerManager.getInstance().getIocContainer();
        mAuthenticationAgent = ioc.get(AuthenticationAgent.class);
        mWatchlistAgent = ioc.get(WatchlistAgent.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup)inflater.inflate(R.layout.awe_frag_watchlist_phone_queued_videos, container, false);

        if (savedInstanceState != null) {
            // Restores the selection saved in onSaveInstanceState under the same key, replacing
            // the empty set created with the field.
            mSelectedVideoIds = (HashSet<String>)savedInstanceState.getSerializable(EXTRA_SELECTED_VIDEO_IDS);
            mInSelectMode = savedInstanceState.getBoolean("mInSelectMode");
        }

        mContainerId = getArguments().getString(EXTRA_CONTAINER_ID);
        // The count label is inflated detached (attachToRoot false) because it is later handed to
        // the action mode as its custom view, not added to this layout.
        mSelectedCountTxt = (TextView)inflater.inflate(R.layout.awe_item_watchlist_selection_count, container, false);
        mVideoListAdapter = new QueuedVideoListAdapter(getActivity());
        mQueuedVideosListView = (ListView)mRoot.findViewById(R.id.queued_video_list);
        mQueuedVideosListView.setAdapter(mVideoListAdapter);
        mQueuedVideosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In select mode any tap, not only a long press, adds or removes the row from the
                // selection.
                if (mInSelectMode) {
                    toggleQueuedVideoSelect(view);
                } else {
                    // getView stores each row's Video as the view tag, so the tapped item is read
                    // back here without looking it up by position.
                    final Video video = (Video)view.getTag();
                    if (video != null) {
                        AweNavigationCallbacksI navigationCallbacks = getAweActivity().getNavigationCallbacks();
                        navigationCallbacks.onClickPlay(video.getAssetId(), "WATCHLIST");
                    }
                }
            }
        });
        mQueuedVideosListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning the toggle result tells the list whether the long press was consumed;
                // it is true whenever a row view was present.
                return toggleQueuedVideoSelect(view);
            }
        });
        mProgress = mRoot.findViewById(R.id.progress);
        mEmptyMessage = (TextView)mRoot.findViewById(R.id.empty_message);
        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(EXTRA_SELECTED_VIDEO_IDS, mSelectedVideoIds);
        outState.putBoolean("mInSelectMode", mInSelectMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The vibrator is fetched once the activity exists and gives the 20 ms pulse on each
        // selection toggle.
        mVibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for changes and also requests the current state, so the lock indicators are
        // right even if nothing changes while resumed.
        listenForAuthenticationState();
        // The progress view is shown before the request, and the listener replaces it with the
        // list or the empty message when the result or an error arrives.
        updateQueueState(ViewState.LOADING);
        if (!TextUtils.isEmpty(mContainerId)) {
            mWatchlistAgent.getSubscribedVideosPerContainer(mContainerId, mSubscribedVideosListener);
        }
    }

    private enum ViewState {
        LOADING,
        CONTENT,
        EMPTY
    }

    /**
     * Exactly one of progress, empty message and list is visible for each state; a value outside
     * the three leaves the views unchanged.
     */
    private void updateQueueState(ViewState viewState) {
        if (viewState == ViewState.LOADING) {
            mProgress.setVisibility(View.VISIBLE);
            mEmptyMessage.setVisibility(View.GONE);
            mQueuedVideosListView.setVisibility(View.GONE);
        } else if (viewState == ViewState.CONTENT) {
            mProgress.setVisibility(View.GONE);
            mEmptyMessage.setVisibility(View.GONE);
            mQueuedVideosListView.setVisibility(View.VISIBLE);
        } else if (viewState == ViewState.EMPTY) {
            mProgress.setVisibility(View.GONE);
            mEmptyMessage.setVisibility(View.VISIBLE);
            mQueuedVideosListView.setVisibility(View.GONE);
        }
    }

    protected final WatchlistRequestListener<List<Video>> mSubscribedVideosListener = new WatchlistRequestListener<List<Video>>() {
        @Override
        public void onComplete(Optional<List<Video>> data) {
            // An absent result is treated like an empty list, so the empty message is shown
            // instead of leaving the progress view up.
            List<Video> videos = Lists.newArrayList();
            if (data.isPresent()){
                videos.addAll(data.get());
            }
            replaceSubscribedContainer(videos);
        }

        @Override
        public void onError(Exception exception) {
            LOGGER.eFormat("[onError]: %s", exception);
            // On a failed load the previously loaded list is kept, and the state is chosen from
            // it: no videos gives the empty message, otherwise the old list stays visible.
            updateQueueState(mVideos.isEmpty() ? ViewState.EMPTY : ViewState.CONTENT);
        }
    };

    protected void replaceSubscribedContainer(List<Video> updatedSubscribedList){
        // mVideos and the adapter are both cleared and refilled from the same list so that
        // select-all and the visible rows never disagree.
        mVideos.clear();

        mVideos.addAll(updatedSubscribedList);
        mVideoListAdapter.clear();
        mVideoListAdapter.addAll(updatedSubscribedList);

        if (updatedSubscribedList.isEmpty()){
            updateQueueState(ViewState.EMPTY);
        } else {
            updateQueueState(ViewState.CONTENT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with listenForAuthenticationState in onResume: the change listener is removed and
        // any pending state request is cancelled, so no callback touches the adapter while paused.
        stopListeningForAuthenticationState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_watchlist_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.awe_menu_edit){
            // Entering select mode from the menu starts the action mode with nothing selected; it
            // is refused when the list is empty.
            toggleContextualActionBar(true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.watchlist_video_context_menu, menu);
    }

    /**
     * Binds one Video per row: thumbnail, lock indicator, title, season and episode with duration,
     * rating with a closed-caption marker, and selection colours.
     */
    private class QueuedVideoListAdapter extends ArrayAdapter<Video> {
        protected LayoutInflater mLayoutInflater;

        public QueuedVideoListAdapter(Context context) {
            super(context, 0);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below that depends on the video sets the view
            // explicitly rather than relying on the inflated defaults.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.awe_item_watchlist_phone_queued_video,
                        parent, false);
            }

            final Video video = getItem(position);

            // The tag is what the click and long-click handlers read to find the video behind a
            // row.
            convertView.setTag(video);

            ImageView historyImg = (ImageView)convertView.findViewById(R.id.awe_img_thumbnail_image);
            Maybe<String, Void> thumbnail = video.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9);
            if (thumbnail.isPresent()){
                getImageManager().getImage(thumbnail.getObject(), new BRImageRunnable(historyImg));
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous video's
                // thumbnail when this video has none.
                historyImg.setImageDrawable(null);
            }

            ImageView indicator = (ImageView)convertView.findViewById(R.id.awe_locked_indicator);
            if (indicator != null) {
                // The lock shows only for videos that require authentication while the user is not
                // authenticated; the flag comes from the auth listener, which refreshes the list
                // on change.
                if (video.getAuthInfo().requiresAuth()
                        && !mIsAuthenticated) {

                    indicator.setVisibility(View.VISIBLE);

                } else {
                    indicator.setVisibility(View.GONE);
                }
            }

            final GeneralInfo generalInfo = video.getGeneralInfo();
            TextView txtTitle = (TextView)convertView.findViewById(R.id.awe_txt_title);
            if (txtTitle != null) {
                txtTitle.setText(generalInfo.getTitle());
            }
            TextView txtSubtitle = (TextView)convertView.findViewById(R.id.awe_txt_sub_title);
            if (txtSubtitle != null) {
                String durationLabel = "";
                // Total duration is in milliseconds; for example 5430000 ms gives 5430 s,
                // 5430/3600 = 1 hour and (5430%3600)/60 = 1830/60 = 30 minutes, so the label reads
                // " (1h 30m)". Anything under one second leaves the label empty.
                int totalDurationSecond = video.getTotalDuration() / 1000;
                if (totalDurationSecond > 0) {
                    int totalDuration = totalDurationSecond;
                    durationLabel = String.format(" (%dh %02dm)", totalDuration/3600, (totalDuration%3600)/60);
                }
                txtSubtitle.setText(String.format("S: %s, E: #%s %s",
                        video.getSeasonNumber(), video.getEpisodeNumber(),
                        durationLabel));
            }

            final TextView txtRating = (TextView)convertView.findViewById(R.id.awe_txt_rating);
            String rating = video.getRating();
            if (txtRating != null && !TextUtils.isEmpty(rating)) {
                // " | CC" is appended only when the video carries a closed-caption URL, so a
                // rating of "TV-14" with captions reads "TV-14 | CC".
                String closedCaptionURL = video.getClosedCaptionInfo().getClosedCaptionURL();
                txtRating.setText(new StringBuilder()
                        .append(rating)
                        .append(TextUtils.isEmpty(closedCaptionURL) ? "" : " | CC")
                        .toString());
            }

            // selected stuff
            final TextView txtOverlay = (TextView)convertView.findViewById(R.id.awe_txt_item_overlay);
            final FrameLayout border = (FrameLayout)convertView.findViewById(R.id.awe_item_border);
            // Selected rows get the selection colour on both overlay and border; the else branch
            // resets them to transparent and black so recycled rows lose an earlier highlight.
            if (mSelectedVideoIds.contains(video.getAssetId())) {
                if (txtOverlay != null) {
                    txtOverlay.setBackgroundColor(getActivity().getResources().getColor(R.color.WatchlistSelectedOverlay));
                }
                if (border != null) {
                    border.setBackgroundColor(getActivity().getResources().getColor(R.color.WatchlistSelectedOverlay));
                }
            } else {
                if (txtOverlay != null) {
                    txtOverlay.setBackgroundColor(Color.TRANSPARENT);
                }

                if (border != null) {
                    border.setBackgroundColor(Color.BLACK);
                }
            }

            return convertView;
        }
    }

    private void updateSelectionCount() {
        // Ensures the action mode and its custom count view exist before the text is updated.
        createActionMode();
        final int selectedCount = mSelectedVideoIds.size();
        final String selectedString = getResources().getQuantityString(R.plurals.watchlist_selected, selectedCount);
        // For three selected ids the text is "3 " followed by the plural resource string picked
        // for a quantity of three.
        mSelectedCountTxt.setText(String.format("%s %s", selectedCount, selectedString));
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            final MenuInflater inflater = mode.getMenuInflater();
            // The contextual menu holds the remove and select-all actions handled in
            // onActionItemClicked.
            inflater.inflate(R.menu.menu_watchlist_contextual, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = true;
            final int itemId = item.getItemId();
            if (itemId == R.id.menu_remove) {
                removeAllSelectedItems();
            } else if (itemId == R.id.menu_select_all) {
                selectAllItems();
            } else {
                handled = false;
            }

            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // mActionMode is cleared before calling toggleContextualActionBar(false), so that call
            // does not try to finish this mode again; the selection is dropped and the list
            // redrawn without highlights.
            mActionMode = null;
            mSelectedVideoIds.clear();
            toggleContextualActionBar(false);
            mVideoListAdapter.notifyDataSetChanged();
        }
    };

    private void selectAllItems() {
        // Adds every loaded video's asset id; ids already in the set stay once because it is a
        // set.
        for (Video video : mVideos) {
            mSelectedVideoIds.add(video.getAssetId());
        }
        mVideoListAdapter.notifyDataSetChanged();
        // Turns select mode on and refreshes the count label, which now equals the number of
        // loaded videos.
        toggleContextualActionBar(true);
    }

    private boolean toggleQueuedVideoSelect(View view) {
        boolean enterSelectMode = false;

        if (view != null) {
            mVibrator.vibrate(20);
            Video video = (Video)view.getTag();
            String videoId = video.getAssetId();
            if (mSelectedVideoIds.contains(videoId)) {
                mSelectedVideoIds.remove(videoId);
            } else {
                mSelectedVideoIds.add(videoId);
            }
            // After the toggle, select mode stays on while at least one id is selected; removing
            // the last id ends it and finishes the action mode.
            enterSelectMode = !mSelectedVideoIds.isEmpty();

            toggleContextualActionBar(enterSelectMode);

            mVideoListAdapter.notifyDataSetChanged();
            // the click is consumed whenever a view was toggled
            enterSelectMode = true;
        }

        return enterSelectMode;
    }

    public void toggleContextualActionBar(boolean enable) {
        // The flag is set first and then corrected: asking for select mode with no loaded videos
        // sets it back to false and no action mode is started.
        mInSelectMode = enable;
        if (mInSelectMode) {
            if (mVideos.isEmpty()) {
                mInSelectMode = false;
            } else {
                createActionMode();
                updateSelectionCount();
            }

        } else {
            if (mActionMode != null) {
                // Finishing the mode triggers onDestroyActionMode, which clears the selection and
                // the mode reference.
                mActionMode.finish();
            }
        }
    }

    private void createActionMode() {
        // Only one action mode is kept; repeated calls while it exists just reuse it.
        if (mActionMode == null) {
            mActionMode = getActivity().startActionMode(mActionModeCallback);
            mActionMode.setCustomView(mSelectedCountTxt);
        }
    }

    private void removeAllSelectedItems() {
        // With nothing selected no request is made, but the action bar is still closed below.
        if (!mSelectedVideoIds.isEmpty()) {
            updateQueueState(ViewState.LOADING);
            HashMap<String, String> videoContainerIds = new HashMap<String, String>();

            // Every selected video is mapped to this fragment's container, so the whole selection
            // goes out as one unsubscribe request.
            for (String videoId : mSelectedVideoIds) {
                videoContainerIds.put(videoId, mContainerId);
            }

            // The listener is registered and the pending count raised before the request is sent,
            // so a callback that arrives at once still finds them in place.
            mDeleteSubscriptionsListeners.add(mWatchlistRemoveVideoListener);
            mPendingDeleteCount++;
            mWatchlistAgent.unsubscribeVideos(videoContainerIds, mWatchlistRemoveVideoListener);

            // The selection is cleared here because the ids have been sent; closing the action bar
            // afterwards would clear it again.
            mSelectedVideoIds.clear();
        }

        toggleContextualActionBar(false);
    }

    protected final WatchlistRequestListener<Boolean> mWatchlistRemoveVideoListener = new WatchlistRequestListener<Boolean>() {
        @Override
        public void onComplete(Optional<Boolean> data) {
            LOGGER.d("Selected container removed");
            // Success and failure both end the pending request the same way, so the list is
            // reloaded from the agent either way.
            notifySubscriptionDeleteFinished(this);
        }

        @Override
        public void onError(Exception exception) {
            LOGGER.e("Error removing selected container", exception);
            notifySubscriptionDeleteFinished(this);
        }
    };

    private void listenForAuthenticationState() {
        // The same listener object serves both interfaces, so one instance handles the
        // current-state reply and later changes.
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateListener);
    }

    private void stopListeningForAuthenticationState() {
        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
        mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
    }

    private class AuthenticationStateListener
            implements AuthenticationStateRequestListener, AuthenticationStateChangeListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState newState) {
            updateAuthenticationState(newState.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState currentState) {
            updateAuthenticationState(currentState.isAuthenticated());
        }

        private void updateAuthenticationState(boolean isAuthenticated) {
            mIsAuthenticated = isAuthenticated;
            // Redraws rows so the lock indicators follow the new authentication state.
            mVideoListAdapter.notifyDataSetChanged();
        }
    }

    private AuthenticationStateListener mAuthenticationStateListener = new AuthenticationStateListener();

    private void notifySubscriptionDeleteFinished(WatchlistRequestListener listener) {
        // The count is decremented only for a known listener. For example, with two removals in
        // flight the first callback brings the count to 1 and does nothing more; the second brings
        // it to 0, removes the listener and reloads the container's videos, which replaces the
        // loading view shown at removal.
        if (mDeleteSubscriptionsListeners.contains(listener) && --mPendingDeleteCount == 0) {
            mDeleteSubscriptionsListeners.remove(listener);
            if (mDeleteSubscriptionsListeners.isEmpty()) {
                mWatchlistAgent.getSubscribedVideosPerContainer(mContainerId, mSubscribedVideosListener);
            }
        }
    }
}
