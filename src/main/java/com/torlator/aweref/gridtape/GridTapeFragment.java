/*
 * Shows a grid tape in a RecyclerView and switches among progress, list, empty and error views.
 * onCreate takes its dependencies from the IoC container. onCreateView then waits for the first
 * global layout to record the tape's size before starting the loader, so the adapter gets a
 * measured size. Loader callbacks drive setGridTape, which picks the grid definition for the
 * current orientation and builds the adapter, divider and display poller. Scrolling and binding
 * trigger polls that call onDisplay on modules, lifecycle events reach allocated and recycled
 * modules, and authentication state locks or unlocks content.
 */
package com.torlator.aweref.gridtape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torlator.awe.api.adapter.GridTapeApiAdapter;
import com.torlator.awe.api.endpoint.TapeEndpoint;
import com.torlator.awe.api.loader.GridTapeLoader;
import com.torlator.awe.api.loader.callbacks.GridTapeLoaderCallbacks;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.GridTape;
import com.torlator.awe.data.entity.gridtape.GridConfig;
import com.torlator.awe.data.entity.gridtape.GridDefinition;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.adapter.BaseUiModuleAdapter;
import com.torlator.aweref.gridtape.adapter.GridTapeAdapter;
import com.torlator.aweref.gridtape.adapter.ItemDisplayStatePoller;
import com.torlator.aweref.gridtape.adapter.WrapRowHelper;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenter;
import com.torlator.aweref.view.ViewUtils;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridSpec;

import java.util.List;
import java.util.Map;

public class GridTapeFragment extends AweFragment {

    private static final Logger LOGGER = new Logger(GridTapeFragment.class.getSimpleName());

    /**
     * Static, so it holds no implicit reference to the fragment; the fragment is passed in, and
     * every callback forwards either a view-state change or the loaded tape to it.
     */
    protected static class GridTapeLoaderCallbacksImpl extends GridTapeLoaderCallbacks {
        private GridTapeFragment mFragment;

        public GridTapeLoaderCallbacksImpl(Context context, GridTapeFragment fragment, TapeRequest request, TapeEndpoint tapeEndpoint, GridTapeApiAdapter apiAdapter) {
            super(context, request, tapeEndpoint, apiAdapter);
            mFragment = fragment;
        }

        @Override
        public void onLoading(GridTapeLoader loader) {
            LOGGER.v("[onLoading]");
            mFragment.setViewState(ViewState.PROGRESS);
        }

        @Override
        public void onComplete(GridTapeLoader loader, boolean successful, AweResponse<GridTape> response) {
            LOGGER.v("[onComplete] successful=", successful, ", response=", response);
            // The tape is used only when the load succeeded and the response holds data; a failed
            // load and empty data both end in the error view.
            if (successful && response.getData().isPresent()) {
                mFragment.setGridTape(response.getData().getObject());
            } else {
                mFragment.setViewState(ViewState.ERROR);
            }
        }

        @Override
        public void onReset(GridTapeLoader loader) {
            // A reset loader shows the list view without touching the adapter or the stored tape.
            mFragment.setViewState(ViewState.LIST);
        }
    }

    /**
     * Loader ID passed to initLoader; the LoaderManager reuses an existing loader registered under
     * the same ID instead of creating another.
     */
    private static final int LOADER_GRID_TAPE = 1405641258;

    public static enum ViewState {
        EMPTY,
        PROGRESS,
        LIST,
        ERROR
    }

    private IocContainer mIocContainer;

    private LinearLayoutManager mLayoutManager;
    private GridTapeAdapter mGridTapeAdapter;
    private ItemDisplayStatePoller mItemDisplayStatePoller;

    private View mProgressView;
    private View mErrorView;
    private View mEmptyView;
    private GridTapeView mGridTapeView;

    /**
     * Width and height of the tape taken at its first global layout; set before the loader starts
     * and handed to the adapter in initAdapter.
     */
    private Point mGridTapeSize;

    private UiModuleFactory mUiModuleFactory;
    private UiModuleBinder mUiModuleBinder;
    private UiModuleDataMapper mUiModuleDataMapper;
    private GridTape mGridTape;

    private GridConfig.Orientation mOrientation;
    private AuthenticationAgent mAuthenticationAgent;

