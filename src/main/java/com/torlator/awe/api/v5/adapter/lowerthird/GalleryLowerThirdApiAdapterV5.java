/*
 * Builds a GalleryLowerThird from a required "photos" array, turning each entry's caption and
 * nested image into a Photo through the injected ImageInfoApiAdapter, plus an optional title and
 * times.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;
import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.awe.data.entity.lowerthird.Photo;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryLowerThirdApiAdapterV5 extends BaseLowerThirdApiAdapterV5<GalleryLowerThird> {
	
	private static final String TAG = GalleryLowerThirdApiAdapterV5.class.getSimpleName();
	
	private ImageInfoApiAdapter mImageInfoApiAdapter;
	
	public GalleryLowerThirdApiAdapterV5(ImageInfoApiAdapter imageInfoApiAdapter) {
		mImageInfoApiAdapter = imageInfoApiAdapter;
	}

	@Override
	public GalleryLowerThird fromJson(JSONObject json) throws JSONException {
    	List<Photo> photos = new ArrayList<Photo>();
		JSONArray jsonPhotos = json.getJSONArray("photos");
		for (int i = 0; i < jsonPhotos.length(); i++) {
			JSONObject jsonPhoto = jsonPhotos.getJSONObject(i);
			// Errors inside one photo, such as a missing caption or image, are logged and that
			// photo is skipped so the gallery keeps the rest; a non-object array entry throws at
			// getJSONObject before this try and fails the whole item.
			try {
				photos.add(new Photo(jsonPhoto.getString("caption"),
						mImageInfoApiAdapter.fromJson(jsonPhoto.getJSONObject("image"))));
			} catch (JSONException e) {
				Log.w(TAG, "Failed parse photo: " + e.getMessage());
			}
		}
		// Unlike every other type adapter here, inTime and outTime use optLong, so missing times
		// become 0 rather than an error.
		return new GalleryLowerThird(
				json.optString("title"),
				photos,
				json.optLong("inTime"),
				json.optLong("outTime"));
	}

	@Override
	public GalleryLowerThird fromString(String jsonString)  throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

	@Override
	public LowerThirdType getLowerThirdType() {
		return LowerThirdType.GALLERY;
	}
}
