/*
 * Lists seasons in a dropdown spinner and labels each one with its own label or, when that is
 * empty, a formatted season number. The closed view goes through ArrayAdapter's normal view reuse.
 * getDropDownView inflates a fresh dropdown row on every call. Both fill their text through
 * getSelectedText.
 */
package com.torlator.aweref.ui.showdetails;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torlator.awe.data.entity.Season;
import com.torlator.aweref.R;
import com.torlator.aweref.widget.DropdownListSpinner;

import java.util.List;

public class SeasonAdapter extends ArrayAdapter<Season> implements DropdownListSpinner.Adapter {
    public SeasonAdapter(final Context context, final int layoutId, final List<Season> objects) {
        // With a field id of 0, ArrayAdapter treats the whole inflated layout as the TextView it
        // fills with the item's toString; populateSeasonText then overwrites that text.
        super(context, layoutId, 0, objects);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        populateSeasonText(view, position);
        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // convertView is not reused here, so each dropdown row is inflated anew.
        View view = inflater.inflate(R.layout.awe_item_season_filter_spinner_dropdown, parent, false);
        populateSeasonText(view, position);
        return view;
    }

    protected void populateSeasonText(final View parent, final int position) {
        TextView txtSeason = (TextView) parent.findViewById(R.id.item_season_spinner_text);
        txtSeason.setText(getSelectedText(position));
    }

    @Override
    public CharSequence getSelectedText(final int position) {
        Season season = getItem(position);

        // An empty label with season number 2 formats season_format with 2; a non-empty label is
        // shown as it is.
        return TextUtils.isEmpty(season.getLabel()) ? String.format(getContext().getString(R.string.season_format),
                season.getNumber()) : season.getLabel();
    }
}
