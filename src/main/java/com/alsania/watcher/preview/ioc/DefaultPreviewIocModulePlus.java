/*
 * Wires a three-tab paginated video list for a show-detail preview screen, with tabs at positions
 * 0, 1 and 2. The same three positions key five registries: page layouts, grid adapters, request
 * builders, response binders and pager tab titles. Each position's request goes through a
 * SupportLoaderPageDataManager whose single VideoListPageDataLoader uses the preview endpoint.
 * PaginatedVideoAdapterBinder then pushes the returned PagedSet into the tab's
 * PaginatedVideoAdapter and switches the page between list and empty states. The Context and
 * items-per-page value given to the constructor are shared by every provider, and all providers
 * build new objects on each call.
 */
package com.alsania.watcher.preview.ioc;

import android.content.Context;
import android.view.LayoutInflater;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.config.EndpointPath;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.data.request.Paging;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.loaderfw.AweResponse;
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
import com.torlator.aweref.ui.showdetails.page.dlm.request.Params;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PositionBasedPageRequestFactory;
import com.torlator.aweref.ui.showdetails.page.dlm.support.SupportLoaderPageDataManager;
import com.torlator.aweref.ui.showdetails.page.dlm.support.VideoListPageDataLoader;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.alsania.watcher.R;
import com.alsania.watcher.populator.SNIShowDetailVideoPopulator;
import com.alsania.watcher.preview.api.PreviewVideoListEndpoint;
import com.alsania.watcher.preview.api.PreviewVideoListMapper;

import dagger.Module;
import dagger.Provides;

/**
 * complete=false lets the module depend on types it does not provide, such as AssetHelper and
 * FeedConfig. library=true keeps unused provisions from being reported.
 */
@Module(library = true,
        complete = false,
        injects = {DataLoadingManager.class,
                ListPageAdapterFactory.class,
                ListPageDataBindingManager.class,
                ListPageFactory.class,
                ListPagePagerAdapter.class,
                PageRequestFactory.class,
                PreviewVideoListMapper.class,
                PreviewVideoListEndpoint.class})
public class DefaultPreviewIocModulePlus implements PreviewIocModulePlus {

    private static final Logger LOGGER = new Logger(DefaultPreviewIocModulePlus.class);
    // Each tab's page requests carry their own id. The three values differ, so requests from
    // different tabs can be told apart.
    private static final int REQUEST_ID_ALL = 1418761927;
    private static final int REQUEST_ID_EPISODES = 1418761937;
    private static final int REQUEST_ID_CLIPS = 1418761944;
    // Tab positions run 0, 1, 2. Every registry below uses these same constants, so the tabs stay
    // aligned across layouts, adapters, requests, binders and titles.
    private static final int POSITION_ALL = 0;
    private static final int POSITION_EPISODES = POSITION_ALL + 1;
    private static final int POSITION_CLIPS = POSITION_EPISODES + 1;
    // Used for layout inflation, resource lookups, tab titles and the populator, and handed to the
    // page-data loader.
    private Context mContext;
    // Page size put into every video request built by VideoPageRequestBuilder.
    private int mItemsPerPage;

    public DefaultPreviewIocModulePlus(Context context, int itemsPerPage) {
        mContext = context;
        mItemsPerPage = itemsPerPage;
    }

    @Provides
    public PreviewVideoListMapper providePreviewVideoListMapper(
            AppConfig appConfig,
            DeviceClass deviceClass,
            FacetQueryBuilder facetQueryBuilder) {
        // The numeric API version is turned into text for the mapper, for example 3 becomes "3".
        String version = Integer.toString(appConfig.getApiVersion());
        return new PreviewVideoListMapper(version, appConfig.getBrand(), deviceClass.toJsonString(), facetQueryBuilder);
    }

    @Provides
    public PreviewVideoListEndpoint providePreviewVideoListEndpoint(FeedConfig feedConfig, PreviewVideoListMapper mapper) {
        // The path comes from the feed config's ASSET_DETAIL entry. The endpoint receives it
        // together with the base URL.
        String path = feedConfig.getEndpointPaths().get(EndpointPath.ASSET_DETAIL).getObject();
        return new PreviewVideoListEndpoint(feedConfig.getBaseEndpointUrl(), path, mapper);
    }

    @Provides
    public DataLoadingManager provideDataLoadingManager(
            PreviewVideoListEndpoint endpoint,
            VideoListApiAdapter apiAdapter,
            PagingHelper pagingHelper) {
        // The manager holds a single loader, so all three tabs' requests are served by the same
        // VideoListPageDataLoader.
        SupportLoaderPageDataManager dlm = new SupportLoaderPageDataManager();
        dlm.addLoader(new VideoListPageDataLoader(mContext, endpoint, apiAdapter, pagingHelper));
        return dlm;
    }

