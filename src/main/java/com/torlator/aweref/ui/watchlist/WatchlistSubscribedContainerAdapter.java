package com.torlator.aweref.ui.watchlist;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.DividerItemDecoration;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.google.common.collect.ComparisonChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This adapter is used to show a list of {@link SubscribedContainer} in grid or list view.
 * It supports a loading/empty state view and a video gallery for each container.
 */
public class WatchlistSubscribedContainerAdapter extends BaseAdapter {

	private static final Logger LOGGER = new Logger(WatchlistSubscribedContainerAdapter.class);
	
	// View types for the loading/empty state view and the container view.
	protected static final int VIEW_TYPE_STATE = 0;
	protected static final int VIEW_TYPE_CONTENT = 1;
	
	/**
	 * Compares titles only, so titles must be non-null. Videos with equal titles keep their
	 * relative order because Collections.sort is stable.
	 */
	private static final Comparator<Video> SUBSCRIBED_VIDEO_COMPARATOR = new Comparator<Video>() {
		
		@Override
		public int compare(Video video1, Video video2) {
			GeneralInfo gi1 = video1.getGeneralInfo();
			GeneralInfo gi2 = video2.getGeneralInfo();
			return ComparisonChain.start()
					.compare(gi1.getTitle(), gi2.getTitle())
					.result();
		}
	};

	private final List<SubscribedContainer> mContainers = Collections.synchronizedList(new ArrayList<SubscribedContainer>());
	
	private final int mHighlightedColor;
	private final int mNormalColor;
	private final int mVideoHorizontalSpacing;
	private final ImageManager mImageManager;
	private final LayoutInflater mInflater;
	private final WatchlistTabletFragment.OnSubscribedContainerInteractionListener mOnSubscribedContainerInteractionListener;
	private final WatchlistTabletFragment.OnSubscribedVideoInteractionListener mOnSubscribedVideoInteractionListener;
	private final Set<String> mSelectedSubscribedContainerIds;
	private final Map<String, String> mSelectedSubscribedVideoIdMap;
	private final RecyclerView.RecycledViewPool mVideoViewPool;
	private volatile boolean mIsAuthenticated;
	/**
	 * Starts true, so the progress row shows until setIsLoading(false) is called.
	 */
	private volatile boolean mIsLoading = true;
	
	/**
	 * Constructor
	 * @param resources The resource object to get resources
	 * @param inflater The layout inflater for inflating the right layout resource
	 * @param imageManager The image manager for loading images
	 * @param videoViewPool The view pool to share views
	 * @param selectedSubscribedContainerIds The initial selected subscribed container ids
	 * @param selectedSubscribedVideoIdMap The initial selected videos based on container ids
	 * @param onSubscribedContainerInteractionListener {@linkplain WatchlistTabletFragment.OnSubscribedContainerInteractionListener}
	 * @param onSubscribedVideoInteractionListener {@linkplain WatchlistTabletFragment.OnSubscribedVideoInteractionListener}
	 */
	public WatchlistSubscribedContainerAdapter(Resources resources, 
			LayoutInflater inflater, 
			ImageManager imageManager, 
			RecyclerView.RecycledViewPool videoViewPool, 
			Set<String> selectedSubscribedContainerIds,
			Map<String, String> selectedSubscribedVideoIdMap,
			WatchlistTabletFragment.OnSubscribedContainerInteractionListener onSubscribedContainerInteractionListener, 
			WatchlistTabletFragment.OnSubscribedVideoInteractionListener onSubscribedVideoInteractionListener) {
		mInflater = inflater;
		mImageManager = imageManager;
		mVideoViewPool = videoViewPool;
		// The selection set and map are kept by reference, not copied, so changes the caller makes
		// appear on the next bind.
		mSelectedSubscribedContainerIds = selectedSubscribedContainerIds;
		mSelectedSubscribedVideoIdMap = selectedSubscribedVideoIdMap;
		mOnSubscribedContainerInteractionListener = onSubscribedContainerInteractionListener;
		mOnSubscribedVideoInteractionListener = onSubscribedVideoInteractionListener;
		mHighlightedColor = resources.getColor(R.color.WatchlistSelectedOverlay);
		mNormalColor = resources.getColor(R.color.transparent);
		mVideoHorizontalSpacing = resources.getDimensionPixelSize(R.dimen.watchlist_subscription_item_spacing_horizontal);
	}
	
