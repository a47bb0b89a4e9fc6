package com.torlator.aweref.ui.prefs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torlator.aweref.ui.prefs.option.PrefOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per PrefOption, in list order. Each option builds and keeps its own view.
 */
public class PrefsAdapter extends BaseAdapter {

    private final List<PrefOption<?>> mPrefs;

    public PrefsAdapter(List<PrefOption<?>> prefs) {
        mPrefs = new ArrayList<PrefOption<?>>(prefs);
    }

    @Override
    public int getCount() {
        return mPrefs.size();
    }

    @Override
    public Object getItem(int position) {
        return mPrefs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept out of the list's recycler, since each view belongs to one option.
     */
    @Override
    public int getItemViewType(int position) {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mPrefs.get(position).getView(parent);
    }
}
