/*
 * Parses image assets from JSON. An object counts as an image when its "type" is "image", and its
 * ID, expiration date, click URL, title and subtitle are read into an ImageBuilder. Image URLs
 * come from the "images" object inside the first element of the "images" array, and each key is
 * mapped to an ImageType by the supplied factory. The added date is the device clock at parse
 * time.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.builder.ImageBuilder;
import com.torlator.log.Logger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAssetApiAdapterV5 implements ImageAssetApiAdapter {
	private static final Logger LOGGER = new Logger(ImageAssetApiAdapterV5.class);
	private ImageTypeFactory mImageTypeFactory;
	
	public ImageAssetApiAdapterV5 (ImageTypeFactory imageTypeFactory) {
		mImageTypeFactory = imageTypeFactory;
	}
	
	@Override
	public boolean hasKnowledgeOf(JSONObject json) {
		boolean hasKnowledge;
		
		try {
			hasKnowledge = json.getString("type").equals("image");
		} catch (JSONException e) {
			hasKnowledge = false;
			// A missing "type" field is logged as well as treated as not an image.
			LOGGER.w(e.getMessage());
		}
		
		return hasKnowledge;
	}

	@Override
	public Image fromJson(JSONObject json) throws JSONException {
		ImageBuilder imageBuilder = new ImageBuilder();
		imageBuilder.setAssetID(json.getString("assetID"));
        imageBuilder.setExpirationDate(json.getLong("expirationDate"));
        // Taken from System.currentTimeMillis at parse time, not from the JSON, so parsing the
        // same data again gives a new value.
        imageBuilder.setDateAdded(System.currentTimeMillis());

        imageBuilder.setClickUrl(json.getString("actionURL"));
        imageBuilder.setTitle(json.getString("title"));
        imageBuilder.setSubtitle(json.getString("subtitle"));
		
		ImageSet imageSet = new ImageSet();
        JSONArray rootImageArray = json.getJSONArray("images");
        // Only the first array element is read. An empty array leaves the ImageSet empty instead
        // of failing.
        if(rootImageArray.length() > 0) {
            JSONObject imageObject = rootImageArray.getJSONObject(0).getJSONObject("images");

            Iterator<?> imageKeys = imageObject.keys();
            while (imageKeys.hasNext()) {
                String key = (String) imageKeys.next();
                ImageType type = mImageTypeFactory.getImageType(key);
                String url = imageObject.getString(key);
                imageSet.add(type, url);
            }
        }
		imageBuilder.setImages(imageSet);
		
		return imageBuilder.build();
	}

	@Override
	public Image fromString(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		return fromJson(json);
	}

}