	/**
	 * Set the authentication state of this user
	 * @param isAuthenticated
	 */
	public void setAuthenticated(boolean isAuthenticated) {
		// Notifies only on a real change, because every notify rebinds rows and builds a new video
		// adapter for each.
		if(mIsAuthenticated != isAuthenticated) {
			mIsAuthenticated = isAuthenticated;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Set the loading state of this list view
	 * @param isLoading
	 */
	public void setIsLoading(boolean isLoading) {
		if(mIsLoading != isLoading) {
			mIsLoading = isLoading;
			notifyDataSetChanged();
		}
	}

	/**
	 * Swap items of {@linkplain SubscribedContainer}
	 * @param subscribedContainers
	 */
	public void swapItems(Collection<SubscribedContainer> subscribedContainers) {
		mContainers.clear();
		mContainers.addAll(subscribedContainers);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The loading or empty state takes exactly one row. With no containers and not loading,
		// the count is 1 and that row shows the empty message.
		return shouldDisplayStateView() ? 1 : mContainers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null while the state row is shown.
		Object object = null;
		if (shouldDisplayStateView()) {
			// Cannot get a container while the state view is displaying.
			LOGGER.wFormat("[getItem] try to item of position: %d while loading", position); 
		} else {
			object = mContainers.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow a container after swapItems reorders the list.
		return position;
	}
	
	@Override
    public int getViewTypeCount() {
    	// ListView requires each getItemViewType result to be below this count, so it must cover
    	// VIEW_TYPE_STATE and VIEW_TYPE_CONTENT.
    	return 2;
    }
	
	@Override
	public int getItemViewType(int position) {
		return shouldDisplayStateView() ? VIEW_TYPE_STATE : VIEW_TYPE_CONTENT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return shouldDisplayStateView() ? getStateView(position, convertView, parent) : getContentView(position, convertView, parent);
	}
	
	protected boolean shouldDisplayStateView() {
		// Loading wins over content: containers set while loading stay hidden until
		// setIsLoading(false).
		return mIsLoading || mContainers.isEmpty();
	}
	
	/**
	 * Get state view for progress or empty message.
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return StateView
	 */
	protected View getStateView(int position, View convertView, ViewGroup parent) {
		if (position != 0) {
			// For progress or empty message view, if it's not the first item, do a warning.
			LOGGER.wFormat("[getStateView] Wrong position: %d", position);
		}
		StateViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.watchlist_item_state, parent, false);
			holder = new StateViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StateViewHolder) convertView.getTag();
		}
		
		if (mIsLoading) {
			holder.showProgressView();
		} else {
			holder.showEmptyView();
		}
		
		return convertView;
	}
	
