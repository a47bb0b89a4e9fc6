/*
 * Shows the containers of one type as a list. The factory packs an analytics section, a type and
 * an empty-state text into arguments, and onCreate parses them and builds loader callbacks around
 * a request taken from the shared IoC container. onCreateView sets up the adapter and shows the
 * progress state, and onActivityCreated then starts the loader. When the load finishes, the
 * callbacks sort the containers by title, hand them to the adapter and switch between the list,
 * empty and error states. Clicks, whether they come from a stackable grid adapter or the plain
 * list, open the container through the activity's navigation callbacks and pass the analytics
 * section along.
 */
package com.torlator.aweref.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlator.awe.api.adapter.asset.ContainerListApiAdapter;
import com.torlator.awe.api.endpoint.ContainerListEndpoint;
import com.torlator.awe.api.loader.ContainerListLoader;
import com.torlator.awe.api.loader.callbacks.ContainerListLoaderCallbacks;
import com.torlator.awe.data.EnumFactory;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.ContainerType;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.R;
import com.torlator.aweref.adapters.ContainerAdapter;
import com.torlator.aweref.populator.ContainerPopulator;
import com.torlator.tools.Log;
import com.torlator.ui.MeasuredWidthListView;
import com.torlator.ui.stackedlist.StackableGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContainerGridFragment extends PageFragment
        implements StackableGridAdapter.OnGridItemClickListener<BaseContainer>, AdapterView.OnItemClickListener {
    /**
     * Loader id used with the fragment's LoaderManager in onActivityCreated.
     */
    public static final int LOADER_CONTAINER_LIST = 1401908627;
    private static final String TAG = ContainerGridFragment.class.getSimpleName();

    private static final String EXTRA_ANALYTICS_SECTION = "EXTRA_ANALYTICS_SECTION";
    private static final String EXTRA_CONTAINER_TYPE = "EXTRA_CONTAINER_TYPE";
    private static final String EXTRA_EMPTY_STRING = "EXTRA_EMPTY_STRING";

    public static ContainerGridFragment newInstance(String analyticsSection, ContainerType type, String emptyString) {
        Bundle b = new Bundle();
        b.putString(EXTRA_ANALYTICS_SECTION, analyticsSection);
        // The type is stored by its string value and turned back into the enum by readExtras; a
        // null type throws here.
        b.putString(EXTRA_CONTAINER_TYPE, type.getValue());
        b.putString(EXTRA_EMPTY_STRING, emptyString);

         ContainerGridFragment frag = new ContainerGridFragment();
         frag.setArguments(b);
         return frag;
    }

    protected IocContainer mIocContainer;

    private MyContainerListLoaderCallbacks mContainerListLoaderCallbacks;

    private ContainerType mContainerType;

    private String mAnalyticsSection;
    private String mEmptyString;

    protected ContainerAdapter mContainerAdapter;
    private FrameLayout mEmptyView;
    private FrameLayout mProgressView;
    private TextView mEmptyTextView;

    protected ListView mContainerList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before newRequest below, which reads mContainerType; missing arguments or a
        // missing or unknown type throw here, so the fragment fails while it is being created.
        readExtras();

        // Must be set before newRequest, which takes its request object from this container.
        mIocContainer = IocContainerManager.getInstance().getIocContainer();

        ContainerListEndpoint endpoint = mIocContainer.get(ContainerListEndpoint.class);
        ContainerListApiAdapter adapter = mIocContainer.get(ContainerListApiAdapter.class);
        // The request is built once here, so its filter is fixed for the life of this fragment
        // instance.
        mContainerListLoaderCallbacks = new MyContainerListLoaderCallbacks(getActivity(), newRequest(), endpoint, adapter );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_mediacontainer_grid_shows, container, false);
        mEmptyView = (FrameLayout) mRoot.findViewById(R.id.awe_screen_empty);
        mProgressView = (FrameLayout) mRoot.findViewById(R.id.awe_screen_progress);
        this.mEmptyTextView = (TextView) mRoot.findViewById(R.id.awe_screen_empty_textview);

        mContainerAdapter = new ContainerAdapter(getActivity(), getImageManager(), new ContainerPopulator<BaseContainer>(getActivity()));

        mContainerList = (ListView) mRoot.findViewById(R.id.awe_containers_grid);
        mContainerList.setItemsCanFocus(true);
        // Registers the adapter for memory mode changes and applies the page's current mode to it
        // at once; registering the same adapter again is ignored.
        addMemorySubComponent(mContainerAdapter);
        // Width change events reach the adapter only when both the list and the adapter support
        // them.
        if (mContainerList instanceof MeasuredWidthListView
                && mContainerAdapter instanceof MeasuredWidthListView.WidthChangeListener) {
            MeasuredWidthListView list = (MeasuredWidthListView) mContainerList;
            list.addWidthChangeListener(mContainerAdapter);
        }

        mContainerList.setAdapter(mContainerAdapter);
        // Only one click path is wired: either grid item clicks through the adapter or row clicks
        // on the list. Both open the item in the same way.
        if (mContainerAdapter instanceof StackableGridAdapter<?>) {
            mContainerAdapter.setOnGridItemClickListener(this);
        } else {
            mContainerList.setOnItemClickListener(this);
        }
        // Only the progress view is shown until the loader reports back.
        setViewState(ViewState.Progress);

        return mRoot;
    }

    protected ContainerListRequest newRequest() {
        ContainerListRequest containerListRequest =
                mIocContainer.get(ContainerListRequest.class);
        // Every type other than MOVIE, not just shows, filters by "show".
        if (mContainerType.equals(ContainerType.MOVIE)) {
            containerListRequest.setFilterBy(new String[] {"movie"});
        } else {
            containerListRequest.setFilterBy(new String[] {"show"});
        }
        
        return containerListRequest;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the callbacks built in onCreate; no loader arguments are passed.
        getLoaderManager().initLoader(LOADER_CONTAINER_LIST, null, mContainerListLoaderCallbacks);
    }

    @Override
    protected boolean shouldAssumeIsPriorityScreen() {
        return false;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {

        // The object behind the clicked row, taken from the list's adapter and cast to
        // BaseContainer.
        final BaseContainer container = (BaseContainer) this.mContainerList.getItemAtPosition(position);

        getAweActivity().getNavigationCallbacks().onClickOpen(container, mAnalyticsSection);
    }

    @Override
    public void onGridItemClicked(StackableGridAdapter<BaseContainer> adapter, BaseContainer item) {
        getAweActivity().getNavigationCallbacks().onClickOpen(item, mAnalyticsSection);
    }

    private class MyContainerListLoaderCallbacks extends ContainerListLoaderCallbacks {

        public MyContainerListLoaderCallbacks(Context context, ContainerListRequest containersRequest,
                ContainerListEndpoint containersEndpoint, ContainerListApiAdapter containerListApiAdapter) {
            super(context, containersRequest, containersEndpoint, containerListApiAdapter);
        }

        @Override
        public void onLoading(ContainerListLoader loader) {
            // Do nothing
        }

        @Override
        public void onComplete(ContainerListLoader loader, boolean isSuccess,
                AweResponse<PagedSet<BaseContainer>> object) {
            // A success without a response is treated as an error. A success whose data is absent
            // only logs a warning and leaves the view state unchanged, so the progress view can
            // stay on screen.
            if (isSuccess) {
                if (object == null) {
                    Log.e(TAG, "Coudn't load ContainerList.");
                    setViewState(ViewState.Error);
                } else {
                    Maybe<PagedSet<BaseContainer>, Void> maybeContainers = object.getData();
                    if (maybeContainers.isPresent()) {
                        PagedSet<BaseContainer> products = maybeContainers.getObject();
                        // Copies the items so that sorting does not reorder the list held by the
                        // paged set.
                        List<BaseContainer> containers = new ArrayList<BaseContainer>(products.getItems());

                        Log.d(TAG, "Loaded " +containers.size()+" containers.");

                        // The state is set before sorting and swapping; an empty result still
                        // hands an empty list to the adapter.
                        if (containers.isEmpty()) {
                            setViewState(ViewState.Empty);
                        } else {
                            setViewState(ViewState.List);
                        }

                        // Sort containers alphabetically by title.
                        Collections.sort(
                                containers,
                                new Comparator<BaseContainer>() {

                                    @Override
                                    public int compare(BaseContainer lhs, BaseContainer rhs) {
                                        final String titleA = lhs.getGeneralInfo().getTitle();
                                        final String titleB = rhs.getGeneralInfo().getTitle();

                                        // Case-sensitive order by String.compareTo: "Zoo" sorts
                                        // before "apple" because uppercase letters come first.
                                        return titleA.compareTo(titleB);
                                    }

                                });
                        // Replaces the adapter's items with the sorted copy.
                        mContainerAdapter.swapItems(containers);
                    } else {
                        Log.w(TAG, "No response present!");
                    }
                }
            } else {
                Log.d(TAG, "Loader complete, not success");
                // A failed load shows the no-data message rather than the empty-state text from
                // the arguments.
                setViewState(ViewState.Error);
            }
        }

        @Override
        public void onReset(ContainerListLoader loader) {
            // Do nothing
        }

    }

    /**
     * Reads the fragment arguments; throws if they or the container type are missing.
     */
    protected void readExtras() {
        Bundle arguments = getArguments();

        if (arguments == null) {
            throw new RuntimeException("Arguments were null!");
        }

        mAnalyticsSection = arguments.getString(EXTRA_ANALYTICS_SECTION);

        mEmptyString = arguments.getString(EXTRA_EMPTY_STRING);

        String type = arguments.getString(EXTRA_CONTAINER_TYPE);

        // TextUtils.isEmpty treats both null and an empty string as a missing type.
        if (TextUtils.isEmpty(type)) {
            throw new RuntimeException("ContinerType was null!");
        }

        try {
            // An unknown value is rethrown as an unchecked exception that wraps the original.
            mContainerType = EnumFactory.fromValue(type, ContainerType.class);
        } catch (EnumFactory.InvalidValueException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each view is checked for null before use, so a call made before onCreateView changes no
     * visibility.
     */
    private void setViewState(ViewState viewstate) {
        if (mEmptyView != null) {
            // Error and Empty both show the empty view, with the no-data message or the text
            // passed to newInstance; every other state hides it.
            switch (viewstate) {
            case Error:
                mEmptyTextView.setText(R.string.no_data_message);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
            case Empty:
                mEmptyTextView.setText(mEmptyString);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
            default:
                mEmptyView.setVisibility(View.GONE);
                break;
            }
        }

        if (this.mProgressView != null) {
            mProgressView.setVisibility(viewstate == ViewState.Progress ? View.VISIBLE : View.GONE);
        }
        if ( this.mContainerList != null ) {
            mContainerList.setVisibility(viewstate == ViewState.List ? View.VISIBLE : View.GONE);
        }

    }
    /**
     * Progress shows only the progress view and List only the list. Error and Empty hide both and
     * show the empty view.
     */
    private enum ViewState {
        Error, Empty, Progress, List
    }
}