    @Provides
    public ListPageAdapterFactory provideListPageAdapterFactory(SNIShowDetailVideoPopulator videoPopulator, ImageManager imageManager) {
        // All three positions get an identical builder configuration. Each is a separate builder
        // instance, so the tabs can be given different layouts or column counts independently.
        PositionBasedListPageAdapterFactory factory = new PositionBasedListPageAdapterFactory();
        factory.addAdapterBuilder(
                POSITION_ALL,
                new AssetGridAdapterBuilder(
                        mContext,
                        videoPopulator,
                        imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));
        factory.addAdapterBuilder(
                POSITION_EPISODES,
                new AssetGridAdapterBuilder(
                        mContext,
                        videoPopulator,
                        imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));
        factory.addAdapterBuilder(
                POSITION_CLIPS,
                new AssetGridAdapterBuilder(
                        mContext,
                        videoPopulator,
                        imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));
        return factory;
    }

    @Provides
    public ListPageFactory provideListPageFactory() {
        // The inflater is taken from the module's Context, and the page factory uses it when it
        // creates page views.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        PaginatedListPageFactory pageFactory = new PaginatedListPageFactory(inflater);
        // POSITION_ALL reuses the clips list layout, while POSITION_EPISODES has its own episodes
        // layout. The same empty-view id is passed twice.
        pageFactory.addDefinition(
                POSITION_ALL,
                new PaginatedListPageFactory.Definition(
                        R.layout.awe_page_show_details_clips_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));
        pageFactory.addDefinition(
                POSITION_EPISODES,
                new PaginatedListPageFactory.Definition(
                        R.layout.awe_page_show_details_episodes_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));
        pageFactory.addDefinition(
                POSITION_CLIPS,
                new PaginatedListPageFactory.Definition(
                        R.layout.awe_page_show_details_clips_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));
        return pageFactory;
    }

    @Provides
    public ListPageDataBindingManager provideListPageDataBindingManager() {
        // Every position uses the same binder type. Responses are always treated as paged video
        // sets.
        PositionBasedDataBindingManager bindingManager = new PositionBasedDataBindingManager();
        bindingManager.addAdapterBinder(POSITION_ALL, new PaginatedVideoAdapterBinder());
        bindingManager.addAdapterBinder(POSITION_EPISODES, new PaginatedVideoAdapterBinder());
        bindingManager.addAdapterBinder(POSITION_CLIPS, new PaginatedVideoAdapterBinder());
        return bindingManager;
    }

    @Provides
    public ListPagePagerAdapter provideListPageAdapter(ListPageFactory pageFactory) {
        ListPagePagerAdapter listPageAdapter = new ListPagePagerAdapter(pageFactory);
        // The first tab's title is the literal "All". The other two titles are read from string
        // resources through mContext.
        listPageAdapter.addPageDefinition(POSITION_ALL, new PageDefinition(POSITION_ALL, "All"));
        listPageAdapter.addPageDefinition(POSITION_EPISODES, new PageDefinition(POSITION_EPISODES, mContext.getString(R.string.episodes)));
        listPageAdapter.addPageDefinition(POSITION_CLIPS, new PageDefinition(POSITION_CLIPS, mContext.getString(R.string.clips)));
        return listPageAdapter;
    }

    @Provides
    public PageRequestFactory providePageRequestBuilder() {
        // Builders differ only in request id and filter: "video", "episode" or "clip". All three
        // sort by "title" and use mItemsPerPage.
        PositionBasedPageRequestFactory pageRequestFactory = new PositionBasedPageRequestFactory();
        pageRequestFactory.addRequestBuilder(
                POSITION_ALL,
                new VideoPageRequestBuilder(REQUEST_ID_ALL, new String[]{"video"}, new String[]{"title"}, mItemsPerPage));
        pageRequestFactory.addRequestBuilder(
                POSITION_EPISODES,
                new VideoPageRequestBuilder(REQUEST_ID_EPISODES, new String[]{"episode"}, new String[]{"title"}, mItemsPerPage));
        pageRequestFactory.addRequestBuilder(
                POSITION_CLIPS,
                new VideoPageRequestBuilder(REQUEST_ID_CLIPS, new String[]{"clip"}, new String[]{"title"}, mItemsPerPage));
        return pageRequestFactory;
    }

    @Provides
    public SNIShowDetailVideoPopulator provideVideoPopulator(AssetHelper assetHelper) {
        // The populator is built with the module's Context and the AssetHelper supplied by the
        // graph.
        return new SNIShowDetailVideoPopulator(mContext, assetHelper);
    }

    /**
     * Builds a page request for videos
     */
    public static class VideoPageRequestBuilder implements PositionBasedPageRequestFactory.RequestBuilder<VideoListRequest, Params> {

