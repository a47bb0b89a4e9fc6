/*
 * Shows the tablet watchlist as one list: a header row holds a horizontal gallery of partly
 * watched videos, and subscribed containers fill the rows below it. Both sections load
 * asynchronously through WatchlistAgent and are sorted before they reach their adapters. An edit
 * mode built on ActionMode lets the user pick progress videos, whole containers or single
 * subscribed videos. Those picks live in three collections that the adapters share by reference
 * and that are kept in the saved instance state. Removing a selection sends delete or unsubscribe
 * requests and tracks each pending request listener per section. A section reloads once all its
 * pending requests have answered, whether they succeeded or failed, and authentication state is
 * forwarded to both adapters while the fragment is resumed.
 */
package com.torlator.aweref.ui.watchlist;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent.WatchlistRequestListener;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.util.Must;
import com.torlator.aweref.AweRefFragment;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.DividerItemDecoration;
import com.torlator.aweref.view.share.AweShareManager;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WatchlistTabletFragment extends AweRefFragment {
    /**
     * Keys for the saved instance state; onSaveInstanceState writes and onCreate reads the same
     * four keys, so their string values must stay matched between the two.
     */
    private static final String EXTRA_IN_ACTION_MODE = "EXTRA_IN_ACTION_MODE";
    private static final String EXTRA_SELECTED_PROGRESS_IDS = "EXTRA_SELECTED_PROGRESS_IDS";
    private static final String EXTRA_SELECTED_CONTAINER_IDS = "EXTRA_SELECTED_CONTAINER_IDS";
    private static final String EXTRA_SELECTED_VIDEO_CONTAINER_IDS = "EXTREA_SELECTED_VIDEO_CONTAINER_IDS";

    /**
     * Tag under which the removal confirmation dialog is shown.
     */
    private static final String TAG_FRAGMENT_CONFIRM = "TAG_FRAGMENT_CONFIRM";

    private static final Logger LOGGER = new Logger(WatchlistTabletFragment.class);

    /**
     * Orders history newest first by modification time, then by title. For example, items modified
     * at 200 and 100 come out as 200, 100, and two items both at 100 titled B and A come out as A,
     * B.
     */
    private static final Comparator<ProgressVideo> PROGRESS_VIDEO_COMPARATOR = new Comparator<ProgressVideo>() {
        @Override
        public int compare(final ProgressVideo lhs, final ProgressVideo rhs) {
            final GeneralInfo lhsInfo = lhs.getVideo().getGeneralInfo();
            final GeneralInfo rhsInfo = rhs.getVideo().getGeneralInfo();
            return ComparisonChain.start().compare(lhs.getVideoProgressMeta().getModifiedAt(),
                rhs.getVideoProgressMeta().getModifiedAt(), Ordering.natural().reverse())
                .compare(lhsInfo.getTitle(), rhsInfo.getTitle()).result();
        }
    };

    /**
     * Orders subscribed containers alphabetically by title only; containers with equal titles
     * compare as equal and keep their incoming order, since Collections.sort is stable.
     */
    private static final Comparator<SubscribedContainer> SUBSCRIBED_CONTAINER_COMPARATOR = new Comparator<SubscribedContainer>() {
        @Override
        public int compare(final SubscribedContainer lhs, final SubscribedContainer rhs) {
            final GeneralInfo lhsInfo = lhs.getContainer().getGeneralInfo();
            final GeneralInfo rhsInfo = rhs.getContainer().getGeneralInfo();
            return ComparisonChain.start().compare(lhsInfo.getTitle(), rhsInfo.getTitle()).result();
        }
    };

    /**
     * Views of the history header row, looked up in onCreateView and switched by
     * updateHistorySectionState.
     */
    protected View mHistoryProgress;
    protected View mHistoryEmptyMessage;
    protected RecyclerView mHistoryGallery;

    /**
     * mActionMode is the live contextual bar, or null when none is shown. mIsInActionMode is the
     * flag that is saved and restored, and onCreateActionMode returns it.
     */
    protected ActionMode mActionMode;
    protected boolean mIsInActionMode;
    protected Menu mContextualMenu;
    protected TextView mSelectedCountText;

    /**
     * Pool handed to the container adapter in onCreateView.
     */
    protected RecyclerView.RecycledViewPool mSubscribedVideoViewPool;
    protected LinearLayoutManager mVideoLayoutManager;

    protected AuthenticationAgent mAuthenticationAgent;
    protected AweShareManager mAweShareManager;

    protected ListView mWatchlistView;
    protected ProgressVideoAdapter mProgressVideoAdapter;
    protected WatchlistSubscribedContainerAdapter mSubscribedContainerAdapter;

    protected ImageManager mImageManager;
    protected WatchlistAgent mWatchlistAgent;
    protected AweNavigationCallbacksI mNavigationCallbacks;

    /**
     * One object serves as both the one-shot authentication request callback and the change
     * listener, so register, request, unregister and cancel all refer to the same instance.
     */
    protected AuthenticationStateListener mAuthenticationStateListener
        = new AuthenticationStateListener();
    /**
     * Single handler for clicks on history items, container rows and videos inside containers; it
     * is given to both adapters.
     */
    protected ItemInteractionListener mItemInteractionListener
        = new ItemInteractionListener();

    /**
     * The hosting activity, obtained in onActivityCreated; it is told when edit mode turns on and
     * off.
     */
    protected TabletWatchlistEditModeListener mTabletWatchlistEditModeListener;

    /**
     * Lists handed to the adapters by reference. The container load refills mSubscribedContainers
     * in place, and showConfirmDialog and selectAllItems read these lists.
     */
    protected final List<ProgressVideo> mProgressVideos = Lists.newArrayList();
    protected final List<SubscribedContainer> mSubscribedContainers = Lists.newArrayList();

    /**
     * Current selection, keyed by asset id. The video map goes from a video's asset id to its
     * parent container's id, so removeSelection can drop videos whose whole container is being
     * unsubscribed. The adapters receive these collections by reference to draw highlights.
     */
    private final HashSet<String> mSelectedProgressVideoIds = Sets.newHashSet();
    private final HashSet<String> mSelectedSubscribedContainerIds = Sets.newHashSet();
    private final HashMap<String, String> mSelectedSubscribedVideoIdMap = Maps.newHashMap();

    /**
     * Listeners of delete requests still in flight, one set per section; a section is reloaded
     * only when its set becomes empty. Because these are sets, each listener counts once, however
     * many requests share it.
     */
    private final HashSet<WatchlistRequestListener> mDeleteProgressVideoListeners = Sets.newHashSet();
    private final HashSet<WatchlistRequestListener> mDeleteSubscriptionListeners = Sets.newHashSet();

    /**
     * Receives the subscribed containers and treats a missing result as an empty list. The list is
     * sorted, copied into mSubscribedContainers, given to the adapter, and the loading flag is
     * then cleared.
     */
    private final WatchlistRequestListener<List<SubscribedContainer>> mSubscribedContainerRequestListener
        = new WatchlistAgent.WatchlistRequestListener<List<SubscribedContainer>>() {
        @Override
        public void onComplete(final Optional<List<SubscribedContainer>> data) {
            final List<SubscribedContainer> containers = Lists.newArrayList();
            if (data.isPresent()) {
                containers.addAll(data.get());
            }

            Collections.sort(containers, SUBSCRIBED_CONTAINER_COMPARATOR);
            mSubscribedContainers.clear();
            mSubscribedContainers.addAll(containers);
            mSubscribedContainerAdapter.swapItems(containers);

            if (containers.isEmpty()) {
                updateShowSectionState(ViewState.EMPTY);
            } else {
                updateShowSectionState(ViewState.CONTENT);
            }
        }

        @Override
        public void onError(Exception e) {
            // On failure the containers loaded earlier stay in place, and the loading flag is
            // cleared either way.
            LOGGER.e(e);
            updateShowSectionState(mSubscribedContainers.isEmpty() ? ViewState.EMPTY : ViewState.CONTENT);
        }
    };

    /**
     * Receives the progress videos: absent data becomes an empty list, which is sorted and passed
     * to the adapter. The header then shows either the empty message or neither indicator.
     */
    private final WatchlistRequestListener<List<ProgressVideo>> mProgressVideoRequestListener
        = new WatchlistAgent.WatchlistRequestListener<List<ProgressVideo>>() {
        @Override
        public void onComplete(final Optional<List<ProgressVideo>> data) {
            final List<ProgressVideo> videos = Lists.newArrayList();
            if (data.isPresent()) {
                videos.addAll(data.get());
            }
            Collections.sort(videos, PROGRESS_VIDEO_COMPARATOR);
            mProgressVideoAdapter.swapItems(videos);

            if (videos.isEmpty()) {
                updateHistorySectionState(ViewState.EMPTY);
            } else {
                updateHistorySectionState(ViewState.CONTENT);
            }
        }

        @Override
        public void onError(Exception e) {
            LOGGER.e(e);
            // A failed load falls back on what mProgressVideos already holds to choose between the
            // empty message and content.
            updateHistorySectionState(mProgressVideos.isEmpty() ? ViewState.EMPTY : ViewState.CONTENT);
        }
    };

    /**
     * Drives the contextual bar for edit mode: it inflates the remove and select-all menu, routes
     * those items, and resets all selection state when the bar closes for any reason.
     */
    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            final MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_watchlist_contextual, menu);
            mContextualMenu = menu;
            // Returning false here would abort the action mode; startAndGetActionMode sets
            // mIsInActionMode to true before starting it, so creation goes ahead.
            return mIsInActionMode;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            LOGGER.iFormat("[onPrepareActionMode]: MODE: %s, MENU: %s", mode, menu);
            // False tells the framework the menu was not changed by this call.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = true;

            final int itemId = item.getItemId();
            // Unsubscribing whole containers first asks for confirmation and lists their titles;
            // removing only history items or single videos happens at once.
            if (itemId == R.id.menu_remove) {
                if (!mSelectedSubscribedContainerIds.isEmpty()) {
                    showConfirmDialog();
                } else {
                    removeSelection();
                }
            } else if (itemId == R.id.menu_select_all) {
                selectAllItems();
            } else {
                handled = false;
            }

            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            LOGGER.iFormat("[onDestroyActionMode]: MODE: %s", mode);
            mSelectedProgressVideoIds.clear();
            mSelectedSubscribedContainerIds.clear();
            mSelectedSubscribedVideoIdMap.clear();
            mProgressVideoAdapter.notifyDataSetChanged();
            mSubscribedContainerAdapter.notifyDataSetChanged();

            WatchlistTabletFragment.this.mActionMode = null;
            mIsInActionMode = false;

            mTabletWatchlistEditModeListener.setEditMode(false);
        }
    };

    public static WatchlistTabletFragment newInstance() {
        return new WatchlistTabletFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final IocContainer container = IocContainerManager.getInstance().getIocContainer();
        mAuthenticationAgent = container.get(AuthenticationAgent.class);
        mAweShareManager = container.get(AweShareManager.class);
        mWatchlistAgent = container.get(WatchlistAgent.class);
        mImageManager = container.get(ImageManager.class);

        mVideoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mSubscribedVideoViewPool = new RecyclerView.RecycledViewPool();

        if (savedInstanceState != null) {
            mIsInActionMode = savedInstanceState.getBoolean(EXTRA_IN_ACTION_MODE);
            // These casts rely on onSaveInstanceState having stored a HashSet, a HashSet and a
            // HashMap under these same keys.
            final HashSet<String> progressIds = (HashSet<String>)
                savedInstanceState.getSerializable(EXTRA_SELECTED_PROGRESS_IDS);
            final HashSet<String> containerIds = (HashSet<String>)
                savedInstanceState.getSerializable(EXTRA_SELECTED_CONTAINER_IDS);
            final HashMap<String, String> videIdMap =
                (HashMap<String, String>) savedInstanceState
                    .getSerializable(EXTRA_SELECTED_VIDEO_CONTAINER_IDS);

            mSelectedProgressVideoIds.addAll(progressIds);
            mSelectedSubscribedContainerIds.addAll(containerIds);
            mSelectedSubscribedVideoIdMap.putAll(videIdMap);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTabletWatchlistEditModeListener = Must.be(getActivity(), TabletWatchlistEditModeListener.class);

        mNavigationCallbacks = getAweActivity().getNavigationCallbacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View historySection = inflater.inflate(R.layout.awe_item_watchlist_tablet_history_row,
            mWatchlistView, false);

        final Resources resources = getResources();
        // The progress adapter gets this overlay colour for selected items and a transparent
        // colour for unselected ones.
        final int selectedBackground =
            resources.getColor(R.color.WatchlistSelectedOverlay);
        final int unselectedBackground = resources.getColor(R.color.transparent);

        mProgressVideoAdapter = new ProgressVideoAdapter(
            mImageManager, inflater, mProgressVideos, mSelectedProgressVideoIds,
            mItemInteractionListener, selectedBackground, unselectedBackground);

        mHistoryGallery = (RecyclerView) historySection.findViewById(R.id.watchlist_continue_gallery);
        final LinearLayoutManager linearLayoutManager
            = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.watchlist_progress_item_spacing_horizontal);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(
            itemSpacing, DividerItemDecoration.Orientation.HORIZONTAL, true);
        mHistoryGallery.setLayoutManager(linearLayoutManager);
        mHistoryGallery.setAdapter(mProgressVideoAdapter);
        mHistoryGallery.addItemDecoration(itemDecoration);

        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_watchlist_tablet, container, false);
        mWatchlistView = (ListView) mRoot.findViewById(R.id.watchlist_view);
        // The header is added before setAdapter; on older Android versions ListView refuses
        // addHeaderView once an adapter is set.
        mWatchlistView.addHeaderView(historySection);

        mSubscribedContainerAdapter = new WatchlistSubscribedContainerAdapter(
            getResources(), inflater, mImageManager, mSubscribedVideoViewPool,
            mSelectedSubscribedContainerIds, mSelectedSubscribedVideoIdMap,
            mItemInteractionListener, mItemInteractionListener);
        mWatchlistView.setAdapter(mSubscribedContainerAdapter);

        mHistoryProgress = historySection.findViewById(R.id.history_progress);
        mHistoryEmptyMessage = historySection.findViewById(R.id.history_empty_message);

        return mRoot;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateShowSectionState(ViewState.LOADING);
        updateHistorySectionState(ViewState.LOADING);
        mWatchlistAgent.getAllSubscribedContainers(mSubscribedContainerRequestListener);
        mWatchlistAgent.getAllProgressVideos(mProgressVideoRequestListener);
        listenForAuthenticationState();
        if (isInActionMode()) {
            startAndGetActionMode();
        }
    }

    /**
     * The container section's loading state lives in its adapter; CONTENT and EMPTY both just
     * clear the loading flag. The null check covers calls made before onCreateView has created the
     * adapter.
     */
    private void updateShowSectionState(final ViewState viewState) {
        if (mSubscribedContainerAdapter != null) {
            switch (viewState) {
                case LOADING:
                    mSubscribedContainerAdapter.setIsLoading(true);
                    break;
                case CONTENT:
                case EMPTY:
                default:
                    mSubscribedContainerAdapter.setIsLoading(false);
                    break;
            }
        }
    }

    /**
     * Shows the spinner while loading, the empty message when there is nothing, and hides both
     * when content is shown.
     */
    private void updateHistorySectionState(final ViewState viewState) {
        if (viewState == ViewState.LOADING) {
            mHistoryProgress.setVisibility(View.VISIBLE);
            mHistoryEmptyMessage.setVisibility(View.GONE);
        } else if (viewState == ViewState.CONTENT) {
            mHistoryProgress.setVisibility(View.GONE);
            mHistoryEmptyMessage.setVisibility(View.GONE);
        } else if (viewState == ViewState.EMPTY) {
            mHistoryProgress.setVisibility(View.GONE);
            mHistoryEmptyMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListeningForAuthenticationState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_IN_ACTION_MODE, mIsInActionMode);
        outState.putSerializable(EXTRA_SELECTED_PROGRESS_IDS, mSelectedProgressVideoIds);
        outState.putSerializable(EXTRA_SELECTED_CONTAINER_IDS, mSelectedSubscribedContainerIds);
        outState.putSerializable(EXTRA_SELECTED_VIDEO_CONTAINER_IDS, mSelectedSubscribedVideoIdMap);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_watchlist_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        final int itemId = item.getItemId();
        if (itemId == R.id.awe_menu_edit) {
            startAndGetActionMode();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public boolean isInActionMode() {
        return mIsInActionMode;
    }

    /**
     * Passes the current selection state to setProgressVideoSelection, which flips it.
     */
    protected void toggleProgressVideoSelection(final ProgressVideo progressVideo,
                                                final HighlightableViewHolder viewHolder) {
        boolean isSelected = isProgressVideoSelected(progressVideo);
        setProgressVideoSelection(progressVideo, viewHolder, isSelected);
    }

    protected boolean isProgressVideoSelected(final ProgressVideo progressVideo) {
        final String videoAssetId = progressVideo.getVideo().getAssetId();
        return mSelectedProgressVideoIds.contains(videoAssetId);
    }

    /**
     * isSelected is the item's current state, not the wanted one: true removes the id and clears
     * the highlight, false adds the id and highlights. Callers that want to select unconditionally
     * pass false.
     */
    protected void setProgressVideoSelection(final ProgressVideo progressVideo,
                                             final HighlightableViewHolder viewHolder,
                                             final boolean isSelected) {
        final String videoAssetId = progressVideo.getVideo().getAssetId();
        if (isSelected) {
            mSelectedProgressVideoIds.remove(videoAssetId);
            viewHolder.hideHighlight();
        } else {
            mSelectedProgressVideoIds.add(videoAssetId);
            viewHolder.showHighlight();
        }
    }

    /**
     * Flips a container's selection through setSubscribedContainerSelection.
     */
    protected void toggleSubscribedContainerSelection(final SubscribedContainer subscribedContainer,
                                                      final HighlightableViewHolder viewHolder) {
        boolean isSelected = isSubscribedContainerSelected(subscribedContainer);
        setSubscribedContainerSelection(subscribedContainer, viewHolder, isSelected);
    }

    protected boolean isSubscribedContainerSelected(final SubscribedContainer subscribedContainer) {
        final String containerAssetId = subscribedContainer.getContainer().getAssetId();
        return mSelectedSubscribedContainerIds.contains(containerAssetId);
    }

    /**
     * Selecting a container also puts every video of its video list into the video map, pointing
     * at the container, and deselecting removes those entries. For a container with three videos,
     * selecting adds one container id and three map entries, so the shown count rises by four.
     */
    protected void setSubscribedContainerSelection(final SubscribedContainer subscribedContainer,
                                                   final HighlightableViewHolder viewHolder,
                                                   final boolean isSelected) {
        final String containerAssetId = subscribedContainer.getContainer().getAssetId();
        final List<Video> videoList = subscribedContainer.getVideoList();
        if (isSelected) {
            mSelectedSubscribedContainerIds.remove(containerAssetId);
            for (Video video : videoList) {
                final String videoAssetId = video.getAssetId();
                mSelectedSubscribedVideoIdMap.remove(videoAssetId);
            }
            viewHolder.hideHighlight();
        } else {
            mSelectedSubscribedContainerIds.add(containerAssetId);
            for (Video video : videoList) {
                final String videoAssetId = video.getAssetId();
                mSelectedSubscribedVideoIdMap.put(videoAssetId, containerAssetId);
            }
            viewHolder.showHighlight();
        }
    }

    /**
     * Flips a single subscribed video's selection through setSubscribedVideoSelection.
     */
    protected void toggleSubscribedVideoSelection(final Video video,
                                                  final HighlightableViewHolder viewHolder) {
        boolean isSelected = isSubscribedVideoSelected(video);
        setSubscribedVideoSelection(video, viewHolder, isSelected);
    }

    protected boolean isSubscribedVideoSelected(final Video video) {
        final String videoAssetId = video.getAssetId();
        return mSelectedSubscribedVideoIdMap.containsKey(videoAssetId);
    }

    /**
     * A video whose parent container is selected can't be toggled on its own, so only a toast is
     * shown. Otherwise isSelected is the current state, as in the other setters, and the video is
     * stored with the parent id taken from its parent info.
     */
    protected void setSubscribedVideoSelection(final Video video,
                                               final HighlightableViewHolder viewHolder,
                                               final boolean isSelected) {
        final String parentContainerId = video.getParentInfo().getParentId();
        if (mSelectedSubscribedContainerIds.contains(parentContainerId)) {
            Toast.makeText(getActivity(), R.string.must_select_all_episodes, Toast.LENGTH_SHORT).show();
        } else {
            final String videoAssetId = video.getAssetId();
            if (isSelected) {
                mSelectedSubscribedVideoIdMap.remove(videoAssetId);
                viewHolder.hideHighlight();
            } else {
                mSelectedSubscribedVideoIdMap.put(videoAssetId, parentContainerId);
                viewHolder.showHighlight();
            }
        }
    }

    /**
     * Section name sent along with every play request from this screen.
     */
    protected String getAnalyticsSection() {
        return "WATCHLIST";
    }

    /**
     * Notifies the activity and sets the flag before starting, since onCreateActionMode returns
     * that flag. A new bar is started only if none exists, and it gets a custom view for the
     * count. If startActionMode returns null, mActionMode stays null and the count text is not
     * replaced.
     */
    protected ActionMode startAndGetActionMode() {
        if (mActionMode != null) {
            LOGGER.d("Try to replace non-null ActionMode");
        }

        mTabletWatchlistEditModeListener.setEditMode(true);
        mIsInActionMode = true;
        if (mActionMode == null) {
            mActionMode = getActivity().startActionMode(mActionModeCallback);
            if (mActionMode != null) {
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                mSelectedCountText
                    = (TextView) inflater.inflate(R.layout.awe_item_watchlist_selection_count,
                    null, false);

                mActionMode.setCustomView(mSelectedCountText);
            }
        }
        // Passes false so that entering edit mode with nothing selected does not close the bar at
        // once.
        updateSelectionCount(false);

        return mActionMode;
    }

    /**
     * With closeIfEmpty set, reaching zero selections finishes the action mode, and
     * onDestroyActionMode then clears state. Otherwise the label is the count, a space and the
     * plural text, so a count of 5 gives "5 " followed by the quantity string chosen for 5.
     */
    protected void updateSelectionCount(final boolean closeIfEmpty) {
        final int count = getAllSelectionCount();
        if (count == 0 && closeIfEmpty) {
            mActionMode.finish();
        } else if (mSelectedCountText == null) {
            LOGGER.d("Try to update selection count when selectionCountTextView is null");
        } else {
            final String quantityString = getResources().getQuantityString(
                R.plurals.watchlist_selected, count);
            final String text = String.format("%d %s", count, quantityString);
            mSelectedCountText.setText(text);
        }
    }

    /**
     * Sums all three collections, so a selected container and each of its videos are counted
     * separately.
     */
    protected int getAllSelectionCount() {
        return mSelectedProgressVideoIds.size() + mSelectedSubscribedContainerIds.size()
            + mSelectedSubscribedVideoIdMap.size();
    }

    /**
     * The message is the confirm text, a blank line, then one title per selected container in
     * mSubscribedContainers order. A positive answer reaches removeSelection through
     * simpleDialogListener.
     */
    protected void showConfirmDialog() {
        final Resources resources = getResources();
        final String lineBreak = System.getProperty("line.separator");
        final Predicate<SubscribedContainer> predicate = new Predicate<SubscribedContainer>() {
            @Override
            public boolean apply(final SubscribedContainer input) {
                final String containerId = input.getContainer().getAssetId();
                return mSelectedSubscribedContainerIds.contains(containerId);
            }
        };
        final Iterable<SubscribedContainer> selectedContainers = Iterables
            .filter(mSubscribedContainers, predicate);

        final StringBuilder builder = new StringBuilder();
        builder.append(resources.getString(R.string.watchlist_remove_confirm_text));
        builder.append(lineBreak);
        for (final SubscribedContainer selectedContainer : selectedContainers) {
            builder.append(lineBreak);
            final GeneralInfo generalInfo = selectedContainer.getContainer().getGeneralInfo();
            final String title = generalInfo.getTitle();
            builder.append(title);
        }

        final String title = resources.getString(R.string.watchlist_remove_confirm_title);
        final String message = builder.toString();
        final String yes = resources.getString(R.string.watchlist_remove_confirm_yes);
        final String no = resources.getString(R.string.watchlist_remove_confirm_no);

        final SimpleDialogFragment confirmDialog
            = SimpleDialogFragment.newInstance(title, message, yes, no);
        confirmDialog.setManualListener(simpleDialogListener);
        confirmDialog.show(getFragmentManager(), TAG_FRAGMENT_CONFIRM);
    }

    /**
     * Sends up to three requests: delete the selected history items, unsubscribe the selected
     * containers, and unsubscribe the remaining single videos. Each listener enters its pending
     * set before its request is sent, so its completion finds it there. Afterwards all selections
     * are cleared and the bar is finished.
     */
    protected void removeSelection() {
        if (!mSelectedProgressVideoIds.isEmpty()) {
            updateHistorySectionState(ViewState.LOADING);
            mDeleteProgressVideoListeners.add(mDeleteProgressVideoRequestListener);
            final String[] idArray = mSelectedProgressVideoIds.toArray(
                new String[mSelectedProgressVideoIds.size()]);
            mWatchlistAgent.deleteProgressVideos(idArray, mDeleteProgressVideoRequestListener);
        }

        if (!mSelectedSubscribedContainerIds.isEmpty()) {
            updateShowSectionState(ViewState.LOADING);
            mDeleteSubscriptionListeners.add(mDeleteContainerSubscriptionRequestListener);
            final String[] idArray = mSelectedSubscribedContainerIds.toArray(
                new String[mSelectedSubscribedContainerIds.size()]);
            mWatchlistAgent.unsubscribeContainers(idArray, mDeleteContainerSubscriptionRequestListener);

            // Drops videos whose container is being unsubscribed as a whole, so the video request
            // below carries only individually picked videos. If every selected video belonged to a
            // selected container, the map empties and no video request is made.
            final Iterator<Map.Entry<String, String>> entrySet
                = mSelectedSubscribedVideoIdMap.entrySet().iterator();
            while (entrySet.hasNext()) {
                final Map.Entry<String, String> entry = entrySet.next();
                String containerId = entry.getValue();
                if (mSelectedSubscribedContainerIds.contains(containerId)) {
                    entrySet.remove();
                }
            }
        }

        if (!mSelectedSubscribedVideoIdMap.isEmpty()) {
            updateShowSectionState(ViewState.LOADING);
            // Shares the subscription pending set with the container request, so the container
            // list reloads only after both unsubscribe requests have answered.
            mDeleteSubscriptionListeners.add(mDeleteVideoSubscriptionRequestListener);
            mWatchlistAgent.unsubscribeVideos(mSelectedSubscribedVideoIdMap,
                mDeleteVideoSubscriptionRequestListener);
        }

        mSelectedProgressVideoIds.clear();
        mSelectedSubscribedContainerIds.clear();
        mSelectedSubscribedVideoIdMap.clear();
        // Finishing runs onDestroyActionMode, which clears the selections again and refreshes both
        // adapters.
        mActionMode.finish();
    }

    /**
     * Called by the delete listener after success or failure; once no history delete is pending,
     * the history reloads. A listener not in the set is ignored, so a repeated call causes no
     * second reload.
     */
    private void notifyProgressVideoDeleteFinished(final WatchlistRequestListener listener) {
        if (mDeleteProgressVideoListeners.contains(listener)) {
            mDeleteProgressVideoListeners.remove(listener);
            if (mDeleteProgressVideoListeners.isEmpty()) {
                mWatchlistAgent.getAllProgressVideos(mProgressVideoRequestListener);
            }
        }
    }

    /**
     * Works the same way for unsubscribe requests: the container list reloads when the last
     * pending container or video unsubscribe has answered.
     */
    private void notifySubscriptionDeleteFinished(final WatchlistRequestListener listener) {
        if (mDeleteSubscriptionListeners.contains(listener)) {
            mDeleteSubscriptionListeners.remove(listener);
            if (mDeleteSubscriptionListeners.isEmpty()) {
                mWatchlistAgent.getAllSubscribedContainers(mSubscribedContainerRequestListener);
            }
        }
    }

    /**
     * Adds every history item, every container and every video of those containers to the
     * selection, then redraws both lists and the count. Ids that are already selected don't grow
     * the sets or the map.
     */
    protected void selectAllItems() {
        for (final ProgressVideo progressVideo : mProgressVideos) {
            final String videoId = progressVideo.getVideo().getAssetId();
            mSelectedProgressVideoIds.add(videoId);
        }

        for (final SubscribedContainer subscribedContainer : mSubscribedContainers) {
            final String containerId = subscribedContainer.getContainer().getAssetId();
            mSelectedSubscribedContainerIds.add(containerId);

            for (final Video video : subscribedContainer.getVideoList()) {
                final String videoId = video.getAssetId();
                mSelectedSubscribedVideoIdMap.put(videoId, containerId);
            }
        }

        mProgressVideoAdapter.notifyDataSetChanged();
        mSubscribedContainerAdapter.notifyDataSetChanged();
        updateSelectionCount(false);
    }

    /**
     * Registers for later changes and also requests the current state, so the adapters are updated
     * right away instead of waiting for the next change.
     */
    protected void listenForAuthenticationState() {
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateListener);
    }

    /**
     * Also cancels a state request that may still be pending, so no answer arrives after pausing.
     */
    protected void stopListeningForAuthenticationState() {
        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
        mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
    }

    /**
     * In edit mode, a click or long click toggles the item. Outside edit mode, a click plays a
     * video and a long click selects the item and opens edit mode.
     */
    private class ItemInteractionListener implements
        OnProgressVideoInteractionListener,
        OnSubscribedVideoInteractionListener,
        OnSubscribedContainerInteractionListener {

        @Override
        public void onClick(final ProgressVideo progressVideo, final HighlightableViewHolder viewHolder) {
            if (isInActionMode()) {
                toggleProgressVideoSelection(progressVideo, viewHolder);
                // Passing true closes edit mode when this click removed the last selection.
                updateSelectionCount(true);
            } else {
                final String videoAssetId = progressVideo.getVideo().getAssetId();
                // Outside edit mode, tapping a history item starts playback of its video.
                mNavigationCallbacks.onClickPlay(videoAssetId, getAnalyticsSection());
            }
        }

        @Override
        public void onLongClick(final ProgressVideo progressVideo, final HighlightableViewHolder viewHolder) {
            if (isInActionMode()) {
                toggleProgressVideoSelection(progressVideo, viewHolder);
            } else {
                // Passing false, meaning "currently unselected", selects the item before the bar
                // opens, so the count update that follows shows at least one and does not close
                // it.
                setProgressVideoSelection(progressVideo, viewHolder, false);
                startAndGetActionMode();
            }
            updateSelectionCount(true);
        }

        @Override
        public void onClick(final SubscribedContainer subscribedContainer, final HighlightableViewHolder viewHolder) {
            if (isInActionMode()) {
                toggleSubscribedContainerSelection(subscribedContainer, viewHolder);
                updateSelectionCount(true);
            } else {
                // Outside edit mode a container click only logs.
                LOGGER.dFormat("[onClick] Subscribed Container: %s", subscribedContainer);
            }
        }

        @Override
        public void onLongClick(final SubscribedContainer subscribedContainer, final HighlightableViewHolder viewHolder) {
            if (isInActionMode()) {
                toggleSubscribedContainerSelection(subscribedContainer, viewHolder);
            } else {
                setSubscribedContainerSelection(subscribedContainer, viewHolder, false);
                startAndGetActionMode();
            }
            updateSelectionCount(true);
        }

        @Override
        public void onClick(final Video video, final HighlightableViewHolder viewHolder) {
            if (isInActionMode()) {
                toggleSubscribedVideoSelection(video, viewHolder);
                updateSelectionCount(true);
            } else {
                final String videoAssetId = video.getAssetId();
                // Outside edit mode, tapping a video inside a container plays it, just like a
                // history item.
                mNavigationCallbacks.onClickPlay(videoAssetId, getAnalyticsSection());
            }
        }

        @Override
        public void onLongClick(final Video video, final HighlightableViewHolder viewHolder) {
            if (isInActionMode()) {
                toggleSubscribedVideoSelection(video, viewHolder);
            } else {
                setSubscribedVideoSelection(video, viewHolder, false);
                startAndGetActionMode();
            }
            updateSelectionCount(true);
        }
    }

    /**
     * Sends both the answer to the one-off state request and later changes to both adapters, which
     * receive only whether the user is authenticated.
     */
    protected class AuthenticationStateListener implements AuthenticationStateRequestListener,
        AuthenticationStateChangeListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState newState) {
            updateAuthenticationState(newState.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState state) {
            updateAuthenticationState(state.isAuthenticated());
        }

        private void updateAuthenticationState(final boolean isAuthenticated) {
            mProgressVideoAdapter.setAuthenticated(isAuthenticated);
            mSubscribedContainerAdapter.setAuthenticated(isAuthenticated);
        }
    }

    /**
     * Display states used for both the history header and the container section.
     */
    private enum ViewState { LOADING, CONTENT, EMPTY }

    /**
     * Implemented by item view holders, so a selection change can update one item's highlight
     * without rebinding the list.
     */
    public interface HighlightableViewHolder {
        public void showHighlight();
        public void hideHighlight();
    }

    public interface OnProgressVideoInteractionListener {
        public void onClick(final ProgressVideo progressVideo, final HighlightableViewHolder viewHolder);
        public void onLongClick(final ProgressVideo progressVideo, final HighlightableViewHolder viewHolder);
    }

    public interface OnSubscribedContainerInteractionListener {
        public void onClick(final SubscribedContainer subscribedContainer, final HighlightableViewHolder viewHolder);
        public void onLongClick(final SubscribedContainer subscribedContainer, final HighlightableViewHolder viewHolder);
    }

    public interface OnSubscribedVideoInteractionListener {
        public void onClick(final Video video, final HighlightableViewHolder viewHolder);
        public void onLongClick(final Video video, final HighlightableViewHolder viewHolder);
    }

    /**
     * Implemented by the hosting activity, which gets true when edit mode starts and false when it
     * ends.
     */
    public interface TabletWatchlistEditModeListener {
        public void setEditMode(final boolean inEditMode);
    }

    /**
     * Yes removes the selection; no leaves edit mode and the selection as they are.
     */
    private SimpleDialogFragment.SimpleDialogListener2 simpleDialogListener
        = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(final String tag, final SimpleDialogFragment dialog) {
            LOGGER.vFormat("[onDialogClickPositiveButton]: TAG: %s, DIALOG: %s", tag, dialog);
            removeSelection();
        }

        @Override
        public void onDialogClickNegativeButton(final String tag, final SimpleDialogFragment dialog) {
            LOGGER.vFormat("[onDialogClickNegativeButton]: TAG: %s, DIALOG: %s", tag, dialog);
        }
    };

    /**
     * Like the two listeners below, this one treats an error as completion too, so a failed
     * request still lets its section reload and leave its loading state.
     */
    private final WatchlistRequestListener<Boolean> mDeleteProgressVideoRequestListener
        = new WatchlistRequestListener<Boolean>() {
        @Override
        public void onComplete(final Optional<Boolean> data) {
            notifyProgressVideoDeleteFinished(this);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.e(e);
            notifyProgressVideoDeleteFinished(this);
        }
    };

    /**
     * Container unsubscribe listener; it shares the subscription pending set with the video
     * unsubscribe listener.
     */
    private final WatchlistRequestListener<Boolean> mDeleteContainerSubscriptionRequestListener
        = new WatchlistRequestListener<Boolean>() {
        @Override
        public void onComplete(final Optional<Boolean> data) {
            notifySubscriptionDeleteFinished(this);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.e(e);
            notifySubscriptionDeleteFinished(this);
        }
    };

    /**
     * Video unsubscribe listener; the container list reloads only once this and any pending
     * container unsubscribe have both answered.
     */
    private final WatchlistRequestListener<Boolean> mDeleteVideoSubscriptionRequestListener
        = new WatchlistRequestListener<Boolean>() {
        @Override
        public void onComplete(final Optional<Boolean> data) {
            notifySubscriptionDeleteFinished(this);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.e(e);
            notifySubscriptionDeleteFinished(this);
        }
    };
}