    /**
     * Each scroll can move items into or out of view, so it triggers a display poll.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            pollForItemDisplayChanges();
        }
    };

    private BaseUiModuleAdapter.ViewLifecycleListener mViewLifecycleListener = new BaseUiModuleAdapter.ViewLifecycleListener() {

        @Override
        public void onRecycled(View view) {
        }

        @Override
        public void onBound(int virtualPosition, View view) {
            // A freshly bound view may already be on screen, so poll at once rather than waiting
            // for a scroll.
            pollForItemDisplayChanges();
        }
    };

    private ItemDisplayStatePoller.OnItemDisplayStateChangeListener mOnItemDisplayStateChangeListener = new ItemDisplayStatePoller.OnItemDisplayStateChangeListener() {
        @Override
        public void onHidden(int virtualPosition, View view) {
        }

        @Override
        public void onDisplayed(int virtualPosition, View view) {
            // Only BaseUiModule views are told they were displayed; other views are ignored.
            if (view instanceof BaseUiModule) {
                ((BaseUiModule) view).onDisplay();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collaborators come from the shared IoC container. The binder is wired to the data
        // mapper, image manager and activity navigation callbacks here, before any adapter is
        // built with it.
        mIocContainer = IocContainerManager.getInstance().getIocContainer();
        mAuthenticationAgent = IocContainerManager.getInstance().getIocContainer().get(AuthenticationAgent.class);

        mUiModuleFactory = mIocContainer.get(UiModuleFactory.class);
        mUiModuleBinder = mIocContainer.get(UiModuleBinder.class);
        mUiModuleDataMapper = mIocContainer.get(UiModuleDataMapper.class);
        mUiModuleBinder.setDataMapper(mUiModuleDataMapper);
        mUiModuleBinder.setImageManager(getImageManager());
        mUiModuleBinder.setNavigationCallbacks(getAweActivity().getNavigationCallbacks());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.awe_frag_grid_tape, container, false);
        // Orientation is read once per view creation and later used to pick the grid definition.
        mOrientation = getCurrentOrientation();

        mGridTapeView = retrieveGridTapeView(view);
        mProgressView = retrieveProgressView(view);
        mErrorView = retrieveErrorView(view);
        mEmptyView = retrieveEmptyView(view);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mGridTapeView.setLayoutManager(mLayoutManager);
        // The list shares the factory's recycled view pool, which notifyViewsOfLifecycleEvent also
        // reaches through the same proxy.
        mGridTapeView.setRecycledViewPool(mUiModuleFactory.getModuleRecyclePoolProxy().getRecycledViewPool());
        // The loader is not started here: the layout listener starts it once the view has a
        // measured size.
        mGridTapeView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGridTapeLayout);
        mGridTapeView.setOnScrollListener(mOnScrollListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent.RESUME);
        // Registers for authentication changes on each resume; onPause undoes this, so the
        // listener is active only while resumed.
        listenForAuthenticationState();
    }

    @Override
    public void onStart() {
        super.onStart();
        notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent.START);
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent.PAUSE);
        stopListeningForAuthenticationState();
    }

    @Override
    public void onStop() {
        super.onStop();
        notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent.STOP);
        // The poller is null until a tape has been shown, which resetItemDisplayPoller checks
        // before resetting it.
        resetItemDisplayPoller();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent.DESTROY);
    }

    protected void notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent lifecycleEvent) {
        // The adapter exists only after a tape is set, so before that only recycled modules are
        // notified.
        if (mGridTapeAdapter != null) {

            // notify allocated views of the event
            Map<BaseUiModule, Integer> allocatedViews = mGridTapeAdapter.getAllocatedViews();
            for (Map.Entry<BaseUiModule, Integer> view : allocatedViews.entrySet()) {
                view.getKey().onFragmentLifecycleChange(lifecycleEvent);
            }
        }

        // notify recycled views of the event
        Map<BaseUiModule, Integer> recycledViews = mUiModuleFactory.purgeRecycledPool();
        // Recycled modules are taken out of the pool, notified, then put back under the same
        // integer they came out with, so pooled modules also see every lifecycle event.
        for (Map.Entry<BaseUiModule, Integer> view : recycledViews.entrySet()) {
            view.getKey().onFragmentLifecycleChange(lifecycleEvent);
            mUiModuleFactory.getModuleRecyclePoolProxy().putUiModule(view.getValue(), view.getKey());
        }
    }

    protected GridTapeView retrieveGridTapeView(View root) {
        return (GridTapeView) root.findViewById(R.id.grid_tape);
    }

    protected View retrieveProgressView(View root) {
        return root.findViewById(R.id.awe_featured_screen_progress);
    }

    protected View retrieveEmptyView(View root) {
        return root.findViewById(R.id.awe_featured_screen_empty);
    }

    protected View retrieveErrorView(View root) {
        return root.findViewById(R.id.awe_featured_screen_empty);
    }

    protected GridConfig.Orientation getCurrentOrientation() {
        // Only landscape maps to LANDSCAPE; portrait, undefined and any other configuration value
        // fall back to PORTRAIT.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return GridConfig.Orientation.LANDSCAPE;

            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                return GridConfig.Orientation.PORTRAIT;
        }
    }

    protected void initLoaders() {
        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        TapeRequest request = container.get(TapeRequest.class);
        TapeEndpoint tapeEndpoint = container.get(TapeEndpoint.class);
        GridTapeApiAdapter adapter = container.get(GridTapeApiAdapter.class);
        GridTapeLoaderCallbacks callbacks = new GridTapeLoaderCallbacksImpl(getActivity(), this, request, tapeEndpoint, adapter);
        // The callbacks get this fragment so loader results reach setViewState and setGridTape;
        // the args bundle is null because the request comes from the container.
        getLoaderManager().initLoader(LOADER_GRID_TAPE, null, callbacks);
    }

    private void initAdapter(GridDefinition gridDefinition) {
        // A new WrapRowHelper is created for each adapter, and the size recorded at first layout
        // is passed on before the adapter is attached.
        mGridTapeAdapter = new GridTapeAdapter(getActivity(), mUiModuleFactory, mUiModuleBinder, mUiModuleDataMapper, new WrapRowHelper(), gridDefinition);
        mGridTapeAdapter.setViewSize(mGridTapeSize);
        mGridTapeAdapter.setViewLifecycleListener(mViewLifecycleListener);
        mGridTapeView.setAdapter(mGridTapeAdapter);
    }

    private void initItemDisplayPoller() {
        // Needs both the layout manager and the adapter, so it must be built after initAdapter.
        mItemDisplayStatePoller = new ItemDisplayStatePoller(mLayoutManager, mGridTapeAdapter);
        mItemDisplayStatePoller.setOnItemDisplayStateChangeListener(mOnItemDisplayStateChangeListener);
    }

    protected void pollForItemDisplayChanges() {
        // No-op until a tape has been set, because the poller is created only in setGridTape.
        if (mItemDisplayStatePoller != null) {
            mItemDisplayStatePoller.poll();
        }
    }

    protected void resetItemDisplayPoller() {
        if (mItemDisplayStatePoller != null) {
            mItemDisplayStatePoller.reset();
        }
    }

    public void setViewState(ViewState viewState) {
        LOGGER.v("[setViewState] ", viewState);
        // Exactly one of the four views ends up visible; ERROR and any unlisted state show the
        // error view.
        switch (viewState) {
            case PROGRESS:
                ViewUtils.setVisibility(mProgressView, View.VISIBLE);
                ViewUtils.setVisibility(mGridTapeView, View.GONE);
                ViewUtils.setVisibility(mEmptyView, View.GONE);
                ViewUtils.setVisibility(mErrorView, View.GONE);
                break;
            case LIST:
                ViewUtils.setVisibility(mProgressView, View.GONE);
                ViewUtils.setVisibility(mGridTapeView, View.VISIBLE);
                ViewUtils.setVisibility(mEmptyView, View.GONE);
                ViewUtils.setVisibility(mErrorView, View.GONE);
                break;
            case EMPTY:
                ViewUtils.setVisibility(mProgressView, View.GONE);
                ViewUtils.setVisibility(mGridTapeView, View.GONE);
                ViewUtils.setVisibility(mErrorView, View.GONE);
                ViewUtils.setVisibility(mEmptyView, View.VISIBLE);
                break;
            case ERROR:
            default:
                ViewUtils.setVisibility(mProgressView, View.GONE);
                ViewUtils.setVisibility(mGridTapeView, View.GONE);
                ViewUtils.setVisibility(mEmptyView, View.GONE);
                ViewUtils.setVisibility(mErrorView, View.VISIBLE);
                break;
        }
    }

    public void setGridTape(GridTape gridTape) {
        // Reference comparison. Passing the same object again skips the adapter rebuild and only
        // updates visibility, unless the current view has no adapter yet.
        boolean gridTapeChanged = mGridTape != gridTape || mGridTapeView.getAdapter() == null;
        LOGGER.v("[setGridTape] gridTapeChanged=", gridTapeChanged, "  gridtape=", gridTape);
        if (gridTapeChanged) {
            mGridTape = gridTape;
            mUiModuleDataMapper.setGridTape(mGridTape);
        }

        // Only the orientation of this config is compared by getMatchingGridDefinition; the other
        // two arguments play no part in the match.
        Maybe<GridDefinition, Void> gridDefinition = getMatchingGridDefinition(mGridTape.getGridDefinitions(),
                new GridConfig(-1, mOrientation, 0));

        if (gridDefinition.isPresent()) {
            // Adapter, divider and poller are rebuilt only for a new tape; an unchanged tape just
            // returns to the list view below.
            if (gridTapeChanged) {
                initAdapter(gridDefinition.getObject());

                GridConfig config = gridDefinition.getObject().getGridConfig();

                int offsetUnitCount = config.getVerticalItemMargin();
                int totalColumns = config.getNumberOfColumns();
                // Divider size comes from the view's measured width, the column count and the
                // vertical item margin in grid units.
                int sizePx = GridSpec.calculatePixels(mGridTapeView.getMeasuredWidth(), totalColumns, offsetUnitCount);

                // Vertical with trail set, so every item, including the last, gets sizePx of space
                // below it.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(sizePx, DividerItemDecoration.Orientation.VERTICAL, true);
                mGridTapeView.addItemDecoration(dividerItemDecoration);
                initItemDisplayPoller();
                // Polls right away so items visible after the rebuild receive onDisplay without
                // waiting for a scroll or bind.
                pollForItemDisplayChanges();
            }
            setViewState(ViewState.LIST);
        } else {
            // Reached when no definition matches the current orientation, e.g. only PORTRAIT
            // definitions while the device is in landscape.
            setViewState(ViewState.ERROR);
        }
    }

    protected void onTapeMeasured(Point size) {
        // The size is stored before initLoaders runs, so it is available when a loaded tape
        // reaches initAdapter.
        mGridTapeSize = size;
        initLoaders();
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGridTapeLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LOGGER.v("[onGlobalLayout]");
            onTapeMeasured(new Point(mGridTapeView.getWidth(), mGridTapeView.getHeight()));
            // The listener removes itself after its first call, so the loader is started once per
            // created view.
            removeOnGlobalLayoutListener(mGridTapeView.getViewTreeObserver(), this);
        }
    };

    /**
     * Returns the first definition whose orientation equals the requested one, in list order. For
     * [PORTRAIT A, LANDSCAPE B, LANDSCAPE C] with LANDSCAPE the result is B. An empty list or no
     * match gives Maybe.error(null).
     */
    public Maybe<GridDefinition, Void> getMatchingGridDefinition(List<GridDefinition> gridDefinitions, GridConfig matchingConfig) {
        Maybe<GridDefinition, Void> closestMatch = null;
        for (GridDefinition gridDefinition : gridDefinitions) {
            GridConfig currentConfig = gridDefinition.getGridConfig();
            GridConfig.Orientation orientation = currentConfig.getOrientation();
            if (orientation.equals(matchingConfig.getOrientation())) {
                closestMatch = Maybe.object(gridDefinition);
                break;
            }
        }

        if (closestMatch == null) {
            closestMatch = Maybe.error(null);
        }
        return closestMatch;
    }