	/**
	 * Get subscribed container view
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return ContentView
	 */
	protected View getContentView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		SubscribedContainerViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.watchlist_item_subscribed_container, parent, false);
			// The decoration is created only with a new row because the holder adds it once in its
			// constructor. Adding it on every bind would stack the spacing.
			final RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mVideoHorizontalSpacing, DividerItemDecoration.Orientation.HORIZONTAL, true);
			holder = new SubscribedContainerViewHolder(convertView, 
					mHighlightedColor, 
					mNormalColor, 
					itemDecoration);
			convertView.setTag(holder);
		} else {
			holder = (SubscribedContainerViewHolder) convertView.getTag();
		}
		
		// Populate layout
		final SubscribedContainer subscribedContainer = (SubscribedContainer) getItem(position);
		final BaseContainer container = subscribedContainer.getContainer();
		
		// Real image
		final ImageView imageView = holder.mImage;
		// Cleared first so a recycled row never keeps the previous container's image, including
		// when this container has no 16:9 thumbnail.
		imageView.setImageDrawable(null);
		Maybe<String, Void> url = container.getImages().get(ImageType.SHOW_THUMBNAIL_16_BY_9);
		if (url.isPresent()) {
			mImageManager.getImage(url.getObject(), new BRImageRunnable(imageView));
		}
		
		// Listeners
		final SubscribedContainerViewHolder viewHolder = holder;
		// Listeners are rebound on every bind so they refer to this position's container, not the
		// one a recycled row last showed.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnSubscribedContainerInteractionListener.onClick(subscribedContainer, viewHolder);
			}
		});
		
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				mOnSubscribedContainerInteractionListener.onLongClick(subscribedContainer, viewHolder);
				return true;
			}
		});
		
		// Selected state
		String containerId = container.getAssetId();
		// Both branches are needed because a recycled row may still carry the previous row's
		// highlight.
		if (mSelectedSubscribedContainerIds.contains(containerId)) {
			holder.showHighlight();
		} else {
			holder.hideHighlight();
		}
		
		// Video list gallery
		List<Video> videoList = subscribedContainer.getVideoList();
		if (videoList.isEmpty()) {
			holder.mEmptyMessage.setVisibility(View.VISIBLE);
			holder.mContainerGallery.setVisibility(View.GONE);
		} else {
			// Sort videos by title so their order stays stable.
			Collections.sort(videoList, SUBSCRIBED_VIDEO_COMPARATOR);
			
			// A new video adapter is built on each bind and takes the authentication state at that
			// moment. setAuthenticated refreshes it by rebinding all rows.
			SubscribedVideoAdapter subscribedVideoAdapter = new SubscribedVideoAdapter(mImageManager, 
					mInflater,  
					videoList,
					mSelectedSubscribedVideoIdMap,
					mOnSubscribedVideoInteractionListener,
					mHighlightedColor,
					mNormalColor);
			subscribedVideoAdapter.setAuthenticated(mIsAuthenticated);
			
			RecyclerView containerGallery = holder.mContainerGallery;
			LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
			// All galleries share one view pool, so video item views move between rows instead of
			// being inflated for each.
			containerGallery.setRecycledViewPool(mVideoViewPool);
			containerGallery.setLayoutManager(layoutManager);
			containerGallery.setAdapter(subscribedVideoAdapter);
			holder.mEmptyMessage.setVisibility(View.GONE);
			holder.mContainerGallery.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * ViewHolder for reusable StateView
	 */
	protected static class StateViewHolder {
		
		final View mEmptyView;
		final View mProgressView;
		
		public StateViewHolder(View view) {
			mEmptyView = view.findViewById(R.id.subscriptions_empty_message);
			mProgressView = view.findViewById(R.id.subscriptions_progress);
		}
		
		public void showEmptyView() {
			mEmptyView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the view's space in the layout
			mProgressView.setVisibility(View.INVISIBLE);
		}
		
		public void showProgressView() {
			// INVISIBLE keeps the view's space in the layout
			mEmptyView.setVisibility(View.INVISIBLE);
			mProgressView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ViewHolder for reusable SubscribedShow views.  Implements HighlightableViewHolder
	 * to allow for simple state transitions
	 */
	protected static class SubscribedContainerViewHolder implements WatchlistTabletFragment.HighlightableViewHolder {

		private final int mHighlightedColor;
		private final int mNormalColor;
		
		final View mBorder;
		final View mOverlay;
		final ImageView mImage;
		final View mEmptyMessage;
		final RecyclerView mContainerGallery;

		public SubscribedContainerViewHolder(View view, int highlightedColor, int normalColor, RecyclerView.ItemDecoration itemDecoration) {
			mHighlightedColor = highlightedColor;
			mNormalColor = normalColor;
			mImage = (ImageView) view.findViewById(R.id.watchlist_item_image);
			mBorder = view.findViewById(R.id.watchlist_item_container);
			mOverlay = view.findViewById(R.id.watchlist_item_overlay);
			mContainerGallery = (RecyclerView) view.findViewById(R.id.watchlist_show_gallery);
			mContainerGallery.addItemDecoration(itemDecoration);
			mEmptyMessage = view.findViewById(R.id.video_empty_message);
		}

		@Override
		public void showHighlight() {
			setStateColor(mHighlightedColor);
		}

		@Override
		public void hideHighlight() {
			setStateColor(mNormalColor);
		}
		
		private void setStateColor(final int color) {
			mBorder.setBackgroundColor(color);
			mOverlay.setBackgroundColor(color);
			// On a fresh row the adapter may still be null here, since the highlight is applied
			// before the gallery is bound.
			RecyclerView.Adapter adapter = mContainerGallery.getAdapter();
			// Refresh the video gallery after the state change.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
