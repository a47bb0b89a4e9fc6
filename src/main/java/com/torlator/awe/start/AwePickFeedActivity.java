/*
 * Shows the user the endpoints served by the feed picker URL, stores the chosen one as the config
 * URL, then relaunches the app. onCreate builds the expandable list and starts a loader. When the
 * JSON arrives, onFeedsLoaded flattens the first brand's environments and versions into endpoints,
 * groups them by endpoint name in mEndPointGroups, sorts them and refreshes the adapter. A child
 * click passes the shown URL to onEndPointSelected, which asks for confirmation in a dialog only
 * when a URL was already stored at startup. Load failures, empty data and bad JSON each show a
 * toast and reset the config URL to the default.
 */
package com.torlator.awe.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlator.awe.BaseJsonLoader;
import com.torlator.awe.R;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BaseLoader;
import com.torlator.http.LoaderDataI;
import com.torlator.tools.Log;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for gathering the feed the user wants to use. This app works by asking a server to send back configuration
 * details that allow the app to display the service-provided settings and controls. This activity will present the
 * user with a list of available feeds and prompt with the user needs to restart the application in order to pick up
 * different settings.
 */
public class AwePickFeedActivity extends FragmentActivity {
    private static final String TAG = AwePickFeedActivity.class.getSimpleName();
    /**
     * Fragment tag for the confirmation dialog, passed to show() in showResetDialog.
     */
    private static final String DIALOG_CONFIRM_RESET = "reset";
    /**
     * The only loader id; onCreateLoader and onLoadFinished act on this id alone.
     */
    private static final int LOADER_FEEDS = 0;

    /**
     * Orders groups by name ascending, with null names last, so the list headers read
     * alphabetically.
     */
    private static final Comparator<EndpointGroup> ENDPOINT_GROUP_COMPARATOR = new Comparator<EndpointGroup>() {
        @Override
        public int compare(EndpointGroup lhs, EndpointGroup rhs) {
            return ComparisonChain.start().compare(lhs.getName(), rhs.getName(), Ordering.natural().nullsLast()).result();
        }
    };
    private static final Comparator<AweServerEndPoint> SERVER_END_POINT_COMPARATOR = new Comparator<AweServerEndPoint>() {
        @Override
        public int compare(AweServerEndPoint lhs, AweServerEndPoint rhs) {
            return ComparisonChain.start().compare(lhs.getUrlString(), rhs.getUrlString(), Ordering.natural().nullsFirst().reverse()).compare(lhs.getName(), rhs.getName()).result();
        }
    };

