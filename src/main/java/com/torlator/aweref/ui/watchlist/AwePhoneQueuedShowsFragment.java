/*
 * Shows the user's watchlist subscriptions as a list sorted by title, and lets the user pick
 * entries in a contextual action mode and unsubscribe them. On each resume, onResume shows a
 * spinner and asks the WatchlistAgent for every subscribed container. The result is sorted and
 * copied into both mSubscribedContainers and the adapter, and then the content or empty view is
 * shown. Selection is kept as a set of asset ids rather than positions; the click handlers, the
 * row rendering, the confirmation text and the delete call all share it, and it is saved with the
 * select-mode flag across recreation. Removal goes through a confirmation dialog and one batched
 * unsubscribe call, and the list is reloaded once the pending delete finishes.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent.WatchlistRequestListener;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.util.Must;
import com.torlator.aweref.AweRefFragment;
import com.torlator.aweref.R;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.dialogs.SimpleDialogFragment.SimpleDialogListener2;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AwePhoneQueuedShowsFragment extends AweRefFragment {

    private static final Logger LOGGER = new Logger(AwePhoneQueuedShowsFragment.class);

    /**
     * Passed as the first argument of setEditMode so the host activity can identify this page.
     */
    public static final int FRAG_QUEUED_VIDEOS = 1;
    /**
     * Fragment-manager tag under which the removal confirmation dialog is shown.
     */
    private static final String CONFIRM_REMOVE_FRAG = "confirm_remove_frag";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    public static final String EXTRA_SELECT_MODE = "mInSelectMode";
    public static final String EXTRA_SELECTED_CONTAINERS_ID = "EXTRA_SELECTED_CONTAINERS_ID";

	/**
	 * Orders by title with the natural String order, so the sort is case-sensitive: "Zoo" sorts
	 * before "apple". A null title makes compareTo throw.
	 */
	private static final Comparator<SubscribedContainer> SUBSCRIBED_CONTAINER_COMPARATOR =
		new Comparator<SubscribedContainer>() {
			@Override
			public int compare(SubscribedContainer lhs, SubscribedContainer rhs) {
				String lhsTitle = lhs.getContainer().getGeneralInfo().getTitle();
				String rhsTitle = rhs.getContainer().getGeneralInfo().getTitle();
				return ComparisonChain.start()
					.compare(lhsTitle, rhsTitle)
					.result();
			}
		};

    private WatchlistAgent mWatchlistAgent;
    private TextView mEmptyMessage;
    private View mProgress;
    private boolean mInSelectMode;
    private ActionMode mActionMode;
    private TextView mSelectedCountTxt;
    private PhoneWatchlistEditModeListener mEditModeListener;

    private QueuedShowListAdapter mShowListAdapter;
    private ListView mSubscriptionListView;

    /**
     * The sorted containers used by select-all, the confirm dialog and the empty check in
     * toggleContextualActionBar; the adapter holds its own copy in the same order.
     */
    List<SubscribedContainer> mSubscribedContainers = Lists.newArrayList();
    HashSet<String> mSelectedContainerIds = Sets.newHashSet();
    /**
     * Each delete registers the same listener instance, so this set holds at most one entry, and
     * mPendingDeleteCount counts that listener's outstanding requests.
     */
    private final HashSet<WatchlistRequestListener> mDeleteSubscriptionsListeners = Sets
            .newHashSet();
    private int mPendingDeleteCount;

	private Vibrator mVibrator;

    private final WatchlistRequestListener<List<SubscribedContainer>> mSubscribedContainerListener =
		new WatchlistRequestListener<List<SubscribedContainer>>() {
			@Override
			public void onComplete(Optional<List<SubscribedContainer>> data) {
				// An absent Optional is treated as an empty list, which leads to the empty state.
				LOGGER.vFormat("[onComplete]: DATA: %s", data);
				List<SubscribedContainer> containers = Lists.newArrayList();
				if (data.isPresent()) containers.addAll(data.get());
				replaceSubscribedContainers(containers);
			}

			@Override
			public void onError(Exception e) {
				LOGGER.eFormat("[onError]: %s", e);
				// Keeps whatever list was already loaded and chooses EMPTY only if nothing was
				// loaded, so the spinner from onResume does not stay up.
				updateQueueState(mSubscribedContainers.isEmpty() ? QUEUE_STATE.EMPTY : QUEUE_STATE.CONTENT);
			}
		};

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_watchlist_contextual, menu);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_remove) {
                showConfirmDialog();
            } else if (item.getItemId() == R.id.menu_select_all) {
                selectAllItems();
            } else {
                // Items this menu does not handle are reported as unhandled.
                return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode first means the toggleContextualActionBar(false) call below
            // skips finish() on a mode that is already ending, and the next createActionMode
            // starts a new mode.
            mActionMode = null;
            toggleContextualActionBar(false);
            mSelectedContainerIds.clear();
            mShowListAdapter.notifyDataSetChanged();
        }
    };

    private SimpleDialogListener2 simpleDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(String dialogId, SimpleDialogFragment dialog) {
        	removeAllSelectedItems();
        }

        @Override
        public void onDialogClickNegativeButton(String dialogId, SimpleDialogFragment dialog) {
			// Do nothing
        }
    };

    /**
     * Success and failure both count as finished, so a failed unsubscribe still triggers the
     * reload.
     */
    protected final WatchlistRequestListener<Boolean> mWatchlistRemoveContainerListener =
		new WatchlistRequestListener<Boolean>() {
			@Override
			public void onComplete(Optional<Boolean> data) {
				LOGGER.d("Selected container removed");
				notifySubscriptionDeleteFinished(this);
			}

			@Override
			public void onError(Exception e) {
				LOGGER.e("Error removing selected container", e);
				notifySubscriptionDeleteFinished(this);
			}
		};

    public static AwePhoneQueuedShowsFragment newInstance() {
        return new AwePhoneQueuedShowsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Needed for the edit item handled in onOptionsItemSelected.
		setHasOptionsMenu(true);

        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        // The agent must be set here because onResume uses it straight away.
        mWatchlistAgent = container.get(WatchlistAgent.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_watchlist_phone_queued_shows_page,
                container, false);

        // Only the selection and the flag are restored here. The action mode comes back when the
        // first load ends and replaceSubscribedContainers calls
        // toggleContextualActionBar(mInSelectMode).
        if (savedInstanceState != null) {
            mSelectedContainerIds = (HashSet<String>) savedInstanceState.getSerializable(
                    EXTRA_SELECTED_CONTAINERS_ID);
            mInSelectMode = savedInstanceState.getBoolean(EXTRA_SELECT_MODE);
        }

        // createActionMode inflates a fresh copy for each new action mode and replaces this
        // reference.
        mSelectedCountTxt = (TextView) inflater
                .inflate(R.layout.awe_item_watchlist_selection_count, container, false);

        mShowListAdapter = new QueuedShowListAdapter(getActivity());

        mSubscriptionListView = (ListView) mRoot.findViewById(R.id.queued_subscription_list);
        mSubscriptionListView.setAdapter(mShowListAdapter);
        mSubscriptionListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mInSelectMode) {
                    toggleQueuedShowSelect(view);
                } else {
                    // The tag is the container bound to this row in getView.
                    SubscribedContainer item = (SubscribedContainer)view.getTag();
                    mEditModeListener.showQueuedVideoActivity(item);
                }
            }
        });

        mSubscriptionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// toggleQueuedShowSelect returns true for any non-null view, so a long press is
				// consumed and no click follows it.
				return toggleQueuedShowSelect(view);
			}
        });

        mProgress = mRoot.findViewById(R.id.progress);
        mEmptyMessage = (TextView) mRoot.findViewById(R.id.empty_message);

        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HashSet is Serializable, so the whole selection goes into the bundle.
        outState.putSerializable(EXTRA_SELECTED_CONTAINERS_ID, mSelectedContainerIds);
        outState.putBoolean(EXTRA_SELECT_MODE, mInSelectMode);
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// The host activity, checked against PhoneWatchlistEditModeListener. The item click and
		// the edit-mode updates both depend on it.
		mEditModeListener = Must.be(getActivity(), PhoneWatchlistEditModeListener.class);

		mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onResume() {
		super.onResume();
		// Reloads on every resume. The spinner stays until the listener's onComplete or onError
		// replaces it.
		updateQueueState(QUEUE_STATE.LOADING);

		mWatchlistAgent.getAllSubscribedContainers(mSubscribedContainerListener);
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_watchlist_edit, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.awe_menu_edit) {
			// If the list is empty, toggleContextualActionBar returns early and no action mode
			// starts.
			toggleContextualActionBar(true);
		}

		return super.onOptionsItemSelected(item);
	}

	private enum QUEUE_STATE {
        LOADING,
        CONTENT,
        EMPTY
    }

    /**
     * Each state shows exactly one of the spinner, the empty message and the list.
     */
    private void updateQueueState(QUEUE_STATE state) {
        if (state == QUEUE_STATE.LOADING) {
            mProgress.setVisibility(View.VISIBLE);
            mEmptyMessage.setVisibility(View.GONE);
            mSubscriptionListView.setVisibility(View.GONE);
        } else if (state == QUEUE_STATE.CONTENT) {
            mProgress.setVisibility(View.GONE);
            mEmptyMessage.setVisibility(View.GONE);
            mSubscriptionListView.setVisibility(View.VISIBLE);
        } else if (state == QUEUE_STATE.EMPTY) {
            mProgress.setVisibility(View.GONE);
            mEmptyMessage.setVisibility(View.VISIBLE);
            mSubscriptionListView.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists are refilled from the same sorted copy, so their positions match. Selected ids
     * are kept across the reload.
     */
    protected void replaceSubscribedContainers(List<SubscribedContainer> subscribedContainers) {
        mSubscribedContainers.clear();
		List<SubscribedContainer> sortedContainers =
			getSortedSubscribedContainers(subscribedContainers);
        mSubscribedContainers.addAll(sortedContainers);
        mShowListAdapter.clear();
        mShowListAdapter.addAll(sortedContainers);

        if (sortedContainers.isEmpty()) {
            updateQueueState(QUEUE_STATE.EMPTY);
		} else {
			updateQueueState(QUEUE_STATE.CONTENT);
        }

        // Brings back the action mode for a restored or ongoing selection. If the list is now
        // empty, select mode is dropped instead.
        toggleContextualActionBar(mInSelectMode);
    }

    protected List<SubscribedContainer> getSortedSubscribedContainers(
		List<SubscribedContainer> containers) {

		// Sorts a copy, so the caller's list keeps its order.
		List<SubscribedContainer> results = Lists.newArrayList(containers);
		Collections.sort(results, SUBSCRIBED_CONTAINER_COMPARATOR);
		return results;
    }

    private void showConfirmDialog() {
        String lineSep = System.getProperty("line.separator");

        // Iterables.filter gives a lazy view and is walked once below, in the sorted order. The
        // message is the confirm text, a blank line, then each selected title on its own line.
        Predicate<SubscribedContainer> predicate = new Predicate<SubscribedContainer>() {
            @Override
            public boolean apply(SubscribedContainer input) {
                String containerId = input.getContainer().getAssetId();
                return mSelectedContainerIds.contains(containerId);
            }
        };
        Iterable<SubscribedContainer> selectedContainers = Iterables
                .filter(mSubscribedContainers, predicate);

        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(getResources().getString(R.string.watchlist_remove_confirm_text));
        titleBuilder.append(lineSep);
        for (SubscribedContainer container : selectedContainers) {
            GeneralInfo generalInfo = container.getContainer().getGeneralInfo();
            titleBuilder.append(lineSep);
            titleBuilder.append(generalInfo.getTitle());
        }

        String confirmTitle = getResources().getString(R.string.watchlist_remove_confirm_title);
        String confirmText = titleBuilder.toString();
        String confirmYes = getResources().getString(R.string.watchlist_remove_confirm_yes);
        String confirmNo = getResources().getString(R.string.watchlist_remove_confirm_no);
        SimpleDialogFragment confirmDialog = SimpleDialogFragment.newInstance(confirmTitle,
                confirmText, confirmYes, confirmNo);
        // The dialog's buttons report to simpleDialogListener; only the positive button removes
        // anything.
        confirmDialog.setManualListener(simpleDialogListener);
        confirmDialog.show(getFragmentManager(), CONFIRM_REMOVE_FRAG);
    }

    private void updateSelectionCount() {
        // Called first so mSelectedCountTxt is the view shown in the current action mode before
        // its text is set.
        createActionMode();
        int selectedSize = mSelectedContainerIds.size();
        // The plural form is chosen by count; for 3 selected the text is "3 " followed by the
        // plural string for 3.
        String selectedText = getResources().getQuantityString(R.plurals.watchlist_selected,
                selectedSize);
        mSelectedCountTxt.setText(String.format("%s %s", selectedSize, selectedText));
    }

	// select all menu handler
	private void selectAllItems() {
		String containerId;
		for (SubscribedContainer container : mSubscribedContainers) {
			containerId = container.getContainer().getAssetId();
			// Ids that are already selected are ignored by the set.
			mSelectedContainerIds.add(containerId);
		}
		mShowListAdapter.notifyDataSetChanged();
		// Refreshes the count and keeps the action mode open.
		toggleContextualActionBar(true);
	}

    // list item click / long click handler
    private boolean toggleQueuedShowSelect(View view) {
        boolean enterSelectMode = false;
        if (view != null) {
            SubscribedContainer container = (SubscribedContainer)view.getTag();

			// A 20 ms vibration on every toggle.
			mVibrator.vibrate(20L);
            if (mSelectedContainerIds.contains(container.getContainer().getAssetId())) {
                mSelectedContainerIds.remove(container.getContainer().getAssetId());
            } else {
                mSelectedContainerIds.add(container.getContainer().getAssetId());
            }

            // When the last id is removed, select mode ends and the action mode is finished.
            if (!mSelectedContainerIds.isEmpty()) {
                enterSelectMode = true;
            }
            toggleContextualActionBar(enterSelectMode);

            mShowListAdapter.notifyDataSetChanged();
            // Set to true after any toggle, even one that ended select mode. Only a null view
            // returns false.
            enterSelectMode = true;
        }
        return enterSelectMode;
    }

    /**
     * The flag is set first. When entering select mode with an empty list, it is reset and the
     * method returns before the host is notified.
     */
    public void toggleContextualActionBar(boolean enterSelectMode) {
        mInSelectMode = enterSelectMode;
        if (mInSelectMode) {
            if (mSubscribedContainers.isEmpty()) {
                mInSelectMode = false;
                return;
            }

            createActionMode();
            // updateSelectionCount calls createActionMode again, which does nothing once a mode
            // exists.
            updateSelectionCount();
        } else {
            if (mActionMode != null) {
                // finish() leads to onDestroyActionMode, which clears the selection, nulls
                // mActionMode and calls this method again with false. On that second call
                // mActionMode is null, so the chain stops there.
                mActionMode.finish();
            }
        }

        updateListenerEditMode();
    }

	/**
	 * Runs only when no mode exists. The count view is inflated without a parent because the
	 * action mode hosts it as its custom view.
	 */
	private void createActionMode() {
		if (mActionMode == null) {
			mActionMode = getActivity().startActionMode(mActionModeCallback);
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			mSelectedCountTxt = (TextView) layoutInflater.inflate(
					R.layout.awe_item_watchlist_selection_count, null);
			mActionMode.setCustomView(mSelectedCountTxt);
		}
	}

	private void updateListenerEditMode() {
		mEditModeListener.setEditMode(FRAG_QUEUED_VIDEOS, mInSelectMode);
	}

	private void removeAllSelectedItems() {
		// An empty selection sends no request but still ends select mode below.
		if (!mSelectedContainerIds.isEmpty()) {
			updateQueueState(QUEUE_STATE.LOADING);

			// Get ids of selected containers and delete subscriptions.
			mDeleteSubscriptionsListeners.add(mWatchlistRemoveContainerListener);
			// The listener is registered and the count raised before the request is made, so its
			// completion is always matched.
			mPendingDeleteCount++;
			// All selected ids go out in one call, as an array of exactly the set's size.
			mWatchlistAgent.unsubscribeContainers(
					mSelectedContainerIds.toArray(new String[mSelectedContainerIds.size()]),
					mWatchlistRemoveContainerListener);
			// Cleared only after the id array is built; the toggle below then ends the action
			// mode.
			mSelectedContainerIds.clear();
		}
		toggleContextualActionBar(false);
	}

	private void notifySubscriptionDeleteFinished(WatchlistRequestListener listener) {
		// The count is decremented only for a registered listener. If two deletes overlap (count
		// 2), the first completion leaves 1 and nothing happens; the second reaches 0, removes the
		// listener and starts one reload.
		if (mDeleteSubscriptionsListeners.contains(listener) && --mPendingDeleteCount == 0) {
			mDeleteSubscriptionsListeners.remove(listener);
			if (mDeleteSubscriptionsListeners.isEmpty()) {
				// All pending deletes finished, reload the subscriptions
				mWatchlistAgent.getAllSubscribedContainers(mSubscribedContainerListener);
			}
		}
	}

	/**
	 * Resource id 0 is passed because getView inflates its own row layout.
	 */
	private class QueuedShowListAdapter extends ArrayAdapter<SubscribedContainer> {
		protected LayoutInflater mLayoutInflater;
		public QueuedShowListAdapter(Context context) {
			super(context, 0);
			mLayoutInflater = LayoutInflater.from(context);
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.awe_item_watchlist_phone_queued_video_group, parent, false);
            }
            SubscribedContainer subscribedContainer = getItem(position);
            // The click handlers read the container back from this tag.
            convertView.setTag(subscribedContainer);

            BaseContainer container = subscribedContainer.getContainer();
            GeneralInfo generalInfo = container.getGeneralInfo();

            // Text
            TextView title = (TextView)convertView.findViewById(R.id.awe_txt_title);
            // Title, overlay and border are null-checked; the image view is not.
            if (title != null) {
                title.setText(generalInfo.getTitle());
            }

            // Image
            ImageView image = (ImageView)convertView.findViewById(R.id.awe_img_thumbnail_image);
            // Uses only the 16:9 show thumbnail. When it is absent the drawable is cleared, so a
            // recycled row does not show the previous image.
            Maybe<String, Void> thumbnail = container.getImages()
                    .get(ImageType.SHOW_THUMBNAIL_16_BY_9);
            if (thumbnail.isPresent()) {
                getImageManager().getImage(thumbnail.getObject(), new BRImageRunnable(image));
            } else {
                image.setImageDrawable(null);
            }

            TextView overlay = (TextView)convertView.findViewById(R.id.awe_txt_item_overlay);
            FrameLayout border = (FrameLayout)convertView.findViewById(R.id.awe_item_border);

            // Both branches set both colours because rows are recycled: a row that was selected
            // must be reset to a transparent overlay and a black border.
            if (mSelectedContainerIds.contains(subscribedContainer.getContainer().getAssetId())) {
                if (overlay != null) {
                    overlay.setBackgroundColor(
                            getActivity().getResources().getColor(R.color.WatchlistSelectedOverlay));
                }
                if (border != null) {
                	border.setBackgroundColor(
                           getActivity().getResources().getColor(R.color.WatchlistSelectedOverlay));
                }
            } else {
                if (overlay != null) {
                    overlay.setBackgroundColor(Color.TRANSPARENT);
                }
                if (border != null) {
                    border.setBackgroundColor(Color.BLACK);
                }
            }

            return convertView;
        }
    };
}
