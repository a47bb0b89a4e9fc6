/*
 * Flat ArrayAdapter version of the schedule list: getView inflates or reuses one row per
 * ScheduleItem, binds its text through ScheduleItemVU, hides the subtitle when the title is empty,
 * and wires or hides the add-reminder button according to the gating flag. Reminder taps go
 * through onClick to the navigation callbacks, with a toast when those report failure.
 */
package com.torlator.aweref.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.R;
import com.torlator.aweref.populator.ScheduleItemVU;
import com.torlator.images.ImageManager;

import java.util.List;

public class AweScheduleAdapter extends ArrayAdapter<ScheduleItem> implements View.OnClickListener {

    public static final String TAG = AweScheduleAdapter.class.getSimpleName();

    private AweNavigationCallbacksI mAweClickListenerRef;
    private boolean mIsGatingEnabled;

    public AweScheduleAdapter(Context context, List<ScheduleItem> objects, ImageManager im,
            AweNavigationCallbacksI aweNavigationCallbacks, boolean isGatingEnabled) {
        // Resource id 0 is passed because getView inflates its rows itself and never uses
        // ArrayAdapter's default view.
        super(context, 0, objects);
        mAweClickListenerRef = aweNavigationCallbacks;
        mIsGatingEnabled = isGatingEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleItem item = getItem(position);
        View v = convertView;
        if (v == null) {
            v = ScheduleItemVU.inflateAndFindViews(LayoutInflater.from(getContext()),
                    R.layout.awe_item_schedule, parent, new ScheduleItemVU.Holder());
        }

        ScheduleItemVU.Holder holder = (ScheduleItemVU.Holder) v.getTag();
        // A recycled row's holder is overwritten with the current item so a later reminder tap
        // targets what is displayed.
        holder.scheduleItem = item;
        holder.seasonEpisodeStringId = R.string.season_and_episode_colon;
        ScheduleItemVU.populateTextViews(item, v, holder);

        //hide subtitle if not present
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.subTitle.setVisibility(View.GONE);
        }

        // The button may be absent from the layout; when present, gating hides it, otherwise the
        // holder goes on its tag for onClick.
        if (holder.addReminderBtn != null) {
            if (mIsGatingEnabled) {
                holder.addReminderBtn.setVisibility(View.GONE);
            } else {
                holder.addReminderBtn.setOnClickListener(this);
                holder.addReminderBtn.setTag(holder);
            }
        }

        // Applied last, so its subtitle and rating visibility is what the row finally shows.
        AweScheduleItemInitializer.initialize(v, item);

        return v;
    }

    /**
     * Replaces every item; ArrayAdapter's clear and addAll each notify observers by default.
     */
    public void swapItems(List<ScheduleItem> items) {
        clear();
        addAll(items);
    }

    @Override
    public void onClick(View v) {

        if (mAweClickListenerRef != null) { // for the AWE side to handle
            ScheduleItemVU.Holder holder = (ScheduleItemVU.Holder) v.getTag();
            // A false result from the callbacks is reported to the user with a long toast.
            if (v == holder.addReminderBtn) {
                boolean isHandledOrNoServices = mAweClickListenerRef.onClickAddReminder(holder.scheduleItem);
                if (!isHandledOrNoServices) {
                    Toast.makeText(getContext(), "We are unable to create calendar events on your device.", Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
