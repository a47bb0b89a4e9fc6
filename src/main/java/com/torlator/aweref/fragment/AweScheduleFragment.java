/*
 * Shows a multi-day broadcast schedule as swipeable pages, one per day, with a title indicator
 * bound to the pager. onCreate pulls the schedule configuration, request, endpoint and API adapter
 * from the IoC container and builds the loader callbacks. onActivityCreated starts the loader. On
 * success, the callbacks turn the returned date-to-items map into a sorted list of DailyLineup
 * objects, refresh the pager and indicator, and choose the starting page. fillList fills one page
 * view through a list builder chosen by the expandable-list resource flag. The current page,
 * scroll position, day count and per-page expanded group survive recreation through
 * onSaveInstanceState and processArgs, and a time zone change clears the lineups and restarts the
 * same loader.
 */
package com.torlator.aweref.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.torlator.awe.api.adapter.ScheduleApiAdapter;
import com.torlator.awe.api.endpoint.ScheduleEndpoint;
import com.torlator.awe.api.loader.ScheduleLoader;
import com.torlator.awe.api.loader.callbacks.ScheduleLoaderCallbacks;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.awe.timezone.TimeZoneChangeListener;
import com.torlator.aweref.R;
import com.torlator.aweref.fragment.helpers.schedule.DailyLineup;
import com.torlator.aweref.fragment.helpers.schedule.DefaultExpandableScheduleListBuilder;
import com.torlator.aweref.fragment.helpers.schedule.DefaultNonExpandableScheduleListBuilder;
import com.torlator.aweref.fragment.helpers.schedule.ScheduleList;
import com.torlator.aweref.fragment.helpers.schedule.ScheduleListBuilder;
import com.torlator.aweref.ui.ioc.ScheduleConfiguration;
import com.torlator.aweref.view.pager.BetterViewPager;
import com.torlator.log.Logger;
import com.torlator.ui.brfont.BRFontTextView;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Listens for page changes so that selecting today's page can trigger the one-time hour scroll,
 * and listens for time zone changes so that a new zone reloads the schedule.
 */
