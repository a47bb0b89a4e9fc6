/*
 * Expandable list adapter over a list of schedule items: each item is one group, and every group
 * has exactly one child row showing the same item in a different layout. Group and child views are
 * both created by makeView and filled by populateView, which binds text through ScheduleItemVU,
 * wires or hides the add-reminder button and applies subtitle and rating visibility. Group rows
 * also switch expand and collapse icons from isExpanded. setLineup replaces the backing list, and
 * reminder taps come back through onClick to the navigation callbacks.
 */
package com.torlator.aweref.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.R;
import com.torlator.aweref.feedadapters.ResourceInitializer;
import com.torlator.aweref.fragment.helpers.schedule.DailyLineup;
import com.torlator.aweref.populator.ScheduleItemVU;
import com.torlator.images.ImageManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class AweExpandableScheduleAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Weak reference so the adapter does not keep the context alive; makeView and the failure
     * toast read it through get().
     */
    private WeakReference<Context> mContextRef;
    private AweNavigationCallbacksI mAweClickListenerRef;
    private boolean mIsGatingEnabled;
    /**
     * Backing list; group positions index straight into it, and setLineup replaces it wholesale.
     */
    private List<ScheduleItem> mList;

    public AweExpandableScheduleAdapter(Context context, List<ScheduleItem> scheduleList, ImageManager im,
            AweNavigationCallbacksI aweNavigationCallbacks, boolean isGatingEnabled) {
        mContextRef = new WeakReference<Context>(context);
        mAweClickListenerRef = aweNavigationCallbacks;
        mList = scheduleList;
        mIsGatingEnabled = isGatingEnabled;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group's single child is the group's own schedule
        // item.
        return mList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group childPosition is always 0, so group 3 gets id 300 and each
        // group's child id is distinct.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is read back from the view tag, so a new view must come from makeView, which
        // hands a fresh Holder to inflateAndFindViews.
        if (convertView == null) {
            convertView = makeView(R.layout.awe_item_schedule_child, groupPosition, parent);
        }

        ScheduleItemVU.Holder holder = (ScheduleItemVU.Holder) convertView.getTag();
        populateView(convertView, holder, groupPosition, parent);

        return convertView;
    }

    //This adapter will only have one view for the child
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply the positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
            View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = makeView(R.layout.awe_item_schedule_parent, groupPosition, parent);
        }

        ScheduleItemVU.Holder holder = (ScheduleItemVU.Holder) v.getTag();
        populateView(v, holder, groupPosition, parent);

        // These two initializers set the icon visibility: an expanded group shows the collapse
        // icon and hides the expand icon, a collapsed group does the reverse.
        new ResourceInitializer<ImageView>(v, R.id.awe_expand_icon) {
            @Override
            public void initialize(ImageView v) {
                v.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

            }
        };
        new ResourceInitializer<ImageView>(v, R.id.awe_collapse_icon) {
            @Override
            public void initialize(ImageView v) {
                v.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            }
        };

        return v;
    }

    /**
     * Swaps in the lineup's items and notifies the list so every group and child is rebound.
     */
    public void setLineup(DailyLineup lineup) {
        mList = lineup.getItems();
        notifyDataSetChanged();
    }

    /**
     * Each new row gets its own Holder, which inflateAndFindViews fills with that row's subviews.
     */
    private View makeView(int viewLayoutResourceId, int groupPosition, ViewGroup parent) {
        ScheduleItemVU.Holder holder = new ScheduleItemVU.Holder();
        return ScheduleItemVU.inflateAndFindViews(LayoutInflater.from(mContextRef.get()),
                viewLayoutResourceId, null, holder);
    }

    /**
     * Shared by group and child views, with position being the group position; the holder is
     * updated in place so a reminder tap acts on the item currently shown.
     */
    protected void populateView(View v, ScheduleItemVU.Holder holder, int position, ViewGroup parent) {

        ScheduleItem item = mList.get(position);
        holder.scheduleItem = item;
        holder.seasonEpisodeStringId = R.string.season_and_episode_colon;
        ScheduleItemVU.populateTextViews(item, parent, holder);

        // Reminder buttons
        holder.addReminderBtn = v.findViewById(R.id.awe_btn_add_reminder);
        // With gating on, the button is hidden and gets no listener; otherwise the holder goes on
        // the button's tag so onClick can find the item.
        if (holder.addReminderBtn != null) {
            if (mIsGatingEnabled) {
                holder.addReminderBtn.setVisibility(View.GONE);
            } else {
                holder.addReminderBtn.setOnClickListener(this);
                holder.addReminderBtn.setTag(holder);
            }
        }

        // initialize subtitle and rating views
        ScheduleItem asset = (ScheduleItem) getGroup(position);
        // Runs after populateTextViews, so its subtitle and rating text and visibility are what
        // the row finally shows.
        AweScheduleItemInitializer.initialize(v, asset);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mAweClickListenerRef != null) {
            ScheduleItemVU.Holder holder = (ScheduleItemVU.Holder) v.getTag();
            // Only the reminder button is handled; its tag is the Holder that populateView stored
            // on it.
            if (v == holder.addReminderBtn) {
                boolean isHandledOrNoServices = mAweClickListenerRef.onClickAddReminder(holder.scheduleItem);
                // A false result from onClickAddReminder shows a long toast saying calendar events
                // cannot be created.
                if (!isHandledOrNoServices) {
                    Toast.makeText(mContextRef.get(), "We are unable to create calendar events on your device.", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

}
