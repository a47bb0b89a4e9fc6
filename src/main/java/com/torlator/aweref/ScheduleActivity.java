/*
 * Schedule screen in the navigation drawer. On first creation it adds an AweScheduleFragment for
 * no set date in the "eastern" time zone. The fragment also gets a factory that returns an
 * expandable or a flat list builder. Both builders create adapters that share the activity's
 * navigation callbacks and the gating flag. A schedule page event is posted on resume only when
 * the analytics manager accepts it as the latest page view.
 */
package com.torlator.aweref;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.adapters.AweExpandableScheduleAdapter;
import com.torlator.aweref.adapters.AweScheduleAdapter;
import com.torlator.aweref.fragment.AweScheduleFragment;
import com.torlator.aweref.fragment.helpers.schedule.ExpandableScheduleListBuilder;
import com.torlator.aweref.fragment.helpers.schedule.NonExpandableScheduleListBuilder;
import com.torlator.aweref.fragment.helpers.schedule.ScheduleListBuilder;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;
import com.torlator.tools.Log;

import java.util.Date;

public class ScheduleActivity extends AweActivityWithNavDrawer
{
	private static final String FRAG_SCHEDULE = "schedule";

	private IocContainer mIocContainer;
	private AweNavigationCallbacksI mCallbacks;
	private String mCurrentTimeZoneAbbr;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Fetched before super.onCreate so the builder factory below can read GatingConfig from
		// it.
		mIocContainer = IocContainerManager.getInstance().getIocContainer();

		Log.d("Rotation", String.format("%s.%s", this.getClass(), "onCreate()"));
		super.onCreate(savedInstanceState);

		updateActionBarTitle(R.string.menu_schedule, true);

		// The date stays null, so the fragment is given no specific date.
		Date currentDate = null;
		mCurrentTimeZoneAbbr = "eastern";

		if(savedInstanceState == null)
		{
			AweScheduleFragment fragment = AweScheduleFragment.newInstance(currentDate, mCurrentTimeZoneAbbr);
			// These callbacks are captured by both adapter types, so list item actions go through
			// the same navigation handler.
			mCallbacks = getNavigationCallbacks();
			fragment.setScheduleListBuilders(new AweScheduleFragment.ScheduleListBuilders()
			{
				@Override
				public ScheduleListBuilder getBuilder(boolean expanding)
				{
					// Read on each getBuilder call, so each new builder uses the current gating
					// setting.
					boolean isGatingEnabled = mIocContainer.get(GatingConfig.class).isGatingEnabled();
					// expanding picks the expandable list view and its adapter; otherwise the flat
					// awe_schedule_list with an ArrayAdapter is used.
					return expanding ?
							new ExpandableScheduleListBuilder(R.id.awe_schedule_expandable_list, isGatingEnabled){
								@Override
								protected AweExpandableScheduleAdapter createAdapter(){
									return new AweExpandableScheduleAdapter(getContext(), getLineup().getItems(), getImageManager(), mCallbacks, getIsGatingEnabled());
								}
							}:
							new NonExpandableScheduleListBuilder(R.id.awe_schedule_list, isGatingEnabled){
								@Override
								protected ArrayAdapter<ScheduleItem> createAdapter(){
									return new AweScheduleAdapter(getContext(), getLineup().getItems(), getImageManager(), mCallbacks, getIsGatingEnabled());
								}
							};
				}
			});
			// add runs only on a fresh start; after recreation the fragment manager brings the
			// fragment back.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment, FRAG_SCHEDULE).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
    	// Posting depends on setLastPageViewEvent returning true. NavigationCallbacks resets that
    	// event to null before opening web and player screens.
    	if(getAweApplication().getAnalyticsManager().setLastPageViewEvent(Analytics.SCHEDULE_PAGE)) {
    			
			Bundle vars = new Bundle();
			vars.putString("AWEAnalyticsContentHub", "SCHEDULE");
			Analytics.setPageLevelVars(vars);
			Analytics.post(Analytics.SCHEDULE_PAGE, vars);
    	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_schedule, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch)
	{
		// Passes every argument unchanged to the default search handling.
		super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
	}

	@Override
	protected NavDrawerActivityConfig getNavDrawerConfiguration()
	{
		NavDrawerActivityConfig navConfig = new NavDrawerActivityConfig();
		// Uses the schedule layout and hide-list and marks the schedule entry as selected in the
		// drawer.
		navConfig.setActionMenuItemsToHideWhenDrawerOpen(getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_schedule));
		navConfig.setMainLayout(R.layout.awe_activity_schedule);
		navConfig.setSelectedId(R.string.menu_schedule);
		return navConfig;
	}
}
