/*
 * Parses a list response whose "results" array holds container objects, using a single container
 * adapter for each element and wrapping the parsed containers in a PagedSet. Elements that fail to
 * parse are logged and skipped, so the set can hold fewer items than the array.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerListApiAdapter;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.tools.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerListApiAdapterV5 implements ContainerListApiAdapter {
    private static final String TAG = ContainerListApiAdapterV5.class.getSimpleName();

    private ContainerApiAdapter<? extends BaseContainer> mContainerApiAdapter;

    public ContainerListApiAdapterV5(ContainerApiAdapter<? extends BaseContainer> containerApiAdapter) {
        mContainerApiAdapter = containerApiAdapter;
    }

    @Override
    public PagedSet<BaseContainer> fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

    @Override
    public PagedSet<BaseContainer> fromJson(JSONObject json) throws JSONException {
        // A missing "results" array throws and fails the whole list, unlike a bad element, which
        // is only skipped.
        JSONArray jsonArray = json.getJSONArray("results");

        ArrayList<BaseContainer> containerList = new ArrayList<BaseContainer>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                containerList.add(mContainerApiAdapter.fromJson(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                Log.w(TAG, e.getMessage(), e);
                // Keep parsing the rest of the list
            }
        }

        // Sized from the items that parsed, not from the array length; for example, 10 results
        // with 2 bad ones give a set built with 8.
        PagedSet<BaseContainer> containers = new PagedSet<BaseContainer>(containerList.size());
        containers.addAll(containerList);

        return containers;
    }
}
