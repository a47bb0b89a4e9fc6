/*
 * Shows a phone list of partly watched videos, most recently watched first, and lets the user play
 * one or select several to delete. On resume it shows a spinner and asks the watchlist agent for
 * all progress videos; the result listener sorts them into both mProgressVideos and the adapter,
 * then picks the content or empty view. The selection is a set of asset ids shared by the click
 * handlers, the contextual action mode and the adapter, which colors the selected rows; the set
 * and the select-mode flag survive recreation through the saved state. Deleting sends the selected
 * ids to the agent and reloads the list once every pending delete has answered. Authentication
 * state is watched from resume to pause and only decides whether rows for videos that need sign-in
 * show a lock.
 */
package com.torlator.aweref.ui.watchlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ActionMode;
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
import android.widget.ProgressBar;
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
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.util.Must;
import com.torlator.aweref.AweRefFragment;
import com.torlator.aweref.R;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AwePhoneHistoryFragment extends AweRefFragment {

    /**
     * Page identifier passed to PhoneWatchlistEditModeListener.setEditMode along with the
     * select-mode flag.
     */
    public static final int FRAG_HISTORY = 0;

    /**
     * Bundle key under which the set of selected asset ids is saved and restored.
     */
    public static final String EXTRA_SELECTED_VIDEOS = "EXTRA_SELECTED_VIDEOS";

    private static final Logger LOGGER = new Logger(AwePhoneHistoryFragment.class);

    /**
     * Current contextual action mode, or null when none is showing; onDestroyActionMode resets it,
     * and createActionMode starts a new one only while it is null.
     */
    private ActionMode mActionMode;

    AuthenticationAgent mAuthenticationAgent;

    /**
     * True while rows are being selected, so a tap toggles a row instead of playing it; saved and
     * restored with the instance state.
     */
    private boolean mInSelectMode;
    /**
     * Stays false until the first authentication state arrives, so until then every video that
     * needs sign-in shows its lock indicator.
     */
    boolean mIsAuthenticated;
    private View mProgress;
    private View mEmptyMessage;
    private ListView mHistoryList;
    private PhoneWatchlistEditModeListener mEditModeListener;
    private HistoryListAdapter mHistoryListAdapter;

    /**
     * Orders by the progress meta's modifiedAt, largest first; for example modifiedAt values 100,
     * 300 and 200 sort to 300, 200, 100. Equal times compare as 0, and because Collections.sort is
     * stable they keep their incoming order.
     */
    private static final Comparator<ProgressVideo> PROGRESS_VIDEO_COMPARATOR
            = new Comparator<ProgressVideo>() {
        @Override
        public int compare(ProgressVideo lhs, ProgressVideo rhs) {
            long lhsModifiedAt = lhs.getVideoProgressMeta().getModifiedAt();
            long rhsModifiedAt = rhs.getVideoProgressMeta().getModifiedAt();
            return ComparisonChain.start()
                    .compare(lhsModifiedAt, rhsModifiedAt, Ordering.natural().reverse())
                    .result();
        }
    };

    /**
     * Sorted copy of the last loaded list, kept alongside the adapter so select-all, the empty
     * check and the error handler can read it.
     */
    List<ProgressVideo> mProgressVideos = Lists.newArrayList();
    /**
     * Asset ids of the selected rows; the adapter colors rows by membership, and a restored
     * instance state replaces this set.
     */
    HashSet<String> mSelectedVideos = Sets.newHashSet();

    private WatchlistAgent mWatchlistAgent;
    /**
     * Holds the delete listener while a delete request is in flight; notifyVideoDeleteFinished
     * ignores callbacks from listeners that are not in it.
     */
    private final HashSet<WatchlistAgent.WatchlistRequestListener> mDeleteProgressVideoListeners
            = Sets.newHashSet();
    /**
     * Number of delete requests sent but not yet answered; the list is reloaded only when it drops
     * back to 0.
     */
    private int mPendingDeleteCount;

    /**
     * Custom view of the action mode that shows how many rows are selected.
     */
    private TextView mSelectedCountTxt;
    private Vibrator mVibrator;
    /**
     * An absent result is treated as an empty list, which shows the empty message. An error shows
     * the videos already loaded, or the empty message if there are none.
     */
    private final WatchlistAgent.WatchlistRequestListener<List<ProgressVideo>> mProgressVideoListener
            = new WatchlistAgent.WatchlistRequestListener<List<ProgressVideo>>() {
        @Override
        public void onComplete(Optional<List<ProgressVideo>> data) {
            LOGGER.vFormat("[onComplete]: DATA: %s", data);
            List<ProgressVideo> videos = Lists.newArrayList();
            if (data.isPresent()) {
                videos.addAll(data.get());
            }
            AwePhoneHistoryFragment.this.replaceProgressVideos(videos);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.eFormat("[onError]: %s", e);
            updateHistoryState(mProgressVideos.isEmpty() ? ViewState.EMPTY : ViewState.CONTENT);
        }
    };
    /**
     * Callback for the contextual bar used in select mode, which adds the remove and select-all
     * actions.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_watchlist_contextual, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, since nothing in it
            // depends on the selection.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Returns true only for the two handled items, so any other item is reported as not
            // handled.
            boolean ret = false;

            if (item.getItemId() == R.id.menu_remove) {
                removeAllSelectedItems();
                ret = true;
            } else if (item.getItemId() == R.id.menu_select_all) {
                selectAllItems();
                ret = true;
            }

            return ret;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so that toggleContextualActionBar(false) below does not finish the
            // mode that is already being destroyed; ending the mode also drops the selection and
            // redraws the rows without highlights.
            mActionMode = null;
            mSelectedVideos.clear();
            mHistoryListAdapter.notifyDataSetChanged();
            toggleContextualActionBar(false);
        }
    };
    /**
     * Only this one listener instance is ever added to mDeleteProgressVideoListeners. The list
     * reloads when a delete completes and the set becomes empty. An error is logged and is handled
     * like a completion, so the list is reloaded and leaves the loading state.
     */
    private final WatchlistAgent.WatchlistRequestListener<Boolean> mDeleteVideoRequestListener
            = new WatchlistAgent.WatchlistRequestListener<Boolean>() {
        @Override
        public void onComplete(Optional<Boolean> data) {
            LOGGER.vFormat("[onComplete]: DATA: %s", data);
            // Passes itself so notifyVideoDeleteFinished can check it against the listeners
            // registered in removeAllSelectedItems.
            notifyVideoDeleteFinished(this);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.eFormat("[onError]: %s", e);
            notifyVideoDeleteFinished(this);
        }
    };
    private AuthenticationStateListener mAuthenticationStateListener
            = new AuthenticationStateListener();

    public static AwePhoneHistoryFragment newInstance() {
        return new AwePhoneHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add the edit action to the options menu.
        setHasOptionsMenu(true);
        // Both agents are looked up once from the shared container and kept for the fragment's
        // lifetime.
        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        mAuthenticationAgent = container.get(AuthenticationAgent.class);
        mWatchlistAgent = container.get(WatchlistAgent.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater
                .inflate(R.layout.awe_frag_watchlist_phone_history_page, container, false);

        // Restores the selection and the select-mode flag saved by onSaveInstanceState; the action
        // mode comes back only once data arrives and replaceProgressVideos calls
        // toggleContextualActionBar.
        if (null != savedInstanceState) {
            mSelectedVideos = (HashSet<String>) savedInstanceState
                                                .getSerializable(EXTRA_SELECTED_VIDEOS);
            mInSelectMode = savedInstanceState.getBoolean("mInSelectMode");
        }

        // Inflated without being attached, because it is shown only as the action mode's custom
        // view.
        mSelectedCountTxt = (TextView) inflater
                .inflate(R.layout.awe_item_watchlist_selection_count, container, false);

        mHistoryList = (ListView) mRoot.findViewById(R.id.history_list);
        mHistoryListAdapter = new HistoryListAdapter(getActivity());
        mHistoryList.setAdapter(mHistoryListAdapter);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In select mode a tap toggles the row; otherwise the row's tag, set by the
                // adapter, supplies the asset id to play with the "WATCHLIST" source.
                if (mInSelectMode) {
                    toggleHistoryItemSelect(view);
                } else {
                    try {
                        ProgressVideo item = (ProgressVideo) view.getTag();
                        AweNavigationCallbacksI navigationCallbacks = getAweActivity()
                                                                        .getNavigationCallbacks();
                        String assetId = item.getVideo().getAssetId();
                        navigationCallbacks.onClickPlay(assetId, "WATCHLIST");
                    } catch (RuntimeException e) {
                        LOGGER.e("Error playing watchlist history item.", e);
                    }
                }
            }
        });
        mHistoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                // Returns true for a non-null row, so the long press is consumed and no tap
                // follows it; it toggles the row, so in normal mode it enters select mode with
                // that row selected.
                return toggleHistoryItemSelect(view);
            }
        });

        mProgress = mRoot.findViewById(R.id.progress);
        mEmptyMessage = mRoot.findViewById(R.id.empty_message);

        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED_VIDEOS, mSelectedVideos);
        outState.putBoolean("mInSelectMode", mInSelectMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity is taken as the edit-mode listener that updateListenerEditMode reports to.
        mEditModeListener = Must.be(getActivity(), PhoneWatchlistEditModeListener.class);
        // Used for the short buzz on each selection toggle.
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so lock indicators follow sign-in changes only
        // while the fragment is resumed.
        listenForAuthenticationState();
        // The spinner stays until mProgressVideoListener answers; the list is fetched again on
        // every resume.
        updateHistoryState(ViewState.LOADING);
        mWatchlistAgent.getAllProgressVideos(mProgressVideoListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListeningForAuthenticationState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_watchlist_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The edit action enters select mode, but toggleContextualActionBar leaves it off when the
        // list is empty.
        if (id == R.id.awe_menu_edit) {
            toggleContextualActionBar(true);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Exactly one of spinner, empty message and list is visible for each state.
     */
    private void updateHistoryState(ViewState viewState) {
        if (viewState == ViewState.LOADING) {
            mProgress.setVisibility(View.VISIBLE);
            mEmptyMessage.setVisibility(View.GONE);
            mHistoryList.setVisibility(View.GONE);
        } else if (viewState == ViewState.CONTENT) {
            mProgress.setVisibility(View.GONE);
            mEmptyMessage.setVisibility(View.GONE);
            mHistoryList.setVisibility(View.VISIBLE);
        } else if (viewState == ViewState.EMPTY) {
            mProgress.setVisibility(View.GONE);
            mEmptyMessage.setVisibility(View.VISIBLE);
            mHistoryList.setVisibility(View.GONE);
        }
    }

    protected void replaceProgressVideos(List<ProgressVideo> progressVideos) {
        // Sorting works on a copy, so the caller's list keeps its order.
        List<ProgressVideo> sortedVideos = getSortedProgressVideo(progressVideos);
        mProgressVideos.clear();
        mProgressVideos.addAll(sortedVideos);

        // The adapter gets the same sorted order, so list positions match mProgressVideos.
        mHistoryListAdapter.clear();
        mHistoryListAdapter.addAll(sortedVideos);

        if (sortedVideos.isEmpty()) {
            updateHistoryState(ViewState.EMPTY);
        } else {
            updateHistoryState(ViewState.CONTENT);
        }
        // Re-applies the current select mode to the new data: a restored or ongoing selection gets
        // its action mode back, and an empty result turns select mode off.
        toggleContextualActionBar(mInSelectMode);
    }

    protected List<ProgressVideo> getSortedProgressVideo(List<ProgressVideo> progressVideos) {
        List<ProgressVideo> results = Lists.newArrayList(progressVideos);
        Collections.sort(results, PROGRESS_VIDEO_COMPARATOR);
        return results;
    }

    private void updateSelectionCount() {
        // Makes sure the action mode exists before its count view is updated.
        createActionMode();

        int selectedSize = mSelectedVideos.size();
        // The plural form depends on the count; for 3 selected rows the text is 3 followed by the
        // resource's plural text for 3.
        String selectedText = getResources()
                .getQuantityString(R.plurals.watchlist_selected, selectedSize);
        mSelectedCountTxt.setText(String.format("%s %s", selectedSize, selectedText));
    }

    private void selectAllItems() {
        // Selection is by asset id, so ids already in the set stay as they are.
        for (ProgressVideo video : mProgressVideos) {
            String videoId = video.getVideo().getAssetId();
            mSelectedVideos.add(videoId);
        }
        mHistoryListAdapter.notifyDataSetChanged();
        // Keeps the action mode open and refreshes its count.
        toggleContextualActionBar(true);
    }

    private boolean toggleHistoryItemSelect(View view) {
        boolean ret = false;
        if (view != null) {
            ProgressVideo progressVideo = (ProgressVideo) view.getTag();
            String videoId = progressVideo.getVideo().getAssetId();
            // A 20 ms buzz as feedback for each toggle.
            mVibrator.vibrate(20);

            if (mSelectedVideos.contains(videoId)) {
                mSelectedVideos.remove(videoId);
            } else {
                mSelectedVideos.add(videoId);
            }

            mHistoryListAdapter.notifyDataSetChanged();
            ret = true;
            // Removing the last selected id leaves select mode and closes the action mode; any
            // remaining selection keeps it open with an updated count.
            toggleContextualActionBar(!mSelectedVideos.isEmpty());
        }

        return ret;
    }

    /**
     * Sets mInSelectMode and then opens or refreshes the action mode, or finishes it; the
     * edit-mode listener is told the new mode in every case except entering with an empty list.
     */
    public void toggleContextualActionBar(boolean select) {
        mInSelectMode = select;
        if (mInSelectMode) {
            // select mode is not entered when there are no videos to select
            if (mProgressVideos.isEmpty()) {
                mInSelectMode = false;
                return;
            }

            createActionMode();
            updateSelectionCount();
        } else {
            if (mActionMode != null) {
                // Finishing triggers onDestroyActionMode, which nulls mActionMode, empties the
                // selection and calls this method again with false; by then mActionMode is null,
                // so finish is not repeated.
                mActionMode.finish();
            }
        }

        updateListenerEditMode();
    }

    private void createActionMode() {
        if (mActionMode == null) {
            // startActionMode can return null, so the custom view is set only when a mode exists.
            mActionMode = getActivity().startActionMode(mActionModeCallback);
        }

        if (mActionMode != null) {
            mActionMode.setCustomView(mSelectedCountTxt);
        }
    }

    private void updateListenerEditMode() {
        mEditModeListener.setEditMode(FRAG_HISTORY, mInSelectMode);
    }

    private void removeAllSelectedItems() {
        if (!mSelectedVideos.isEmpty()) {
            updateHistoryState(ViewState.LOADING);
            // Adding the same listener again leaves the set unchanged while the counter records
            // each request; for two quick deletes the count goes to 1, then 2, and the reload
            // waits for both answers.
            mDeleteProgressVideoListeners.add(mDeleteVideoRequestListener);
            mPendingDeleteCount++;
            // The ids are copied into an array before the set is cleared, so clearing the set does
            // not change the request.
            mWatchlistAgent.deleteProgressVideos(mSelectedVideos
                    .toArray(new String[mSelectedVideos.size()]), mDeleteVideoRequestListener);
            mSelectedVideos.clear();
        }
        // Runs even when nothing was selected, so the remove action always leaves select mode.
        toggleContextualActionBar(false);
    }

    private void notifyVideoDeleteFinished(WatchlistAgent.WatchlistRequestListener listener) {
        // A callback counts only for a listener in the set; the counter must reach 0 before the
        // listener is removed and the list reloaded, and the reload then ends the loading state
        // through mProgressVideoListener.
        if (mDeleteProgressVideoListeners.contains(listener) && --mPendingDeleteCount == 0) {
            mDeleteProgressVideoListeners.remove(listener);
            if (mDeleteProgressVideoListeners.isEmpty()) {
                mWatchlistAgent.getAllProgressVideos(mProgressVideoListener);
            }
        }
    }

    private void listenForAuthenticationState() {
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
        // Asks for the current state at once, while the registered change listener reports later
        // changes.
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateListener);
    }

    private void stopListeningForAuthenticationState() {
        mAuthenticationAgent
                .unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
        // Also cancels a state request that has not answered yet.
        mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
    }

    private enum ViewState {
        LOADING,
        CONTENT,
        EMPTY
    }

    /**
     * One object serves both the one-off state request and the change notifications, so both paths
     * update mIsAuthenticated the same way.
     */
    private class AuthenticationStateListener
            implements AuthenticationStateRequestListener, AuthenticationStateChangeListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState newState) {
            updateAuthenticationState(newState.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState state) {
            updateAuthenticationState(state.isAuthenticated());
        }

        private void updateAuthenticationState(boolean isAuthenticated) {

            mIsAuthenticated = isAuthenticated;
            // Redraws the rows so the lock indicators follow the new state.
            mHistoryListAdapter.notifyDataSetChanged();
        }
    }

    private class HistoryListAdapter extends ArrayAdapter<ProgressVideo> {

        public HistoryListAdapter(Context context) {
            // Resource id 0 is unused because getView inflates its own row layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every field below is set on every call,
            // including clearing a missing thumbnail and hiding the indicator, so no values from
            // another video stay behind.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater
                        .inflate(R.layout.awe_item_watchlist_phone_history_list_item, parent,
                                false);
            }

            ProgressVideo progressVideo = getItem(position);
            Video video = progressVideo.getVideo();

            // needed for the click listener
            convertView.setTag(progressVideo);

            ImageView historyImg = (ImageView) convertView.findViewById(R.id.awe_img_thumbnail_image);
            Maybe<String, Void> thumbnail = video.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9);
            if (thumbnail.isPresent()) {
                getImageManager().getImage(thumbnail.getObject(), new BRImageRunnable(historyImg));
            } else {
                historyImg.setImageDrawable(null);
            }

            ImageView indicator = (ImageView) convertView.findViewById(R.id.awe_locked_indicator);
            if (indicator != null) {
                // The lock is shown only for videos that require authentication while the user is
                // not signed in.
                if (video.getAuthInfo().requiresAuth() && !mIsAuthenticated) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
            }

            GeneralInfo generalInfo = video.getGeneralInfo();
            TextView title = (TextView) convertView.findViewById(R.id.awe_txt_title);
            if (title != null) {
                title.setText(generalInfo.getTitle());
            }

            TextView subtitle = (TextView) convertView.findViewById(R.id.awe_txt_sub_title);
            if (subtitle != null) {
                subtitle.setText(generalInfo.getSubtitle());
            }

            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.awe_progress);
            VideoProgressMeta videoProgressMeta = progressVideo.getVideoProgressMeta();
            // The 100L keeps the multiplication in long arithmetic, and the division truncates.
            // For example, 45000 ms watched of 90000 ms gives 50, and 899 of 1000 gives 89. If the
            // watched time exceeds the duration, the text shows more than 100 %. A duration of 0 or
            // less gives 0.
            int percentage = videoProgressMeta.getDurationMs() > 0
                    ? (int) (100L * videoProgressMeta.getWatchedTimeMs() / videoProgressMeta.getDurationMs())
                    : 0;

            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                progressBar.setProgress(percentage);
            }

            TextView progressTxt = (TextView) convertView.findViewById(R.id.awe_txt_progress);
            if (progressTxt != null) {
                // Shows the same truncated percentage as text, for example "50 %".
                progressTxt.setText(String.format("%d %%", percentage));
            }

            TextView overlay = (TextView) convertView.findViewById(R.id.awe_txt_item_overlay);
            FrameLayout border = (FrameLayout) convertView.findViewById(R.id.awe_item_border);
            String videoId = progressVideo.getVideo().getAssetId();
            // Selected rows get the selection color on both overlay and border; other rows get a
            // transparent overlay (0) and a black border, which also resets recycled rows.
            if (mSelectedVideos.contains(videoId)) {
                if (overlay != null) {
                    overlay.setBackgroundColor(
                            getContext().getResources().getColor(R.color.WatchlistSelectedOverlay));
                }

                if (border != null) {
                    border.setBackgroundColor(
                            getContext().getResources().getColor(R.color.WatchlistSelectedOverlay));
                }
            } else {
                if (overlay != null) {
                    overlay.setBackgroundColor(0);
                }

                if (border != null) {
                    border.setBackgroundColor(Color.BLACK);
                }
            }

            return convertView;
        }
    }
}
