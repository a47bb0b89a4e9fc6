/*
 * Converts one TV rating policy object into a TvRatingPolicy. It maps the type and imageKey
 * strings onto the enum classes given to the constructor and reads durationMS as a long and
 * precedence as an int. fromString parses text and delegates to fromJson.
 */
package com.torlator.awe.api.v5.adapter.config;

import com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter;
import com.torlator.awe.data.EnumFactory;
import com.torlator.awe.data.entity.config.PolicyType;
import com.torlator.awe.data.entity.config.RatingImage;
import com.torlator.awe.data.entity.config.TvRatingPolicy;
import com.torlator.tools.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TvRatingPolicyApiAdapterV5 implements TvRatingPolicyApiAdapter {
	private static final String TAG = TvRatingPolicyApiAdapterV5.class.getSimpleName();
	
	private Class<? extends PolicyType> mPolicyTypeEnum;
	private Class<? extends RatingImage> mRatingImageEnum;
	
	public TvRatingPolicyApiAdapterV5(Class<? extends PolicyType> policyTypeEnum, Class<? extends RatingImage> ratingImageEnum) {
		mPolicyTypeEnum = policyTypeEnum;
		mRatingImageEnum = ratingImageEnum;
	}

	@Override
	public TvRatingPolicy fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	@Override
	public TvRatingPolicy fromJson(JSONObject jsonObject) throws JSONException {
		try {
			PolicyType type = EnumFactory.fromValue(jsonObject.getString("type"), mPolicyTypeEnum);
			RatingImage image = EnumFactory.fromValue(jsonObject.getString("imageKey"), mRatingImageEnum);
			long duration = jsonObject.getLong("durationMS");
			int precedence = jsonObject.getInt("precedence");
			return new TvRatingPolicy(type, image, duration, precedence);
		} catch (EnumFactory.InvalidValueException e) {
			Log.e(TAG, e.getMessage());
			throw new JSONException(e.getMessage());
		}
		
	}

}