    @SuppressLint("NewApi")
    private void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use
        // removeGlobalOnLayoutListener. This runtime check is why the NewApi lint warning is
        // suppressed.
        if (Build.VERSION.SDK_INT < 16) {
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        } else {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * One instance serves as both change listener and request listener, so register and
     * unregister, request and cancel all act on the same object.
     */
    private AuthenticationStateListener mAuthenticationStateListener = new AuthenticationStateListener();

    private void listenForAuthenticationState() {
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
        // Besides listening for future changes, the current state is requested, so the lock flag
        // is set on resume without waiting for a change.
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateListener);
    }

    private void stopListeningForAuthenticationState() {
        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
        // Also cancels a state request still pending from onResume.
        mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
    }

    private class AuthenticationStateListener implements AuthenticationStateRequestListener, AuthenticationStateChangeListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState state) {
            updateAuthenticationState(state.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState state) {
            updateAuthenticationState(state.isAuthenticated());
        }

        private void updateAuthenticationState(boolean authenticated) {
            LOGGER.v("[updateAuthenticationState] isAuthenticated=", authenticated);
            // Content is locked whenever the user is not authenticated, and notifyDataSetChanged
            // rebinds items so the new lock flag is applied. The adapter is null until a tape is
            // shown.
            mUiModuleBinder.setContentLocked(!authenticated);

            if (mGridTapeAdapter != null) {
                mGridTapeAdapter.notifyDataSetChanged();
            }
        }
    }
}
