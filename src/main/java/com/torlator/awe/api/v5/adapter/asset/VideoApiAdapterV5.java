/*
 * Converts a video asset's JSON into a Video through three overridable steps: fromJson creates a
 * builder with newVideoBuilder, fills it in parseJson, and turns it into a Video with buildObject.
 * Because these steps are separate, a subclass can change the builder type or the final object
 * without copying the parsing. fromString only parses the text first. The subtype is resolved
 * against the enum class given to the constructor, and the image and snipe factories map raw keys
 * and ids. Any required key that is absent raises a JSONException, and so does a subtype the enum
 * does not recognize.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.data.EnumFactory;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.SnipeId;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.builder.VideoBuilder;
import com.torlator.log.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the individual video object from its JSON representation. This class checks whether a JSON object describes a video.
 */
public class VideoApiAdapterV5 implements VideoApiAdapter {
    private final static Logger LOGGER = new Logger(VideoApiAdapterV5.class);
	/**
	 * This is the enum class that subtype strings are matched against by EnumFactory.fromValue.
	 */
	private Class<? extends VideoType> mVideoTypeEnum;
	private ImageTypeFactory mImageTypeFactory;
	private final SnipeIdFactory mSnipeIdFactory;
		
	public VideoApiAdapterV5(Class<? extends VideoType> videoTypeEnum, ImageTypeFactory imageTypeFactory, SnipeIdFactory snipeIdFactory) {
		mVideoTypeEnum = videoTypeEnum;
		mImageTypeFactory = imageTypeFactory;
		mSnipeIdFactory = snipeIdFactory;
	}
	
	@Override
	public boolean hasKnowledgeOf(JSONObject json) {
	    // Unlike the show and movie adapters, this uses getString, so a missing type key is
	    // caught, logged as a warning and reported as false.
	    boolean result = false;
		try {
			result = json.getString("type").equals("video");
		} catch (JSONException e) {
            LOGGER.w(e.getMessage());
		}
		
		return result;
	}

	@Override
	public Video fromString(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		return fromJson(json);
	}

	@Override
	public Video fromJson(JSONObject json) throws JSONException {
		// The order matters: the builder from newVideoBuilder is filled by parseJson and only then
		// passed to buildObject.
		return buildObject(parseJson(newVideoBuilder(), json));
	}
	
	/**
	 * This is a hook for a subclass that needs a builder subtype, since parseJson accepts any
	 * VideoBuilder.
	 */
	protected VideoBuilder newVideoBuilder() {
	    return new VideoBuilder();
	}
	
	protected VideoBuilder parseJson(VideoBuilder builder, JSONObject json) throws JSONException {
		builder.setAssetID(json.getString("assetID"));

		// An unknown subtype is logged and rethrown as a JSONException, so callers handle a single
		// exception type for all bad input.
		try {
			builder.setType(EnumFactory.fromValue(json.getString("subtype"), mVideoTypeEnum));
        } catch (EnumFactory.InvalidValueException e) {
            LOGGER.wThrowable(e, e.getMessage());
            throw new JSONException(e.getMessage());
        }

        // dateAdded is optional and defaults to 0 when missing, unlike expirationDate, which must
        // be present.
        builder.setDateAdded(json.optLong("dateAdded", 0));
		builder.setExpirationDate(json.getLong("expirationDate"));
		builder.setTitle(json.getString("title"));
		builder.setSubTitle(json.getString("subtitle"));
		builder.setPromoTitle(json.getString("featureTitle"));
		builder.setPromoSubTitle(json.getString("featureSubtitle"));
		builder.setDescription(json.getString("description"));
		builder.setAiringInformation(json.getString("airingInformation"));

        // Only the first images entry is read, and each key of its nested images object becomes an
        // ImageType mapped to its URL. An empty array gives an empty set.
        ImageSet imageSet = new ImageSet();
        JSONArray rootImageArray = json.getJSONArray("images");
        if (rootImageArray.length() > 0) {
    		JSONObject imageObject = rootImageArray.getJSONObject(0).getJSONObject("images");
    		Iterator<?> imageKeys = imageObject.keys();
    		while (imageKeys.hasNext()) {
    			String key = (String) imageKeys.next();
    			ImageType type = mImageTypeFactory.getImageType(key);
    			String url = imageObject.getString(key);
                imageSet.add(type, url);
    		}
        }
		builder.setImages(imageSet);

		builder.setHasClosedCaption(json.getBoolean("hasClosedCaption"));
		builder.setClosedCaptionURL(json.getString("closedCaptionURL"));
		// Ad parameter values are each read as strings into a new map that replaces nothing
		// already in the builder.
		HashMap<String, String> adParameters = new HashMap<String, String>();
		JSONObject adParametersJson = json.getJSONObject("adParameters");
		Iterator<?> adParametersKeys = adParametersJson.keys();
		while (adParametersKeys.hasNext()) {
			String key = (String) adParametersKeys.next();
			String value = adParametersJson.getString(key);
			adParameters.put(key, value);
		}
		builder.setAdParameters(adParameters);
		builder.setParentContainerTitle(json.getString("parentContainerTitle"));
		builder.setParentContainerId(json.getString("parentContainerId"));
		builder.setEpisodeNumber(json.optString("episodeNumber"));
		builder.setSeasonNumber(json.optString("seasonNumber"));
		builder.setVideoURL(json.getString("videoURL"));
		
		// Cue points are read as ints in array order. An empty array gives an empty int array, and
		// a non-numeric entry fails the parse.
		JSONArray adCuePointsJson = json.getJSONArray("adCuePoints");
		int[] adCuePoints = new int[adCuePointsJson.length()];
		for (int i = 0; i < adCuePointsJson.length(); i++) {
			adCuePoints[i] = adCuePointsJson.getInt(i);
		}
		builder.setAdCuePoints(adCuePoints);
		
		builder.setTotalDuration(json.getInt("totalDuration"));
		
		// Each snipe needs oid and name. The oid goes through the SnipeIdFactory, and the array
		// preserves JSON order.
		JSONArray snipeArray = json.getJSONArray("snipes");
		int snipeLength = snipeArray.length();
		Snipe[] snipes = new Snipe[snipeLength];
		for (int i = 0; i < snipeLength; i++){
			JSONObject snipeJson = snipeArray.getJSONObject(i);
			SnipeId snipeId = mSnipeIdFactory.buildSnipeId(snipeJson.getString("oid"));
			String name = snipeJson.getString("name");
			snipes[i] = new Snipe(snipeId, name);
		}
		builder.setSnipes(snipes);
		builder.setAuthId(json.getString("authId"));
		builder.setRating(json.getString("rating"));
		builder.setShareUrl(json.getString("shareURL"));
		builder.setAdId(json.getString("adId"));
		builder.setRequiresAuth(json.getBoolean("requiresAuth"));
		builder.setFirstAiredDate(json.getLong("firstAiredDate"));
		
		return builder;
	}
	
	/**
	 * This constructs the Video directly from the builder rather than through a build method.
	 * Because it is protected, a subclass can return a Video subtype here.
	 */
	protected Video buildObject(VideoBuilder builder) {
	    return new Video(builder);
	}
}
