/*
 * Sets up the show-details tab set: four paged video lists (all, episodes, clips, preview), each
 * wired to a loader, a page layout, a list adapter, a response binder and a request builder. Two
 * numbering schemes meet here. The pager adapter, adapter factory, binding manager and request
 * factory are keyed by tab position, while the page factory is keyed by page type, and each pager
 * PageDefinition maps one to the other: position 0 carries TYPE_ALL (2) and so uses the all-list
 * layout. A tab therefore needs an entry under the same position in all four position-keyed
 * providers, plus a page-type definition for its type. The binder for a position casts the loaded
 * response and fills the PaginatedVideoAdapter made by that position's adapter builder.
 */
package com.alsania.watcher.ui.showdetails.ioc;

import android.content.Context;
import android.view.LayoutInflater;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.data.request.Paging;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.populator.VideoPopulator;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;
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
import com.alsania.watcher.R;
import com.alsania.watcher.data.request.SNIVideoListRequest;
import com.alsania.watcher.populator.SNIShowDetailVideoPopulator;

import dagger.Module;
import dagger.Provides;

@Module(complete = false,
        library = true,
        injects = {
                DataLoadingManager.class,
                ListPageAdapterFactory.class,
                ListPageDataBindingManager.class,
                ListPageFactory.class,
                ListPagePagerAdapter.class,
                PageRequestFactory.class})
public class SNIShowDetailsIocModulePlus implements ShowDetailsIocModulePlus {
    // Static so the nested static binder and request builder can log through it.
    private static final Logger LOGGER = new Logger(SNIShowDetailsIocModulePlus.class);

    // Filter values written into requests for the episodes and clips tabs.
    public static final String FILTERBY_EPISODE = "episode";
    public static final String FILTERBY_CLIP = "clip";

    private static final String FILTERBY_VIDEO = "video";

    // Page types select the page layout and the request's filter or auth value; they are not tab
    // indexes.
    private static final int TYPE_EPISODES = 0;
    private static final int TYPE_CLIPS = 1;
    private static final int TYPE_ALL = 2;
    private static final int TYPE_PREVIEW = 3;

    // Tab positions in pager order; they differ from the types, e.g. episodes is type 0 but
    // position 1.
    private static final int POSITION_ALL = 0;
    private static final int POSITION_EPISODES = 1;
    private static final int POSITION_CLIPS = 2;
    private static final int POSITION_PREVIEW = 3;

    // Used for the layout inflater, the tab titles and the column-count resource, and passed to
    // the loader, adapter builders and populator.
    private Context mContext;
    // Page size handed to every VideoPageRequestBuilder.
    private int mItemsPerPage;

    public SNIShowDetailsIocModulePlus(Context context, int itemsPerPage) {
        mContext = context;
        mItemsPerPage = itemsPerPage;
    }

    @Provides
    public DataLoadingManager provideDataLoadingManager(
            VideoListEndpoint endpoint,
            VideoListApiAdapter apiAdapter,
            PagingHelper pagingHelper) {

        // One loader serves all four tabs; the tabs differ only in the requests built for their
        // positions.
        SupportLoaderPageDataManager dlm = new SupportLoaderPageDataManager();
        dlm.addLoader(new VideoListPageDataLoader(mContext, endpoint, apiAdapter, pagingHelper));
        return dlm;
    }

