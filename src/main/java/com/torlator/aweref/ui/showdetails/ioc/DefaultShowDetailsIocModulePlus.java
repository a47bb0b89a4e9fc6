/*
 * Wires the show details screen, which has two tabbed lists, episodes and clips, that share one
 * set of building blocks keyed by tab. Each providing method fills a registry, keyed by a position
 * or type constant, with the piece for that tab: a grid adapter builder, a page layout definition,
 * a response binder and a request builder. The pager adapter links each type to its position and
 * title, so the same index picks the matching piece in every registry. Requests carry the show's
 * asset id and an episode or clip filter. Loaded responses are cast back to paged video sets and
 * pushed into the paginated adapter.
 */
package com.torlator.aweref.ui.showdetails.ioc;

import android.content.Context;
import android.view.LayoutInflater;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.Paging;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.R;
import com.torlator.aweref.populator.VideoPopulator;
import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.ListPageFactory;
import com.torlator.aweref.ui.showdetails.page.PaginatedListPageFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.AssetGridAdapter;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.PageDefinition;
import com.torlator.aweref.ui.showdetails.page.adapter.PositionBasedListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.paginated.PaginatedVideoAdapter;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.binder.PositionBasedDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PositionBasedPageRequestFactory;
import com.torlator.aweref.ui.showdetails.page.dlm.request.ShowDetailsParams;
import com.torlator.aweref.ui.showdetails.page.dlm.support.SupportLoaderPageDataManager;
import com.torlator.aweref.ui.showdetails.page.dlm.support.VideoListPageDataLoader;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import dagger.Module;
import dagger.Provides;

@Module(
        library = true,
        complete = false,
        injects = {
                DataLoadingManager.class,
                ListPageAdapterFactory.class,
                ListPageDataBindingManager.class,
                ListPageFactory.class,
                ListPagePagerAdapter.class,
                PageRequestFactory.class
        }
)
public class DefaultShowDetailsIocModulePlus implements ShowDetailsIocModulePlus {

    private static final Logger LOGGER = new Logger(DefaultShowDetailsIocModulePlus.class);

    // Positions select the adapter builder, data binder and request builder for a tab; episodes
    // are 0 and clips are 1.
    private static final int POSITION_EPISODES = 0;
    private static final int POSITION_CLIPS = 1;

    // Types select the page layout definition and pager entry. They use the same numbers as the
    // positions, and the pager definitions below pair type 0 with position 0 and type 1 with
    // position 1.
    private static final int TYPE_EPISODES = 0;
    private static final int TYPE_CLIPS = 1;

    // Held for the module's whole life and used to inflate layouts, read strings and integer
    // resources, and build the loader.
    private Context mContext;
    // Page size given to every request builder, so both tabs ask for the same number of items per
    // request.
    private int mItemsPerPage;

    public DefaultShowDetailsIocModulePlus(Context context, int itemsPerPage) {
        mContext = context;
        mItemsPerPage = itemsPerPage;
    }

    @Provides
    public DataLoadingManager provideDataLoadingManager(VideoListEndpoint endpoint,
                                                        VideoListApiAdapter apiAdapter,
                                                        PagingHelper pagingHelper) {
        // Only one loader, the video list loader, is registered, and that loader receives the
        // endpoint, API adapter and paging helper.
        SupportLoaderPageDataManager dlm = new SupportLoaderPageDataManager();
        // Add loaders here
        dlm.addLoader(new VideoListPageDataLoader(mContext, endpoint, apiAdapter, pagingHelper));
        return dlm;
    }

    @Provides
    public ListPageAdapterFactory provideListPageAdapterFactory(VideoPopulator videoPopulator,
                                                                ImageManager imageManager) {
        PositionBasedListPageAdapterFactory factory = new PositionBasedListPageAdapterFactory();
        // Add your individual page adapter builders here
        factory.addAdapterBuilder(POSITION_EPISODES, 
                new AssetGridAdapterBuilder(mContext, videoPopulator, imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));
        factory.addAdapterBuilder(POSITION_CLIPS,
                new AssetGridAdapterBuilder(mContext, videoPopulator, imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));
        return factory;
    }