    private AppConfig mAppConfig;
    private FeedPickerManager mFeedPickerManager;
    /**
     * True when a URL was already stored at startup; it routes a selection through the
     * confirmation dialog and the data wipe.
     */
    private boolean mNeedToWipeData = false;
    private FeedsLoaderCallback mLoaderCallback;
    private EndPointListAdapter mListAdapter;
    private ExpandableListView mList;
    private EndPointClickListener mClickListener;
    /**
     * Holds the clicked URL while the confirmation dialog is open, so onResetConfirmed can apply
     * it afterwards.
     */
    private String mSelectedEndPoint;
    /**
     * Backing data for mListAdapter, which reads it by position, so every change must be followed
     * by notifyDataSetChanged.
     */
    private EndpointGroupList mEndPointGroups = new EndpointGroupList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.awe_activity_pick_feed);

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        mAppConfig = iocContainer.get(AppConfig.class);
        mFeedPickerManager = iocContainer.get(FeedPickerManager.class);
        // An empty or null stored URL marks the first pick, which needs no confirmation.
        mNeedToWipeData = !TextUtils.isEmpty(mFeedPickerManager.getSelectedUrl());

        // initList runs before loadFeeds because onFeedsLoaded calls notifyDataSetChanged on
        // mListAdapter.
        initList();
        loadFeeds();
    }

    private void loadFeeds() {
        Log.d(TAG, "loadFeeds()");
        mLoaderCallback = new FeedsLoaderCallback();
        // initLoader reuses an existing loader with this id, such as one kept across a
        // configuration change, instead of always starting a new request.
        getSupportLoaderManager().initLoader(LOADER_FEEDS, null, mLoaderCallback);
    }

    private void onFeedsLoaded(JSONObject feedsJson) {
        Log.d(TAG, "onFeedsLoaded");
        try{
            // Clearing first means a repeated delivery replaces the groups rather than appending
            // to them.
            mEndPointGroups.clear();
            JSONArray names = feedsJson.names();

            // only iterate over the first brand
            if(names != null && names.length() > 0) {
                Log.d(TAG, "Found brand.");
                String brandName = names.getString(0);
                // The brand object nests environments, then versions, then name-to-URL pairs;
                // getAllEndPoints flattens them in that order.
                AweServerBrand brand = AweServerBrand.fromJson(brandName, feedsJson.getJSONObject(brandName));
                for(AweServerEndPoint endpoint : brand.getAllEndPoints()) {
                    // Endpoints are grouped by their key name across all environments and
                    // versions, so two versions that each list "api" end up as one "api" group
                    // holding both URLs.
                    if(mEndPointGroups.contains(endpoint.getName())) {
                        EndpointGroup group = mEndPointGroups.get(endpoint.getName());
                        group.Endpoints.add(endpoint);
                    } else {
                        EndpointGroup group = new EndpointGroup(endpoint.getName());
                        group.Endpoints.add(endpoint);
                        mEndPointGroups.add(group);
                    }
                }
                // Runs once all groups are built: headers are ordered by name and each group's
                // URLs by SERVER_END_POINT_COMPARATOR.
                mEndPointGroups.sort();
                mListAdapter.notifyDataSetChanged();
            } else {
                // A top-level object with no keys counts as empty data and falls back to the
                // default config URL.
                onReceiveEmptyFeedData();
            }
            Log.d(TAG, "feed parsing completed.");
        } catch(JSONException e) {
            Log.d(TAG, "feed parsing failed.");
            onReceiveBadJson();
        }
    }

    private void initList() {
        Log.d(TAG, "initList()");

        mListAdapter = new EndPointListAdapter();
        mClickListener = new EndPointClickListener();
        mList = (ExpandableListView) findViewById(R.id.list);
        mList.setAdapter(mListAdapter);
        // Only child rows react to clicks; tapping a group header just expands or collapses it.
        mList.setOnChildClickListener(mClickListener);
    }

    /**
     * Shared by the selection path and every error path, so any load failure also overwrites a
     * previously stored choice with the default.
     */
    private void setConfigUrl(String url) {
        Log.d(TAG, "setDefaultServer");
        mFeedPickerManager.setSelectedUrl(url);
    }

    private void showResetDialog() {
        Log.d(TAG, "showConfirmationDialog");

        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(
                getString(R.string.pick_feed_dialog_title),
                getString(R.string.pick_feed_dialog_message),
                getString(R.string.pick_feed_dialog_positive),
                getString(R.string.pick_feed_dialog_negative));
        // The listener is attached to the fragment directly, and only its positive button leads
        // anywhere.
        dialog.setManualListener(mSimpleDialogListener);
        dialog.show(getSupportFragmentManager(), DIALOG_CONFIRM_RESET);
    }

    /**
     * Positive applies the pending selection; negative leaves the stored URL unchanged and keeps
     * the user on the list.
     */
    private SimpleDialogFragment.SimpleDialogListener2 mSimpleDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(String tag, SimpleDialogFragment dialog) {
            onResetConfirmed();
        }
        @Override
        public void onDialogClickNegativeButton(String tag, SimpleDialogFragment dialog) { }
    };

    private void onEndPointSelected(String endPointUrl) {
        mSelectedEndPoint = endPointUrl;
        // With a URL already stored, the change waits for confirmation in the dialog; otherwise it
        // is applied straight away.
        if(mNeedToWipeData) {
            showResetDialog();
        } else {
            Log.d(TAG, "onEndPointSelected()");
            setConfigUrl(mSelectedEndPoint);
            if(mNeedToWipeData) {
                wipeApplicationData();
            }
            restartApplicationOrNotifyUser();
        }
    }

    /**
     * Reached only from the dialog's positive button, after onEndPointSelected has set
     * mSelectedEndPoint.
     */
    private void onResetConfirmed() {
        setConfigUrl(mSelectedEndPoint);
        if(mNeedToWipeData) {
            wipeApplicationData();
        }
        restartApplicationOrNotifyUser();
    }

    private void wipeApplicationData() {
        Log.d(TAG, "wipeApplicationData()");
        // TODO - Implement any data wiping here, if required.
    }

    @SuppressLint("NewApi")
    private void restartApplicationOrNotifyUser() {
        Log.d(TAG, "restartApplication");

        // finishAffinity needs API 16, hence the version check and the NewApi suppression; older
        // devices only get a toast asking for a manual restart.
        if(Build.VERSION.SDK_INT >= 16) {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(getPackageName());
            // NEW_TASK with CLEAR_TOP starts the launch activity fresh, and finishAffinity then
            // closes this task's remaining activities so the app comes back up with the new URL.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity(intent);
            finishAffinity();
        } else {
            Toast.makeText(this, R.string.pick_feed_reset_app_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each error handler reports the problem and resets the config URL to AppConfig's default, so
     * a URL is still stored after a failed load.
     */
    private void onFeedsFailedToLoad() {
        reportError(getString(R.string.pick_feed_failed_to_load));
        setConfigUrl(mAppConfig.getDefaultConfigUrl());
    }

    private void onReceiveEmptyFeedData() {
        reportError(getString(R.string.pick_feed_loaded_empty_data));
        setConfigUrl(mAppConfig.getDefaultConfigUrl());
    }

    private void onReceiveBadJson() {
        reportError(getString(R.string.pick_feed_received_bad_data));
        setConfigUrl(mAppConfig.getDefaultConfigUrl());
    }

    private void reportError(String errorMessage) {
        Log.e(TAG, errorMessage);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps mGroupNames index-aligned with the list itself so get(String) can find a group by
     * name; only add, remove, clear and sort keep both in step, while the indexed add, bulk add,
     * removeAll, removeRange and retainAll change nothing.
     */
    private class EndpointGroupList extends ArrayList<EndpointGroup> {
        private static final long serialVersionUID = -1419330473267442272L;
        private ArrayList<String> mGroupNames = new ArrayList<String>();

        @Override
        public void add(int index, EndpointGroup object) {

        }

        @Override
        public boolean add(EndpointGroup object) {
            boolean result = false;
            // A repeated name is rejected and add returns false, so each name has at most one
            // group.
            if(!mGroupNames.contains(object.getName())) {
                mGroupNames.add(object.getName());
                result = super.add(object);
            }
            return result;
        }

        @Override
        public boolean addAll(Collection<? extends EndpointGroup> collection) {
            return false;
        }

        @Override
        public boolean addAll(int index, Collection<? extends EndpointGroup> collection) {
            return false;
        }

        @Override
        public EndpointGroup remove(int index) {
            // Removes the same index from both lists, which relies on them being aligned.
            mGroupNames.remove(index);
            return super.remove(index);
        }

        @Override
        public boolean remove(Object object) {
            boolean result = false;
            if(object instanceof EndpointGroup) {
                mGroupNames.remove(((EndpointGroup)object).getName());
                result = super.remove(object);
            }
            return result;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return false;
        }

        @Override
        protected void removeRange(int fromIndex, int toIndex) {

        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return false;
        }

        @Override
        public void clear() {
            mGroupNames.clear();
            super.clear();
        }

        @Override
        public boolean contains(Object object) {
            boolean contains = false;
            // Accepts either a group, matched by its name, or a bare name string; any other type
            // gives false.
            if(object instanceof EndpointGroup) {
                contains = mGroupNames.contains(((EndpointGroup)object).getName());
            } else if(object instanceof String) {
                contains = mGroupNames.contains(object);
            }
            return contains;
        }

        /**
         * Returns null for an unknown name; for a known one, the name's index in mGroupNames is
         * the group's position in this list.
         */
        public EndpointGroup get(String groupName) {
            EndpointGroup result = null;
            if(mGroupNames.contains(groupName)) {
                result = get(mGroupNames.indexOf(groupName));
            }
            return result;
        }

        /**
         * Both lists are sorted by name in ascending order so their indices stay aligned
         * afterwards.
         */
        public void sort() {
            Collections.sort(mGroupNames);
            Collections.sort(this, ENDPOINT_GROUP_COMPARATOR);

            for(EndpointGroup group : this) {
                Collections.sort(group.Endpoints, SERVER_END_POINT_COMPARATOR);
            }
        }
    }

    /**
     * One list header: a shared endpoint name and every endpoint carrying it, kept in arrival
     * order until sort runs.
     */
    private class EndpointGroup {
        private String mGroupName;
        /**
         * Public and mutated directly by onFeedsLoaded and by sort.
         */
        public ArrayList<AweServerEndPoint> Endpoints = new ArrayList<>();

        public EndpointGroup(String groupName) {
            mGroupName = groupName;
        }

        public String getName() {
            return mGroupName;
        }
    }

    private class FeedsLoaderCallback implements LoaderManager.LoaderCallbacks<LoaderDataI> {
        private final String TAG = AwePickFeedActivity.TAG + "." + FeedsLoaderCallback.class.getSimpleName();

        @Override
        public Loader<LoaderDataI> onCreateLoader(int loaderId, Bundle args) {
            Log.d(TAG, String.format("onCreateLoader(%d)", loaderId));

            BaseLoader loader = null;
            // The list of feeds comes from AppConfig's picker URL, not from the stored selection.
            String feedUrl = mAppConfig.getFeedPickerUrl();
            Log.d(TAG, "Found feeds endpoint: " + feedUrl);

            switch (loaderId) {
                case LOADER_FEEDS:
                    Log.d(TAG, "loading feeds data...");
                    BRHttpRequest request = new BRHttpRequest();
                    request.setUrl(feedUrl);
                    loader = new BaseLoader(AwePickFeedActivity.this, new BaseJsonLoader(request));
                    break;
            }
            // Null for any id other than LOADER_FEEDS.
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderDataI> loaderI, LoaderDataI data) {
            Log.d(TAG, String.format("onLoadFinished(%d)", loaderI.getId()));

            switch (loaderI.getId()) {
                case LOADER_FEEDS:
                    // Incomplete results are ignored; only a complete result updates the list or
                    // triggers the fallback.
                    if (data.isComplete()) {
                        if (data.isSuccess()) {
                            onFeedsLoaded(data.getResultData(JSONObject.class));
                        } else {
                            onFeedsFailedToLoad();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderDataI> loader) {
            Log.d(TAG, "onLoadFinished(%d)");
            // The loader's data is gone, so the groups built from it are dropped.
            mEndPointGroups.clear();
        }
    }

    /**
     * View holders are cached in each row's tag, so recycled rows skip findViewById.
     */
    private class ChildHolder {
        public TextView url;
    }

    private class GroupHolder {
        public TextView name;
        public ImageView expander;
    }

    private class EndPointClickListener implements ExpandableListView.OnChildClickListener {
        private final String TAG = AwePickFeedActivity.TAG + "." + EndPointClickListener.class.getSimpleName();

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            Log.d(TAG, "onItemClick");
            // The tag was set in getChildView, so the clicked URL is read back from the row's text
            // rather than from mEndPointGroups.
            ChildHolder holder = (ChildHolder) v.getTag();
            onEndPointSelected(holder.url.getText().toString());
            // Returning true marks the click as handled.
            return true;
        }
    }

    private class EndPointListAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mEndPointGroups.get(groupPosition).Endpoints.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;
            ChildHolder holder = null;

            // A null convertView means a new row is inflated and its holder stored in the tag;
            // recycled rows reuse that holder.
            if(convertView == null) {
                view = LayoutInflater.from(AwePickFeedActivity.this).inflate(R.layout.awe_pick_feed_list_item, parent, false);
                holder = new ChildHolder();
                holder.url = (TextView)view.findViewById(R.id.pick_feed_server_url);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ChildHolder) view.getTag();
            }

            AweServerEndPoint endPoint = mEndPointGroups.get(groupPosition).Endpoints.get(childPosition);
            holder.url.setText(endPoint.getUrlString());

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mEndPointGroups.get(groupPosition).Endpoints.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mEndPointGroups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mEndPointGroups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = null;
            GroupHolder holder = null;
            if(convertView == null) {
                view = LayoutInflater.from(AwePickFeedActivity.this).inflate(R.layout.awe_pick_feed_list_group, parent, false);
                holder = new GroupHolder();
                holder.name = (TextView)view.findViewById(R.id.pick_feed_server_name);
                holder.expander = (ImageView)view.findViewById(R.id.pick_feed_expandableIcon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GroupHolder) view.getTag();
            }

            // Arrow down for collapsed groups, arrow up for expanded ones.
            int expanderImage = R.drawable.ic_arrow_down_selector;
            if(isExpanded) {
                expanderImage = R.drawable.ic_arrow_up_selector;
            }
            holder.expander.setImageResource(expanderImage);
            holder.name.setText(mEndPointGroups.get(groupPosition).getName());
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
