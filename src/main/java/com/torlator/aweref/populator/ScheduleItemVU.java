/*
 * Static helpers that bind a ScheduleItem onto a holder of text views, separate from the asset
 * populators. inflateAndFindViews either fills the holder the caller passes or creates a new one.
 * The holder's findViews reads the time pattern from resources into dateFormat. populateTextViews
 * then formats the air time with that pattern, so findViews has to run before any populate call.
 */
package com.torlator.aweref.populator;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ScheduleItemVU {

    /**
     * A caller-supplied holder is filled in place, so the caller keeps the same object; with null
     * a fresh one is made. Either way it ends up as the container's tag.
     */
    public static View inflateAndFindViews(LayoutInflater inflater,
                                           int layoutRes,
                                           ViewGroup parentContainer,
                                           Holder holder) {
        View container = inflater.inflate(layoutRes, parentContainer, false);
        if(holder == null){
            holder = new Holder();
        }
        holder.findViews(container);
        container.setTag(holder);
        return container;
    }

    /**
     * Passes emptyHides as false, so whitespace-only text stays visible; null or empty text is
     * still hidden.
     */
    public static void populateTextViews(final ScheduleItem scheduleItem, final View container, final Holder holder) {
        populateTextViews(scheduleItem, container, holder, false);
    }

    /**
     * container is not read. title gets the show title and subTitle the item's own title.
     */
    public static void populateTextViews(final ScheduleItem scheduleItem, final View container, final Holder holder, final boolean emptyHides) {

        // TODO: Incorporate full series texts for full series (episode is null)
        setTextViewText(holder.title, scheduleItem.getShowTitle(), emptyHides);
        setTextViewText(holder.subTitle, scheduleItem.getTitle(), emptyHides);
        setTextViewText(holder.contentDescription, scheduleItem.getDescription(), emptyHides);
        // holder.dateFormat must already be set, because a SimpleDateFormat built from a null
        // pattern throws NullPointerException.
        setTextViewText(holder.airTime, getFormattedTime(holder.dateFormat, scheduleItem.getAirTimeGmt()), emptyHides);
    }

    /**
     * DateFormat.format accepts a Number as epoch milliseconds, so utcTime must be in ms, not
     * seconds. The result is rendered in US Eastern time whatever the device zone is.
     */
    public static String getFormattedTime(String format, long utcTime) {
        // A new formatter is built on each call, as SimpleDateFormat is not thread-safe. For
        // example, pattern "HH:mm" with utcTime 0 yields "19:00", since New York was five hours
        // behind UTC at the epoch.
        SimpleDateFormat justTheTimeFormat = new SimpleDateFormat(format);
        justTheTimeFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return justTheTimeFormat.format(utcTime);
    }

    /**
     * Same rule as the asset populators: null or empty text always hides the view, and
     * whitespace-only text hides it only when emptyHides is true.
     */
    protected static void setTextViewText(TextView tv, String text, boolean emptyHides) {
        if (tv != null) {
            if (TextUtils.isEmpty(text) || (TextUtils.isEmpty(text.replaceAll("\\s", "")) && emptyHides)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    protected static void setTextVisibilityState(View v, int visibilityState) {
        if (v != null) {
            v.setVisibility(visibilityState);
        }
    }

    public static class Holder {

        public ScheduleItem scheduleItem;
        public TextView title;
        public TextView subTitle;
        public TextView airTime;
        public TextView availability;
        public TextView rating;
        public TextView contentDescription;
        public TextView episodeAndDate;
        public TextView episode;
        public TextView parentContainerTitle;
        public View addReminderBtn;
        /**
         * Filled from R.string.schedule_time_format in findViews. availability, episodeAndDate,
         * episode, scheduleItem and seasonEpisodeStringId are not set by findViews and keep their
         * defaults unless the caller assigns them.
         */
        public String dateFormat;
        public int seasonEpisodeStringId = 0;

        protected void findViews(View container) {
            addReminderBtn = container.findViewById(R.id.awe_btn_add_reminder);
            title = container.findViewById(R.id.awe_txt_title);
            subTitle = container.findViewById(R.id.awe_txt_sub_title);
            parentContainerTitle = container.findViewById(R.id.awe_parent_container_title);
            contentDescription = container.findViewById(R.id.awe_txt_content_description);
            rating = container.findViewById(R.id.awe_txt_rating);
            airTime = container.findViewById(R.id.awe_txt_air_time);
            // Reads the pattern through the container's own context, so it follows that context's
            // resource configuration.
            dateFormat = container.getContext().getResources().getString(R.string.schedule_time_format);
            container.setTag(this);
        }
    }

}
