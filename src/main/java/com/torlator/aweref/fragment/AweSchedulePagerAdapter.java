/*
 * Supplies one ViewPager page per daily lineup, reading the lineup list from a fragment held only
 * through a weak reference, so the count, page and title methods give zero, null or null once that
 * fragment is gone. instantiateItem inflates a schedule list page, fades in its progress view and
 * fills it from the lineup at that position. For expandable lists it keeps at most one group open
 * and reports the open group back to the fragment. Pages with no lineup behind them are remembered
 * as the current view, and the page at the lineup count also as the last view, while getPageTitle
 * formats each page's date in the New York zone.
 */
package com.torlator.aweref.fragment;

import android.animation.ObjectAnimator;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.torlator.aweref.R;
import com.torlator.aweref.fragment.helpers.schedule.DailyLineup;
import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ViewPager pager adapter for daily lineups
 */
public class AweSchedulePagerAdapter extends PagerAdapter {

    /**
     * Weak so the adapter does not keep the fragment alive; every read of it must handle get()
     * returning null.
     */
    private WeakReference<AweScheduleFragment> mFragmentRef;

    public AweSchedulePagerAdapter(AweScheduleFragment frag) {
        mFragmentRef = new WeakReference<AweScheduleFragment>(frag);
    }

    protected AweScheduleFragment getFragment() {
        return mFragmentRef.get();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getCount() {
        AweScheduleFragment frag = getFragment();
        // Zero pages while the fragment is gone; otherwise one page per lineup.
        return (frag == null ? 0 : frag.getLineups().size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Log.d("Scroll",String.format("instantiateItem(%s,%d)",container,position));
        final AweScheduleFragment aweScheduleFragment = mFragmentRef.get();
        View layout = null;
        if (aweScheduleFragment == null) {
            // Returns null with no view added to the container when the fragment has been
            // released.
            return layout;
        }
        LayoutInflater mInflater = aweScheduleFragment.getActivity().getLayoutInflater();
         layout = mInflater.inflate(R.layout.awe_schedule_list, container, false);
        layout.setTag(Integer.valueOf(position));
        container.addView(layout, 0);
        View progressView = layout.findViewById(R.id.awe_progress);
        ObjectAnimator fade = ObjectAnimator.ofFloat(progressView, "alpha", 0f, 1f);
        // The progress view starts fully transparent and becomes fully opaque 1500 ms after
        // start(): 500 ms of delay plus 1000 ms of fade.
        fade.setStartDelay(500L);
        fade.setDuration(1000L);
        fade.start();
        // Build data list (AKA fill episode list)
        final List<DailyLineup> lineups = aweScheduleFragment.getLineups();
        // Three cases: position 0 with no lineups yet, a position that has a lineup, or a position
        // at or past the end. The first and third record this page as mCurrentView, and only
        // position equal to the count also sets mLastView. Example: with 7 lineups, positions 0 to
        // 6 are filled and position 7 becomes both current and last view.
        if (position == 0 && lineups.isEmpty()) {
            // Pager is still initializing; no data in list
            mCurrentView = layout;
        } else if (position < lineups.size()) {
            // There's actually data matching the position selected.
            DailyLineup lineup = lineups.get(position);
            // A null entry in the list leaves the page unfilled.
            if (lineup != null) {
                aweScheduleFragment.fillList(layout, lineup);
            }
        } else {
            
            mCurrentView = layout;
            if (position == lineups.size()) {
                // We're at the very last item in the pager
                mLastView = layout;
            }
        }
        if (AweScheduleFragment.listIsExpandable(aweScheduleFragment.getActivity())) {
            final ExpandableListView listView = (ExpandableListView) layout
                    .findViewById(R.id.awe_schedule_expandable_list);
            // Keep only one group expanded at a time
            ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
                // Starts at -1, meaning no group has yet been expanded through this listener.
                private int priorGroup = -1;

                @Override
                public void onGroupExpand(int newGroup) {
                    if (newGroup != priorGroup) {
                        // Example: expanding group 5 while group 2 is open collapses 2 and
                        // remembers 5; expanding the same group again skips the collapse.
                        listView.collapseGroup(priorGroup);
                        priorGroup = newGroup;
                    }
                    // Runs after collapseGroup, so the -1 that the collapse listener reports for
                    // the prior group is replaced by the new group.
                    aweScheduleFragment.setCurrentExpandedScheduleItem(newGroup);
                }
            };
            ExpandableListView.OnGroupCollapseListener collapseListener = new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int group) {
                    aweScheduleFragment.setCurrentExpandedScheduleItem(-1);
                }
            };
            listView.setOnGroupExpandListener(expandListener);
            listView.setOnGroupCollapseListener(collapseListener);
            // Restores the group saved for this page; expandGroup fires the expand listener above,
            // so priorGroup and the fragment's current item are set as well.
            if (aweScheduleFragment.getExpandedScheduleItemForPage(position) >= 0) {
                listView.expandGroup(aweScheduleFragment.getExpandedScheduleItemForPage(position));
            }
        }
        return layout;
    }

    private View mCurrentView;
    private View mLastView;

    /**
     * The most recent page built with no lineup behind it; null until such a page is instantiated.
     */
    public View getCurrentView() {
        return mCurrentView;
    }
    
    /**
     * The page built at the position equal to the lineup count; null until that page is
     * instantiated.
     */
    public View getLastView() {
        return mLastView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AweScheduleFragment aweScheduleFragment = mFragmentRef.get();
        // The title is null while the fragment is gone.
        String result = null;
        if (aweScheduleFragment == null) {
            return result;
        }

        String format = aweScheduleFragment.getString(R.string.schedule_date_format);
        SimpleDateFormat sf;
        // Fall back to the configuration locale if the locale strings can't be read.
        try {
            String country = aweScheduleFragment.getString(R.string.schedule_date_locale_country);
            String language = aweScheduleFragment.getString(R.string.schedule_date_locale_language);
            sf = new SimpleDateFormat(format, new Locale(language, country));
        } catch (Exception e) {
            sf = new SimpleDateFormat(format,
                    aweScheduleFragment.getResources().getConfiguration().locale);
        }
        // Titles are always formatted in US Eastern time, whatever the device's zone is.
        sf.setTimeZone(TimeZone.getTimeZone("America/New_York"));

        List<DailyLineup> lineups = aweScheduleFragment.getLineups();

        if (position == 0 && lineups.size() == 0) {
            // With no lineups yet, the single page is titled with the fragment's current schedule
            // day.
            return sf.format(aweScheduleFragment.mCurrentScheduleDay);
        } else if (position < lineups.size()) {
            DailyLineup lineup = lineups.get(position);
            return sf.format(lineup.getDate());
        } else if (position == lineups.size()) {
            // We're at the very last item in the pager:
            // show the day after the last lineup.
            DailyLineup schedule = lineups.get(position - 1);
            Date date = schedule.getDate();
            // The one-day step uses the device's default zone while the formatter uses the New
            // York zone. Example: a last lineup dated on the final day of a month gives the first
            // of the next month.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            return sf.format(calendar.getTime());
        }
        // Positions beyond the page after the last lineup get an empty title.
        return "";
    }

}