public class AweScheduleFragment extends AweFragment implements
	ViewPager.OnPageChangeListener, TimeZoneChangeListener {
	
	/**
	 * A value of -1 means no page was restored, so initializeSchedule searches the lineups for
	 * today instead of reselecting a saved page.
	 */
	private int mCurrentPage = -1;
	/**
	 * Maps a page index to the group index expanded on that page. It is declared as a HashMap
	 * because it is stored in the saved state as a Serializable.
	 */
	private HashMap<Integer, Integer> mExpandedScheduleItemMap = new HashMap<Integer, Integer>();
	/**
	 * First visible list position read back from saved state. scrollToCurrentTime applies it only
	 * when it is above zero, then resets it to 0 so it is applied once.
	 */
	private int mCurrentTime;
	
	private static final Logger LOGGER = new Logger(AweScheduleFragment.class);
	/**
	 * Converts epoch milliseconds from Calendar into the epoch seconds that the request's start
	 * and end times take.
	 */
	private static final long MILLISECONDS_PER_SECOND = 1000;
	/**
	 * The same id is passed to initLoader and restartLoader, so a restart replaces this loader
	 * rather than adding a second one.
	 */
	private static final int LOADER_FULL_SCHEDULE = 55;
	private static final String ARG_CURRENT_DATE = "current_date";
	private static final String ARG_NEXT_START_DAY_COUNT = "next_start_day_count";
	private static final String ARG_LOADED_SCHEDULES = "loaeded_schedules";
	private static final String ARG_TIME_ZONE = "time_zone";
	private static final String ARG_CURRENT_PAGE = "argCurrentPage";
	private static final String ARG_CURRENT_TIME = "argCurrentTime";
	private static final String ARG_EXPANDED_SCHEDULE_ITEM_MAP = "expanded_schedule_item_map";
    
	Date mCurrentScheduleDay;
	private BRFontTextView mErrorMessage;
    private String mTimeZone;
    int mMaxDaysForward;
    private ScheduleConfiguration mScheduleConfiguration;
    /**
     * Created lazily by getLineups. Code here reads it through that method, because the field
     * itself can still be null.
     */
    List<DailyLineup> mLineups;
    /**
     * Reset to 0 when the time zone changes and carried through the saved state.
     */
    int mNextStartDayCount;
    private ScheduleListBuilders mScheduleListBuilders;
    private BetterViewPager mViewPager;
	private TitlePageIndicator mTitleIndicator;
	private PagerAdapter mPagerAdapter;
	/**
	 * Index of today's lineup, set only by the date search in initializeSchedule. When a saved
	 * page is restored instead, it keeps its previous value, which starts at 0.
	 */
	private int mCurrentDayPosition; // the position of the day you are on.
	private MyScheduleLoaderCallbacks mScheduleCallbacks;
	/**
	 * Limits the hour auto-scroll to a single run per fragment instance: the first selection of
	 * today's page.
	 */
	private boolean mHasSetCurrentDay = false;
	
	/**
	 * Only the time zone goes into the arguments. processArgs falls back to defaults for the other
	 * keys: page -1, scroll position 0, day count 0, and an empty expanded-group map.
	 */
	public static AweScheduleFragment newInstance(Date currentDate, String timeZone) {
		AweScheduleFragment frag = new AweScheduleFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TIME_ZONE, timeZone);
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * If this is never called, getScheduleListBuilders falls back to the default builders. A later
	 * call replaces whichever builders were in use, for pages filled from then on.
	 */
	public void setScheduleListBuilders(ScheduleListBuilders builders){
		mScheduleListBuilders = builders; 
	}

    /**
     * private ScheduleScroller that moves the list to the current hour.
     */
    private ScheduleScroller mScrollingAction = new ScheduleScroller() {
        // Selects the first item whose air hour, read in US Eastern time, is at or after the current Eastern hour.
        // With the clock at 14:10 and items at 13:00 and 14:30, index 1 is selected. If no item
        // qualifies, the selection is left unchanged.
        public void adjustHour(ScheduleList schedule) {
            adjustHour(schedule.getListView());
        }

        // Groups of an expandable adapter are read through getGroupCount and getGroup; any other
        // adapter is read through getCount and getItem. Entries must be ScheduleItem instances for
        // the casts to succeed, and null entries are skipped.
        public void adjustHour(ListView list) {
            // Only hours are compared, and minutes are ignored on both sides. At 14:00, an item
            // airing at 14:59 still qualifies.
            int hour = getHour();
            // A single Calendar is reused for every item and reset with setTimeInMillis, which
            // reads getAirTimeGmt as epoch milliseconds.
            Calendar showTime = Calendar.getInstance(
                    TimeZone.getTimeZone("America/New_York"),
                    Locale.getDefault());

            LOGGER.dFormat("Adjusting the hour: %d", hour);

            ListAdapter adapter = list.getAdapter();
            if (adapter instanceof BaseExpandableListAdapter) {
                for (int s = 0; s < ((BaseExpandableListAdapter) adapter)
                        .getGroupCount(); s++) {
                    ScheduleItem schedule = (ScheduleItem) ((BaseExpandableListAdapter) adapter)
                            .getGroup(s);
                    if (schedule != null) {
                        showTime.setTimeInMillis(schedule.getAirTimeGmt());
                        if (showTime.get(Calendar.HOUR_OF_DAY) >= hour) {
                            LOGGER.dFormat("Setting selection to hour: %d", s);
                            list.setSelection(s);
                            break;
                        }
                    }
                }
            } else if (adapter instanceof ListAdapter) {
                for (int s = 0; s < adapter.getCount(); s++) {
                    ScheduleItem schedule = (ScheduleItem) adapter
                            .getItem(s);
                    if (schedule != null) {
                        showTime.setTimeInMillis(schedule.getAirTimeGmt());
                        if (showTime.get(Calendar.HOUR_OF_DAY) >= hour) {
                            LOGGER.dFormat("Setting selection to hour: %d", s);
                            list.setSelection(s);
                            break;
                        }
                    }
                }
            } else {
                // Reached only when the adapter is null, since any non-null adapter returned by a
                // ListView is a ListAdapter.
                LOGGER.dFormat(
                        "moveScheduleToHour(%s,%d): adapter type not recognized (%s)",
                        list, hour, adapter);
            }
        }

        private int getHour() {
            return Calendar.getInstance(TimeZone.getTimeZone("America/New_York"),
                    Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// Saved state takes priority when present, so values written in onSaveInstanceState
    	// override the creation arguments when the fragment is recreated.
    	processArgs(savedInstanceState == null ? getArguments()
                : savedInstanceState); 
    	mMaxDaysForward = getResources().getInteger(R.integer.schedule_max_days_forward);
    	mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_schedule,
    			container, false);
    	// mScheduleConfiguration is assigned in onCreate, which the fragment lifecycle runs before
    	// onCreateView.
    	Scroller pagerScroller = mScheduleConfiguration
                .getScheduleViewPagerScroller(getActivity());
    	mPagerAdapter = new AweSchedulePagerAdapter(this);
    	mViewPager = (BetterViewPager) mRoot.findViewById(R.id.view_pager);
        mViewPager.setScroller(pagerScroller);
        mViewPager.setAdapter(mPagerAdapter);
        mTitleIndicator = (TitlePageIndicator) mRoot
                .findViewById(R.id.page_indicator);
        // Page changes reach onPageSelected through the indicator, which is bound to the pager
        // just above and forwards the pager's page events to this listener.
        mTitleIndicator.setViewPager(mViewPager);
        mTitleIndicator.setOnPageChangeListener(this);
        mErrorMessage = (BRFontTextView) mRoot.findViewById(R.id.awe_error);
    	return mRoot;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IocContainer container = IocContainerManager.getInstance()
                .getIocContainer();
        mScheduleConfiguration = container.get(ScheduleConfiguration.class);
        ScheduleRequest scheduleRequest = container
                .get(ScheduleRequest.class);
        ScheduleEndpoint endpoint = container
                .get(ScheduleEndpoint.class);
        ScheduleApiAdapter adapter = container
                .get(ScheduleApiAdapter.class);
        // Built once per fragment instance, with the current activity as the loader context.
        mScheduleCallbacks = new MyScheduleLoaderCallbacks(getActivity(),
                scheduleRequest, endpoint, adapter);

    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with this id and delivers its last result, for
		// example across a configuration change. Only restartLoader in onTimeZoneChanged forces a
		// fresh load.
		getLoaderManager().initLoader(LOADER_FULL_SCHEDULE, null, mScheduleCallbacks);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The zone is saved from the field, not the arguments, because onTimeZoneChanged may have
        // replaced it.
        outState.putString(ARG_TIME_ZONE, mTimeZone);
    	 
    	outState.putInt(ARG_CURRENT_PAGE, mCurrentPage);
    	// Only the child whose tag equals the current page index as an Integer supplies the scroll
    	// position. If no child matches, ARG_CURRENT_TIME is not written, and processArgs later
    	// reads it back as 0.
    	for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View view = mViewPager.getChildAt(i);
            if (view == null) {
                LOGGER.dFormat(
                        "WARNING: ViewPager has no View at index %d", i);
            } else if (Integer.valueOf(mCurrentPage).equals(view.getTag())) {
                LOGGER.d("present View located");
                // The list id follows listIsExpandable, the same flag getScheduleListBuilder uses
                // to pick the builder, so the lookup finds the list that was built.
                ListView list = (ListView) view
                        .findViewById(listIsExpandable(getActivity()) ? R.id.awe_schedule_expandable_list
                                : R.id.awe_schedule_list);
                int pos = list.getFirstVisiblePosition();
                outState.putInt(ARG_CURRENT_TIME, pos);
            }
        }
    	
   	 	outState.putInt(ARG_NEXT_START_DAY_COUNT, mNextStartDayCount);
   	 	outState.putSerializable(ARG_EXPANDED_SCHEDULE_ITEM_MAP, mExpandedScheduleItemMap);

    }
	
	private void processArgs(Bundle args) {
        mCurrentScheduleDay = new Date(args.getLong(ARG_CURRENT_DATE));
        mNextStartDayCount = args.getInt(ARG_NEXT_START_DAY_COUNT, 0);
    	mTimeZone = args.getString(ARG_TIME_ZONE);
    	// The cast is unchecked. A missing entry gives null, which is replaced below so that later
    	// put and get calls never meet a null map.
    	mExpandedScheduleItemMap=(HashMap<Integer, Integer>) args.getSerializable(ARG_EXPANDED_SCHEDULE_ITEM_MAP);
    	if(mExpandedScheduleItemMap == null){
    		mExpandedScheduleItemMap = new HashMap<Integer, Integer>();
    	}
    	mCurrentPage = args.getInt(ARG_CURRENT_PAGE, -1);
    	mCurrentTime = args.getInt(ARG_CURRENT_TIME, 0);
    }

	/**
	 * Midnight today in US Eastern time is the boundary for finding today's lineup.
	 */
	private void initializeSchedule() {
		
		/* set up calendars and today */
		Calendar scheduleDay = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), Locale.getDefault());
		// Zeroing the time fields moves the calendar to the start of the current Eastern day.
		scheduleDay.set(Calendar.HOUR_OF_DAY, 0);
		scheduleDay.set(Calendar.MINUTE, 0);
		scheduleDay.set(Calendar.SECOND, 0);
		scheduleDay.set(Calendar.MILLISECOND, 0);
		// Reused for each lineup's date in the search below.
		Calendar showDate = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), Locale.getDefault());

		// If the current page is set then set that as the current view
		if (mCurrentPage != -1) {
            // onPageSelected is called directly as well. Setting the item the pager already shows
            // raises no page event, yet mCurrentPage and the hour check still have to run.
            mTitleIndicator.setCurrentItem(mCurrentPage);
            onPageSelected(mCurrentPage);
            // The saved scroll position is applied after 400 ms so that the pager has had a chance
            // to lay out its children. Otherwise scrollToCurrentTime would find no tagged page to
            // scroll.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCurrentTime();
                }
            }, 400);
        } else {

            // Lineups have already been sorted in onComplete, so the first one dated at or after
            // Eastern midnight is today or the nearest later day. With yesterday, today and
            // tomorrow at indices 0, 1 and 2, index 1 is chosen. If none qualifies, no page is
            // selected.
            for (int i = 0; i < getLineups().size(); i++) {
                DailyLineup line = getLineups().get(i);
                if(line != null){
                    showDate.setTime(line.getDate());

                    /* Does the current lineup's date fall on or after scheduleDay? If so, we've found today */
                    if (!showDate.before(scheduleDay)) {
                        mTitleIndicator.setCurrentItem(i);
                        mCurrentDayPosition = i;
                        onPageSelected(i);
                        break;
                    }
                }
            }
        }

	}
	
	/**
	 * Restores the saved first visible position on the current page's list. Because mCurrentTime
	 * is reset to 0, a second call does nothing.
	 */
	private void scrollToCurrentTime(){
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View view = mViewPager.getChildAt(i);
            if (view == null) {
                LOGGER.dFormat(
                        "WARNING: ViewPager has no View at index %d", i);
            } else if (Integer.valueOf(mCurrentPage).equals(view.getTag())) {
                LOGGER.dFormat("present View located");
                ListView list = (ListView) view
                        .findViewById(listIsExpandable(getActivity()) ? R.id.awe_schedule_expandable_list
                                : R.id.awe_schedule_list);
                if(list != null && mCurrentTime > 0){
                    list.setSelection(mCurrentTime);
                    mCurrentTime=0;
                }
            }
        }
	}
	
	/**
	 * msg is a string resource id. The pager and indicator are hidden, so only the error text
	 * shows.
	 */
	private void loadFailed(int msg){
		mTitleIndicator.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		mErrorMessage.setText(getString(msg));
		mErrorMessage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
        // mCurrentPage is updated before the view search. Saved state and
        // setCurrentExpandedScheduleItem then use the new page even when its view is not yet
        // attached.
        mCurrentPage = position;
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View view = mViewPager.getChildAt(i);
            if (view == null) {
                LOGGER.dFormat(
                        "WARNING: ViewPager has no View at index %d", i);
            } else if (Integer.valueOf(position).equals(view.getTag())) {
                LOGGER.d("present View located");
                ListView list = (ListView) view
                        .findViewById(listIsExpandable(getActivity()) ? R.id.awe_schedule_expandable_list
                                : R.id.awe_schedule_list);
                if (list == null) {
                    LOGGER.d("WARNING: no ListView found in visible page");
                } else if(position == mCurrentDayPosition && !mHasSetCurrentDay){
                	mHasSetCurrentDay = true;
                    getScrollingAction().adjustHour(list);
                }
            }
        }
	}

	public void onTimeZoneChanged(final String newTimeZoneAbbr) {
		// Zones are compared ignoring case, so the same zone in different case triggers no reload.
		if(!newTimeZoneAbbr.equalsIgnoreCase(mTimeZone)){
			mTimeZone = newTimeZoneAbbr;
			mNextStartDayCount = 0;
			// Clearing the lineups and notifying the adapter before the restart stops the pager
			// from showing the old zone's days while the reload runs.
			getLineups().clear();
			mPagerAdapter.notifyDataSetChanged();
			getLoaderManager().restartLoader(LOADER_FULL_SCHEDULE, null, mScheduleCallbacks);
		}

	}
	
	 /**
	  * Sets the request's time window from the outer fragment's configuration before the base
	  * class creates the loader, and drives the fragment's views when loading finishes.
	  */
	 private class MyScheduleLoaderCallbacks extends
     	ScheduleLoaderCallbacks {

		 	public MyScheduleLoaderCallbacks(Context context,
		 			ScheduleRequest scheduleRequest, ScheduleEndpoint scheduleEndpoint,
		 			ScheduleApiAdapter scheduleApiAdapter) {
		 		super(context, scheduleRequest, scheduleEndpoint, scheduleApiAdapter);
		 	}
		 	
		 	/**
		 	 * The request spans from Eastern midnight today to the last second of the final day, in
		 	 * epoch seconds. With numDays = 3 and a start of day D at 00:00:00, the end is D+2 at
		 	 * 23:59:59. If numDays is 0 or less, exactly one day is requested.
		 	 */
		 	@Override
			public ScheduleLoader onCreate(int id, Bundle args) {
				
				//set the date as the beginning of the day since we want to start the loader at the beginning
				// of the current day, in US Eastern time.
				Calendar date = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), Locale.getDefault());
			    date.set(Calendar.HOUR_OF_DAY, 0);
				date.set(Calendar.MINUTE, 0);
				date.set(Calendar.SECOND, 0);
				date.set(Calendar.MILLISECOND, 0);
				
				// Midnight is a whole second, so the integer division to epoch seconds loses
				// nothing.
				long timeDayBegins = date.getTimeInMillis() / MILLISECONDS_PER_SECOND;			    
				
				mRequest.setStartTime(timeDayBegins);
				
				int numDays = mScheduleConfiguration.getNumScheduleDays();
				
				long timeLastDayEnds;
				
				/*
				 * Track the current day, then find the last second of the very last day
				 * to load. 
				 */
				
				if(numDays > 0){
					// Adding whole days and then stepping back one second gives the final second
					// of the last day. Calendar.DATE arithmetic keeps local midnight, so a 23- or
					// 25-hour daylight-saving day still ends at 23:59:59.
					date.add(Calendar.DATE, numDays);
					date.add(Calendar.SECOND, -1);
					timeLastDayEnds = date.getTimeInMillis() / MILLISECONDS_PER_SECOND;
				} else {
					date.add(Calendar.DATE, 1);
					date.add(Calendar.SECOND, -1);
					timeLastDayEnds = date.getTimeInMillis() / MILLISECONDS_PER_SECOND;
				}
				
				mRequest.setEndTime(timeLastDayEnds);
				return super.onCreate(id, args);
			}
		 	
		 	@Override
		 	public void onLoading(ScheduleLoader loader) {				
				// interface method - no op
			}
		 	
		 	@Override
		 	public void onComplete(ScheduleLoader loader, boolean successful, AweResponse<Map<Date, List<ScheduleItem>>> response) {

                if (successful) {
                    // A successful load whose data is absent is treated as an empty schedule, not
                    // as an error.
                    if (response != null && response.getData().isPresent()) {

                        LOGGER.d("Loaded Schedule.");
                        // Cleared before refilling, so a repeated delivery replaces the lineups
                        // instead of appending to them.
                        getLineups().clear();
                        
                        mTitleIndicator.setVisibility(View.VISIBLE);
                		mViewPager.setVisibility(View.VISIBLE);
                		mErrorMessage.setVisibility(View.GONE);
                		
                		Map<Date, List<ScheduleItem>> scheduleList = response.getData().getObject();
                        Set<Date> dates = scheduleList.keySet();
                        
                        // The map's key order is not relied on; the sort below sets the page
                        // order.
                        for (Date date : dates) {
							List<ScheduleItem> schedule = scheduleList.get(date);
	                        getLineups()
	                                .add(new DailyLineup(date,
	                                        schedule));
						}
	                        
                        // The sort has to come before the notifications and initializeSchedule,
                        // because page index i shows lineup i and the today search expects date
                        // order.
                        Collections.sort(getLineups());
                        mPagerAdapter.notifyDataSetChanged();
                        mTitleIndicator.notifyDataSetChanged();
                        
                        // Runs after both adapters are notified, so the indicator can select a
                        // page index that now exists.
                        initializeSchedule();
                        loader.abandon();
                        
                        // findViewById returns the first matching descendant of the pager, so this
                        // reveals that page's list holder and hides its progress view.
                        showPageContent(mViewPager);

                    } else {
                        // failed to load.
                        LOGGER.e("Coudn't load Schedule.");
                       // Success with no data shows the empty-schedule message. A failed load,
                       // below, shows the error message instead.
                       loadFailed(R.string.empty_schedules);
                    }
                } else {
                    LOGGER.d("Loader complete, not success");
                    loadFailed(R.string.error_in_schedules);
                }
            }
		 	
		 	@Override
			public void onReset(ScheduleLoader loader) {
				LOGGER.d("resetting Loader ...");
			}

     }
	 
	/**
	 * Builds one page's list from a lineup and then reveals it. Nothing is built while the
	 * activity is finishing, and the page keeps its progress view.
	 */
	void fillList(View view, DailyLineup lineup) {
		LOGGER.d("fillList()");
		if (getActivity().isFinishing()) {
			LOGGER.w("Activity is finishing when attempting to schedule.");
		} else {
			// Each call gets a builder from getScheduleListBuilder and configures it fully before
			// build; the default builders hand out a new instance every time.
			getScheduleListBuilder()
					.setEmptyView(view.findViewById(R.id.awe_empty))
					.setView(view).setLineup(lineup)
					.setContext(getActivity())
					.setCallbacks(getAweActivity().getNavigationCallbacks())
					.setImageManager(getImageManager()).setVisibility(View.VISIBLE)
					.build();

			showPageContent(view);
		}
	}
	
	/**
	 * Accepts null. The progress view is hidden only when a list holder is found, and the
	 * awe_progress view is then expected to exist in the same page.
	 */
	private void showPageContent(View pageViewRoot) {
        if (pageViewRoot != null) {
            View listHolder = pageViewRoot
                    .findViewById(R.id.awe_schedule_layout);
            if (listHolder != null) {
                listHolder.setVisibility(View.VISIBLE);
                pageViewRoot.findViewById(R.id.awe_progress).setVisibility(
                        View.GONE);
            }
        }
    }
	
	private ScheduleScroller getScrollingAction() {
        return mScrollingAction;
    }
	
	public interface ScheduleScroller {
        public void adjustHour(ScheduleList schedule);

        public void adjustHour(ListView list);
    }
	
	/**
	 * Creates the list on first use, so callers always receive a non-null, shared list that
	 * onComplete and onTimeZoneChanged clear in place.
	 */
	public List<DailyLineup> getLineups() {
		if (mLineups == null)
		 mLineups =  new ArrayList<DailyLineup>();
		return mLineups;
	}

	/**
	 * @param lineups the daily lineups to set
	 */
	private void setDailyLineups(List<DailyLineup> lineups) {
		mLineups = lineups;
	}
	
	public interface ScheduleListBuilders {
		public ScheduleListBuilder getBuilder(boolean expandable);
	}
	
	private ScheduleListBuilder getScheduleListBuilder(){
		
		// The expandable choice is made again on each call from the activity's resources.
		return getScheduleListBuilders().getBuilder(listIsExpandable(getActivity()));
	}
	
	private ScheduleListBuilders getScheduleListBuilders(){
		//Set up the default version
		if(mScheduleListBuilders==null)
			mScheduleListBuilders = defaultScheduleListBuilders;
		return mScheduleListBuilders;
		 
	}
	
	/**
	 * Reads the gating flag from the IoC container on every call, so each new builder picks up the
	 * current setting.
	 */
	private static final ScheduleListBuilders defaultScheduleListBuilders = new ScheduleListBuilders() {
		public ScheduleListBuilder getBuilder(boolean expandable) {
			boolean gatingEnabled = IocContainerManager.getInstance()
					.getIocContainer().get(GatingConfig.class)
					.isGatingEnabled();
			ScheduleListBuilder listBuilder;
			if (expandable)

				listBuilder = new DefaultExpandableScheduleListBuilder(
						gatingEnabled);
			else
				listBuilder = new DefaultNonExpandableScheduleListBuilder(
						gatingEnabled);
			return listBuilder;
		}
	};
	
	/**
	 * A null or finishing activity yields false, which selects the non-expandable list id and
	 * builder.
	 */
	public static boolean listIsExpandable(Activity activity) {
		return (activity != null && !activity.isFinishing()) ? activity
				.getResources().getBoolean(R.bool.listIsExpandable) : false;
	}

	
	  /** Sets/Updates the current expanded group */
    public void setCurrentExpandedScheduleItem(int currentExpandedGroup) {
        // Keyed by the page current at call time. A second call for the same page replaces the
        // earlier group.
        mExpandedScheduleItemMap.put(mCurrentPage, currentExpandedGroup);
    }

    /** Grab the group expanded for the given page */
    public int getExpandedScheduleItemForPage(int page) {
        // Returns -1 when no group has been recorded for the page, which also avoids unboxing a
        // null.
        return mExpandedScheduleItemMap.get(page) == null ? -1
                : mExpandedScheduleItemMap.get(page);
    }

}
