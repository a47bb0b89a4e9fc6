/*
 * Turns a JSON array into a LowerThirds collection by passing each element to the injected
 * single-item LowerThirdApiAdapter. Items keep array order, and an array in which every item fails
 * still gives a LowerThirds, just with an empty list.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.data.entity.lowerthird.LowerThirds;
import com.torlator.tools.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LowerThirdListApiAdapterV5 implements LowerThirdListApiAdapter {
	private static final String TAG = LowerThirdListApiAdapterV5.class.getSimpleName();

	private LowerThirdApiAdapter mLowerThirdApiAdapter;

	public LowerThirdListApiAdapterV5(LowerThirdApiAdapter lowerThirdAdapter) {
		mLowerThirdApiAdapter = lowerThirdAdapter;
	}

	@Override
	public LowerThirds fromString(String jsonString) throws JSONException {
		// Text that is not a JSON array throws here, so unlike a bad item it fails the whole call.
		JSONArray jsonArray = new JSONArray(jsonString);
		return fromJson(jsonArray);
	}

	@Override
	public LowerThirds fromJson(JSONArray json) throws JSONException {
		ArrayList<BaseLowerThird> lowerThirdList = new ArrayList<BaseLowerThird>();
		for (int i = 0; i < json.length(); i++) {
			//Catch per LowerThird so a bad item is logged and skipped
			//without dropping the rest of the list.
			try {
				// getJSONObject is inside the try, so a non-object element is skipped just like an
				// unparseable one.
				lowerThirdList.add(mLowerThirdApiAdapter.fromJson(json.getJSONObject(i)));
			} catch (JSONException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return new LowerThirds(lowerThirdList);
	}
}