    @Provides
    public ListPageFactory provideListPageFactory() {
        PaginatedListPageFactory pageFactory = 
                new PaginatedListPageFactory(LayoutInflater.from(mContext));
        // Add your individual page definitions here
        pageFactory.addDefinition(TYPE_EPISODES, new PaginatedListPageFactory.Definition(
                R.layout.awe_page_show_details_episodes_list,
                R.id.awe_list, 0, R.id.awe_empty, R.id.awe_empty, 
                R.layout.awe_page_show_details_pagination_loading_view));
        pageFactory.addDefinition(TYPE_CLIPS, new PaginatedListPageFactory.Definition(
                R.layout.awe_page_show_details_clips_list,
                R.id.awe_list, 0, R.id.awe_empty, R.id.awe_empty,
                R.layout.awe_page_show_details_pagination_loading_view));
        return pageFactory;
    }

    @Provides
    public ListPageDataBindingManager provideListPageDataBindingManager() {
        PositionBasedDataBindingManager bindingManager = new PositionBasedDataBindingManager();
        // Add your individual adapter binders here
        bindingManager.addAdapterBinder(POSITION_EPISODES, new PaginatedVideoAdapterBinder());
        bindingManager.addAdapterBinder(POSITION_CLIPS, new PaginatedVideoAdapterBinder());
        return bindingManager;
    }

    @Provides
    public ListPagePagerAdapter provideListPageAdapter(ListPageFactory pageFactory) {
        ListPagePagerAdapter listPageAdapter = new ListPagePagerAdapter(pageFactory);
        // Add your individual page definitions here
        listPageAdapter.addPageDefinition(TYPE_EPISODES, new PageDefinition(POSITION_EPISODES,
                mContext.getString(R.string.episodes)));
        listPageAdapter.addPageDefinition(TYPE_CLIPS, new PageDefinition(POSITION_CLIPS,
                mContext.getString(R.string.clips)));
        return listPageAdapter;
    }

    @Provides
    public PageRequestFactory providePageRequestBuilder(PagingHelper pagingHelper) {
        PositionBasedPageRequestFactory factory = new PositionBasedPageRequestFactory();
        // Add your individual request builders here
        factory.addRequestBuilder(POSITION_EPISODES, new VideoPageRequestBuilder(pagingHelper,
                new String[] {"episode"}, mItemsPerPage));
        factory.addRequestBuilder(POSITION_CLIPS, new VideoPageRequestBuilder(pagingHelper,
                new String[] {"clip"}, mItemsPerPage));
        return factory;
    }

    // Stores resource ids rather than values, so the column count is read from the current
    // resources each time build runs.
    public static class AssetGridAdapterBuilder implements PositionBasedListPageAdapterFactory.AdapterBuilder {

        private Context mContext;
        private VideoPopulator mVideoPopulator;
        private ImageManager mImageManager;
        private int mColumnsRes;
        private int mLayoutRes;

        public AssetGridAdapterBuilder(Context context, VideoPopulator videoPopulator,
                                       ImageManager imageManager,
                                       int columnRes, int layoutRes) {
            mContext = context;
            mVideoPopulator = videoPopulator;
            mImageManager = imageManager;
            mColumnsRes = columnRes;
            mLayoutRes = layoutRes;
        }