    @Provides
    public ListPageAdapterFactory provideListPageAdapterFactory(
            SNIShowDetailVideoPopulator videoPopulator,
            ImageManager imageManager) {

        // All four positions get identically configured builders, but separate instances, so each
        // tab builds its own adapter.
        PositionBasedListPageAdapterFactory factory = new PositionBasedListPageAdapterFactory();

        factory.addAdapterBuilder(POSITION_ALL,
                new AssetGridAdapterBuilder(
                        mContext,
                        videoPopulator,
                        imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));

        factory.addAdapterBuilder(POSITION_EPISODES,
                new AssetGridAdapterBuilder(
                        mContext,
                        videoPopulator,
                        imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));

        factory.addAdapterBuilder(POSITION_CLIPS,
                new AssetGridAdapterBuilder(
                        mContext,
                        videoPopulator,
                        imageManager,
                        R.integer.show_detail_column_count,
                        R.layout.awe_item_video_asset_list));

        factory.addAdapterBuilder(POSITION_PREVIEW,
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
        // Pages are inflated with an inflater from mContext, so they take that context's theme.
        PaginatedListPageFactory pageFactory = new PaginatedListPageFactory(LayoutInflater.from(mContext));

        // Definitions are keyed by page type; 0 means the page has no view for that slot
        pageFactory.addDefinition(TYPE_ALL,
                new PaginatedListPageFactory.Definition(
                        R.layout.sni_page_show_details_all_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));

        // The four definitions differ only in page layout; list, empty and loading views are
        // shared.
        pageFactory.addDefinition(TYPE_EPISODES,
                new PaginatedListPageFactory.Definition(
                        R.layout.awe_page_show_details_episodes_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));

        pageFactory.addDefinition(TYPE_CLIPS,
                new PaginatedListPageFactory.Definition(
                        R.layout.awe_page_show_details_clips_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));

        pageFactory.addDefinition(TYPE_PREVIEW,
                new PaginatedListPageFactory.Definition(
                        R.layout.sni_page_show_details_preview_list,
                        R.id.awe_list,
                        0,
                        R.id.awe_empty,
                        R.id.awe_empty,
                        R.layout.awe_page_show_details_pagination_loading_view));

        return pageFactory;
    }

    @Provides
    public ListPageDataBindingManager provideListPageDataBindingManager() {
        // Each binder casts the page adapter to PaginatedVideoAdapter, which holds only because
        // every position's adapter builder returns one.
        PositionBasedDataBindingManager bindingManager = new PositionBasedDataBindingManager();

        bindingManager.addAdapterBinder(POSITION_ALL, new PaginatedVideoAdapterBinder());
        bindingManager.addAdapterBinder(POSITION_EPISODES, new PaginatedVideoAdapterBinder());
        bindingManager.addAdapterBinder(POSITION_CLIPS, new PaginatedVideoAdapterBinder());
        bindingManager.addAdapterBinder(POSITION_PREVIEW, new PaginatedVideoAdapterBinder());

        return bindingManager;
    }

    @Provides
    public ListPagePagerAdapter provideListPageAdapter(ListPageFactory pageFactory) {
        // Titles are read from string resources once, when the adapter is provided.
        ListPagePagerAdapter listPageAdapter = new ListPagePagerAdapter(pageFactory);
        // Position 0 shows TYPE_ALL, so it gets the all-list layout from the page factory.
        listPageAdapter.addPageDefinition(POSITION_ALL,
                new PageDefinition(TYPE_ALL, mContext.getString(R.string.all)));
        listPageAdapter.addPageDefinition(POSITION_EPISODES,
                new PageDefinition(TYPE_EPISODES, mContext.getString(R.string.episodes)));
        listPageAdapter.addPageDefinition(POSITION_CLIPS,
                new PageDefinition(TYPE_CLIPS, mContext.getString(R.string.clips)));
        listPageAdapter.addPageDefinition(POSITION_PREVIEW,
                new PageDefinition(TYPE_PREVIEW, mContext.getString(R.string.preview)));

        return listPageAdapter;
    }

    @Provides
    public PageRequestFactory providePageRequestBuilder(PagingHelper pagingHelper) {
        // Each position's builder carries the type that position shows in the pager, e.g. position
        // 2 builds clip requests.
        PositionBasedPageRequestFactory requestBuilder = new PositionBasedPageRequestFactory();

        requestBuilder.addRequestBuilder(POSITION_ALL,
                new VideoPageRequestBuilder(pagingHelper, TYPE_ALL, mItemsPerPage));
        requestBuilder.addRequestBuilder(POSITION_EPISODES,
                new VideoPageRequestBuilder(pagingHelper, TYPE_EPISODES, mItemsPerPage));
        requestBuilder.addRequestBuilder(POSITION_CLIPS,
                new VideoPageRequestBuilder(pagingHelper, TYPE_CLIPS, mItemsPerPage));
        requestBuilder.addRequestBuilder(POSITION_PREVIEW,
                new VideoPageRequestBuilder(pagingHelper, TYPE_PREVIEW, mItemsPerPage));

        return requestBuilder;
    }

    @Provides
    public SNIShowDetailVideoPopulator provideShowDetailVideoPopulator(AssetHelper assetHelper) {
        // The populator is later shared by all four adapter builders made in
        // provideListPageAdapterFactory.
        return new SNIShowDetailVideoPopulator(mContext, assetHelper);
    }

    public static class PaginatedVideoAdapterBinder implements
            PositionBasedDataBindingManager.Binder<AweResponse<PagedSet<Video>>> {
        @SuppressWarnings("unchecked")
        @Override
        public AweResponse<PagedSet<Video>> castResponse(Object response) {
            // Because of erasure only the AweResponse type is checked here; a payload of another
            // type fails later, when its items are used as videos.
            return (AweResponse<PagedSet<Video>>) response;
        }

        @Override
        public void bind(int position, ListPage listPage, ListPageAdapter adapter, PageRequest<?> request,
                         AweResponse<PagedSet<Video>> response) {

            LOGGER.vFormat("[bind] Binding adapter (%s) to request at position=%d", adapter, position);

            // Absent data marks the page empty and leaves the adapter unchanged, so it keeps any
            // paged set it held before.
            Maybe<PagedSet<Video>, Void> data = response.getData();
            if (data.isPresent()) {
                PagedSet<Video> pagedSet = data.getObject();
                LOGGER.vFormat("[bind] Data size=%d, total=%d", pagedSet.getItems().size(), pagedSet.getTotalCount());
                PaginatedVideoAdapter pagedAdapter = (PaginatedVideoAdapter) adapter;
                // The paged set is stored even when it has no items, so an empty response clears
                // earlier items.
                pagedAdapter.setPagedSet(data.getObject());
                pagedAdapter.notifyDataSetChanged();

                // Example: 20 items of a total of 20 shows the list and signals completion; 20 of
                // 45 shows the list only; 0 items shows the empty view.
                if (pagedSet.getItems().size() > 0) {
                    listPage.setViewState(ListPage.ViewState.LIST);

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

    public static class VideoPageRequestBuilder
            implements PositionBasedPageRequestFactory.RequestBuilder<VideoListRequest, ShowDetailsParams> {

        private int mPageType;
        private int mItemsPerPage;

        public VideoPageRequestBuilder(PagingHelper pagingHelper, int pageType, int itemsPerPage) {
            mPageType = pageType;
            mItemsPerPage = itemsPerPage;
        }

        @Override
        public Optional<PageRequest<VideoListRequest>> build(Optional<BaseFullAsset> asset,
                                                             Optional<ShowDetailsParams> params) {

            LOGGER.v("[build] Creating page request for =", mPageType);
            Optional<PageRequest<VideoListRequest>> optRequest;

            if (asset.isPresent()) {
                SNIVideoListRequest request = new SNIVideoListRequest();
                request.addContainerId(asset.get().getAssetId());
                // Every request built here carries the same Paging(0, mItemsPerPage), whatever was
                // loaded before.
                request.setPaging(new Paging(0, mItemsPerPage));
                // Without params, the season number is left unset on the request.
                if (params.isPresent()) {
                    request.setSeasonNumber(params.get().getSeasonNumber());
                }
                
                // Episodes and clips narrow by filter, while all and preview set a requiresAuth
                // value instead; there is no default, so any other type gets neither.
                switch (mPageType) {
                    case TYPE_EPISODES:
                        request.setFilterBy(new String[]{FILTERBY_EPISODE});
                        break;

                    case TYPE_CLIPS:
                        request.setFilterBy(new String[]{FILTERBY_CLIP});
                        break;

                    case TYPE_ALL:
                        request.setRequiresAuth(0);
                        break;

                    case TYPE_PREVIEW:
                        request.setRequiresAuth(2);
                        break;
                }

                // The page request's id is taken from the request's hashCode.
                optRequest = Optional.of(new PageRequest<>(request.hashCode(), request));
            } else {
                // A missing asset yields an absent request rather than an exception.
                LOGGER.w("[build] No asset to create request!");
                optRequest = Optional.absent();
            }

            return optRequest;
        }
    }

    public static class AssetGridAdapterBuilder implements
            PositionBasedListPageAdapterFactory.AdapterBuilder {

        private Context mContext;
        private VideoPopulator mVideoPopulator;
        private ImageManager mImageManager;
        /**
         * A resource id, not the column count itself.
         */
        private int mColumnsRes;
        private int mLayoutRes;

        public AssetGridAdapterBuilder(Context context,
                                       VideoPopulator videoPopulator,
                                       ImageManager imageManager,
                                       int columnsRes,
                                       int layoutRes) {

            mContext = context;
            mVideoPopulator = videoPopulator;
            mImageManager = imageManager;
            mColumnsRes = columnsRes;
            mLayoutRes = layoutRes;
        }

        @Override
        public Optional<ListPageAdapter> build() {
            // Resolved on each build, so each adapter uses the column count for the current
            // resource configuration.
            int columns = mContext.getResources().getInteger(mColumnsRes);

            AssetGridAdapter<Video, VideoPopulator.Holder> adapter = new AssetGridAdapter<>(
                    mContext, mVideoPopulator, mImageManager, mLayoutRes, columns, false);

            // Wrapped in PaginatedVideoAdapter, the type the binder casts page adapters to.
            PaginatedVideoAdapter paginatedVideoAdapter
                    = new PaginatedVideoAdapter(adapter);

            // Never absent; every build returns a new adapter.
            return Optional.<ListPageAdapter>of(paginatedVideoAdapter);
        }
    }
}
