/*
 * Supplies an action-bar view that shows a read-only label naming the schedule time zone. Each
 * onCreateActionView call inflates a fresh layout and keeps its root and label in fields. It then
 * picks the zone name from an integer resource and returns the root, made non-clickable.
 */
package com.torlator.awe.timezone;

import android.content.Context;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlator.awe.R;

public class AweTimeZoneView extends ActionProvider {

	private View mActionViewRoot;
	private TextView mViewTimeZone;
	private Context mContext;

	public AweTimeZoneView(Context context) {
		super(context);
		mContext = context;
	}

	@Deprecated
	@Override
	public View onCreateActionView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActionViewRoot = inflater.inflate(R.layout.awe_ap_time_zone, null);
		mViewTimeZone = (TextView) mActionViewRoot.findViewById(R.id.nbc_schedule_time_zone);

		// name of time zone is determined by resource, given as a UTC offset in hours.
		String stringTimeZone = "";
		// Only the offsets -5 to -8 have a case; for any other value the label is set to an empty
		// string.
		switch (mContext.getResources().getInteger(R.integer.schedules_timezone)) {
			case -5:
				stringTimeZone = mContext.getString(R.string.tz_eastern);
				break;
			case -6:
				stringTimeZone = mContext.getString(R.string.tz_central);
				break;
			case -7:
				stringTimeZone = mContext.getString(R.string.tz_mountain);
				break;
			case -8:
				stringTimeZone = mContext.getString(R.string.tz_pacific);
				break;
		}
		mViewTimeZone.setText(stringTimeZone);
		mActionViewRoot.setClickable(false);
		return mActionViewRoot;
	}
}
