/*
 * Builds a ReminderLowerThird from an asset id picked out of the "thirdpartyIds" array, text,
 * detail, start and duration from "reminderData", a required image and required times. The start
 * string becomes epoch milliseconds, and every failure, including a bad date, surfaces as
 * JSONException so callers handle one exception type.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.awe.data.entity.lowerthird.ReminderInfo;
import com.torlator.awe.data.entity.lowerthird.ReminderLowerThird;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderLowerThirdApiAdapterV5 extends BaseLowerThirdApiAdapterV5<ReminderLowerThird> {
	private static final String START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	private ImageInfoApiAdapter mImageInfoApiAdapter;
	
	public ReminderLowerThirdApiAdapterV5(ImageInfoApiAdapter imageInfoApiAdapter) {
		mImageInfoApiAdapter = imageInfoApiAdapter;
	}

	@Override
	public ReminderLowerThird fromJson(JSONObject json) throws JSONException {
		String assetId = null;

		// The first entry whose name equals the expected key wins; an entry without a name
		// compares as "" and never matches, and a matching entry without "id" throws.
		JSONArray jsonThirdPartyIds = json.getJSONArray("thirdpartyIds");
		for (int i = 0; i < jsonThirdPartyIds.length(); i++) {
			JSONObject jsonThirdPartyId = jsonThirdPartyIds.getJSONObject(i);
			if (jsonThirdPartyId.optString("name", "").equals("jalvilixAssetId")) {
				assetId = jsonThirdPartyId.getString("id");
				break;
			}
		}
		
		if(assetId == null) {
			throw new JSONException("No assetId present. New third party?");
		}

		try {
			JSONObject jsonReminderData = json.getJSONObject("reminderData");
			// A new formatter per call means none is shared across threads, as SimpleDateFormat is
			// not thread-safe; Locale.US keeps parsing independent of the device locale, and the Z
			// pattern expects a numeric offset such as +0100.
			Date startDateTime = new SimpleDateFormat(START_DATE_FORMAT, Locale.US)
			    .parse(jsonReminderData.getString("start"));
			ReminderInfo reminderInfo = new ReminderInfo(
					jsonReminderData.getString("text"),
					jsonReminderData.getString("detail"),
					startDateTime.getTime(),
					jsonReminderData.getLong("duration"));
			return new ReminderLowerThird(
					assetId,
					reminderInfo,
					mImageInfoApiAdapter.fromJson(json.getJSONObject("image")),
					json.getLong("inTime"),
					json.getLong("outTime"));
		} catch (ParseException e) {
			throw new JSONException("Failed to parse start time: " + e.getMessage());
		}
	}

	@Override
	public ReminderLowerThird fromString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

	@Override
	public LowerThirdType getLowerThirdType() {
		return LowerThirdType.REMINDER;
	}
}