        @Override
        public Optional<ListPageAdapter> build() {
            // Reading the integer here lets the count follow configuration-specific resource
            // values each time an adapter is built.
            int columns = mContext.getResources().getInteger(mColumnsRes);
            AssetGridAdapter<Video, VideoPopulator.Holder> adapter =
                    new AssetGridAdapter<Video,VideoPopulator.Holder>(
                            mContext, mVideoPopulator, mImageManager, mLayoutRes, columns, false);
            // Every build returns a new grid adapter wrapped in a PaginatedVideoAdapter, and the
            // binder below relies on that wrapper type.
            PaginatedVideoAdapter paginatedVideoAdapter = new PaginatedVideoAdapter(adapter);
            return Optional.<ListPageAdapter>of(paginatedVideoAdapter);
        }
    }

    public static class VideoPageRequestBuilder implements 
            PositionBasedPageRequestFactory.RequestBuilder<VideoListRequest, ShowDetailsParams> {

        /**
         * The filter array is stored by reference and placed on each request unchanged.
         */
        private String[] mFilterBy;
        private int mItemsPerPage;

        public VideoPageRequestBuilder(PagingHelper pagingHelper,
                                       String[] filterBy, int itemsPerPage) {
            mFilterBy = filterBy;
            mItemsPerPage = itemsPerPage;
        }

        @Override
        public Optional<PageRequest<VideoListRequest>> build(Optional<BaseFullAsset> asset,
                                                             Optional<ShowDetailsParams> params) {
            LOGGER.v("[build] Creating page request with filter=", mFilterBy);
            Optional<PageRequest<VideoListRequest>> request;
            // Without an asset there is no container id to query, so the builder returns absent
            // and logs a warning instead of a request.
            if (asset.isPresent()) {
                VideoListRequest videoListRequest = new VideoListRequest();
                videoListRequest.addContainerId(asset.get().getAssetId());
                // Every request this builder makes carries the same Paging(0, mItemsPerPage);
                // nothing here changes the first value between calls.
                videoListRequest.setPaging(new Paging(0, mItemsPerPage));
                videoListRequest.setFilterBy(mFilterBy);
                // Season number is only set when params are present; otherwise the request keeps
                // whatever default VideoListRequest has.
                if (params.isPresent()) {
                    videoListRequest.setSeasonNumber(params.get().getSeasonNumber());
                }
                // The page request id is the request's own hashCode, so requests that hash the
                // same get the same id.
                request = Optional.of(
                        new PageRequest<VideoListRequest>(
                                videoListRequest.hashCode(), videoListRequest));
            } else {
                LOGGER.w("[build] No asset to create request!");
                request = Optional.absent();
            }
            return request;
        }
    }

    public static class PaginatedVideoAdapterBinder 
            implements PositionBasedDataBindingManager.Binder<AweResponse<PagedSet<Video>>> {

        @Override
        public AweResponse<PagedSet<Video>> castResponse(Object object) {
            // The cast is unchecked: a wrong generic type is not caught here, only later when the
            // data is read.
            return (AweResponse<PagedSet<Video>>) object;
        }

        @Override
        public void bind(int position, ListPage listPage, ListPageAdapter adapter,
                         PageRequest<?> request, AweResponse<PagedSet<Video>> response) {
            LOGGER.vFormat("[bind] Binding adapter (%s) to request at position=%d", adapter, position);
            Maybe<PagedSet<Video>, Void> data = response.getData();
            // When the response has no data, the adapter is left as it was and keeps showing any
            // earlier paged set.
            if (data.isPresent()) {
                PagedSet<Video> pagedSet = data.getObject();
                LOGGER.vFormat("[bind] Data size=%d, total=%d", pagedSet.getItems().size(),
                        pagedSet.getTotalCount());
                // This cast holds because both positions build a PaginatedVideoAdapter; a
                // different adapter at a bound position would throw ClassCastException.
                PaginatedVideoAdapter pagedAdapter = (PaginatedVideoAdapter) adapter;
                pagedAdapter.setPagedSet(data.getObject());
                // Notifying after the paged set is replaced makes the list redraw with the new
                // items and totals.
                pagedAdapter.notifyDataSetChanged();
            } else {
                LOGGER.w("[bind] No data present!");
            }
        }
    }
}