        private int mRequestId;
        /**
         * Filter and sort arrays are stored by reference and set on every request this builder
         * makes.
         */
        private String[] mFilterBy;
        private String[] mSortBy;
        private int mItemsPerPage;

        public VideoPageRequestBuilder(int requestId, String[] filterBy, String[] sortBy, int itemsPerPage) {
            mRequestId = requestId;
            mFilterBy = filterBy;
            mSortBy = sortBy;
            mItemsPerPage = itemsPerPage;
        }

        @Override
        public Optional<PageRequest<VideoListRequest>> build(Optional<BaseFullAsset> asset, Optional<Params> params) {
            LOGGER.v("[build] Creating page request with filter=", mFilterBy);
            VideoListRequest request = new VideoListRequest();
            request.setPaging(new Paging(0, mItemsPerPage));
            request.setFilterBy(mFilterBy);
            request.setSortBy(mSortBy);
            PageRequest<VideoListRequest> pageRequest = new PageRequest<>(mRequestId, request);
            return Optional.of(pageRequest);
        }
    }

    /**
     * Helper to bind the adapter and request
     */
    public static class PaginatedVideoAdapterBinder implements PositionBasedDataBindingManager.Binder<AweResponse<PagedSet<Video>>> {

        @Override
        public AweResponse<PagedSet<Video>> castResponse(Object response) {
            // The cast is unchecked, so the PagedSet's element type is not verified at this point.
            return (AweResponse<PagedSet<Video>>) response;
        }

        @Override
        public void bind(int position, ListPage listPage, ListPageAdapter adapter, PageRequest<?> request, AweResponse<PagedSet<Video>> response) {
            LOGGER.vFormat("[bind] Binding adapter (%s) to request at position=%d", adapter, position);
            Maybe<PagedSet<Video>, Void> data = response.getData();
            if (data.isPresent()) {
                PagedSet<Video> pagedSet = data.getObject();
                LOGGER.vFormat("[bind] Data size=%d, total=%d", pagedSet.getItems().size(), pagedSet.getTotalCount());
                // Relies on the adapter having been built by AssetGridAdapterBuilder, which always
                // returns a PaginatedVideoAdapter.
                PaginatedVideoAdapter pagedAdapter = (PaginatedVideoAdapter) adapter;
                pagedAdapter.setPagedSet(data.getObject());
                // The adapter is notified after the paged set is replaced, so attached views
                // redraw from the new data.
                pagedAdapter.notifyDataSetChanged();

                if (pagedSet.getItems().size() > 0) {
                    listPage.setViewState(ListPage.ViewState.LIST);
                    // Equal counts mean every item reported by the server is already held, so
                    // onDataSetComplete is called.
                    if (pagedSet.getItems().size() == pagedSet.getTotalCount()) {
                        listPage.onDataSetComplete();
                    }
                } else {
                    listPage.setViewState(ListPage.ViewState.EMPTY);
                }
            } else {
                listPage.setViewState(ListPage.ViewState.EMPTY);
                LOGGER.w("[bind] No data present!");
            }
        }
    }

    /**
     * Helper to build adapters
     */
    public static class AssetGridAdapterBuilder implements PositionBasedListPageAdapterFactory.AdapterBuilder {

        private Context mContext;
        /**
         * Typed as the base VideoPopulator. The module passes its SNIShowDetailVideoPopulator
         * here.
         */
        private VideoPopulator mVideoPopulator;
        private ImageManager mImageManager;
        /**
         * These are resource ids, not values. The column count is resolved from mColumnsRes only
         * when build runs.
         */
        private int mColumnsRes;
        private int mLayoutRes;

        public AssetGridAdapterBuilder(Context context, VideoPopulator videoPopulator, ImageManager imageManager, int columnsRes, int layoutRes) {
            mContext = context;
            mVideoPopulator = videoPopulator;
            mImageManager = imageManager;
            mColumnsRes = columnsRes;
            mLayoutRes = layoutRes;
        }

        @Override
        public Optional<ListPageAdapter> build() {
            // The column count is read on every build, so it follows whatever the current
            // resources hold.
            int columns = mContext.getResources().getInteger(mColumnsRes);
            AssetGridAdapter<Video, VideoPopulator.Holder> adapter = new AssetGridAdapter<>(
                    mContext,
                    mVideoPopulator,
                    mImageManager,
                    mLayoutRes,
                    columns,
                    false);
            // The grid adapter is wrapped in a PaginatedVideoAdapter. PaginatedVideoAdapterBinder
            // casts to that type when binding responses.
            PaginatedVideoAdapter paginatedVideoAdapter = new PaginatedVideoAdapter(adapter);
            return Optional.of((ListPageAdapter) paginatedVideoAdapter);
        }
    }

}
