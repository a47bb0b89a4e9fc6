/*
 * Builds a Show from a show asset's JSON by filling a ShowBuilder field by field and then calling
 * build. fromString parses the text and hands off to fromJson, while hasKnowledgeOf checks the
 * type key so a caller can select this adapter. Apart from seasons and the episode id, the parse
 * follows the same steps as the movie adapter: the same required keys, first-entry image handling
 * and android-only sponsor filter. A required key that is absent or of the wrong kind ends the
 * parse with a JSONException before build is reached, so no partial Show is returned.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.ShowApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.Season;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.SnipeId;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.builder.ShowBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowApiAdapterV5 implements ShowApiAdapter {
	private ImageTypeFactory mImageTypeFactory;
	private SnipeIdFactory mSnipeIdFactory;

	public ShowApiAdapterV5(ImageTypeFactory imageTypeFactory, SnipeIdFactory snipeIdFactory) {
		mImageTypeFactory = imageTypeFactory;
		mSnipeIdFactory = snipeIdFactory;
	}

	@Override
	public boolean hasKnowledgeOf(JSONObject json) {
		// A missing type key yields false rather than an exception.
		return "show".equals(json.optString("type"));
	}

	@Override
	public Show fromString(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		return fromJson(json);
	}

	@Override
	public Show fromJson(JSONObject json) throws JSONException {
		ShowBuilder cb = new ShowBuilder();
		cb.setAssetID(json.getString("assetID"));
		cb.setExpirationDate(json.getLong("expirationDate"));
		cb.setAuthId(json.getString("authId"));
		cb.setTitle(json.getString("title"));
		cb.setSubTitle(json.getString("subtitle"));
		cb.setPromoTitle(json.getString("featureTitle"));
		cb.setPromoSubTitle(json.getString("featureSubtitle"));
		cb.setDescription(json.getString("description"));
		
		// Every snipe entry must carry oid and name. The factory converts the oid into a SnipeId,
		// and array positions match the JSON order.
		JSONArray snipeArray = json.getJSONArray("snipes");
		int snipeLength = snipeArray.length();
		Snipe[] snipes = new Snipe[snipeLength];
		for (int i = 0; i < snipeLength; i++){
			JSONObject snipeJson = snipeArray.getJSONObject(i);
			SnipeId snipeId = mSnipeIdFactory.buildSnipeId(snipeJson.getString("oid"));
			String name = snipeJson.getString("name");
			snipes[i] = new Snipe(snipeId, name);
		}
		cb.setSnipes(snipes);
		cb.setShareUrl(json.getString("shareURL"));
		cb.setBlogUrl(json.optString("blogURL"));

        ImageSet imageSet = new ImageSet();
        // Images come only from the nested images object of the first array element, with each key
        // mapped through the ImageType factory. Later elements are ignored, and an empty array
        // gives an empty set.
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
		cb.setImages(imageSet);
		// mostRecentEpisodeId is optional and is read without throwing when it is absent.
		cb.setMostRecentEpisodeId(json.optString("mostRecentEpisodeId"));

		HashMap<String, String> adParameters = new HashMap<String, String>();
		// Ad parameters are copied key by key into a new map, and each value must be readable as a
		// string or the parse fails.
		JSONObject adParametersJson = json.getJSONObject("adParameters");
		Iterator<?> adParametersKeys = adParametersJson.keys();
		while (adParametersKeys.hasNext()) {
			String key = (String) adParametersKeys.next();
			String value = adParametersJson.getString(key);
			adParameters.put(key, value);
		}
		cb.setAdParameters(adParameters);
		cb.setAiringInformation(json.getString("airingInformation"));
		
		// Each season needs number as a string plus three boolean flags, and one malformed entry
		// fails the whole show. For example, {number:"2", hasEpisodes:true, hasClips:false,
		// hasMovies:false} becomes Season("2", true, false, false).
		JSONArray seasonsArray = json.getJSONArray("seasons");
		int seasonsLength = seasonsArray.length();
		Season[] seasons = new Season[seasonsLength];
		for (int i = 0; i < seasonsLength; i++) {
			JSONObject seasonJson = seasonsArray.getJSONObject(i);
			String number = seasonJson.getString("number");
			boolean hasEpisodes = seasonJson.getBoolean("hasEpisodes");
			boolean hasClips = seasonJson.getBoolean("hasClips");
			boolean hasMovies = seasonJson.getBoolean("hasMovies");
			seasons[i] = new Season(number, hasEpisodes, hasClips, hasMovies);
		}
		cb.setSeasons(seasons);

    	JSONArray sponsorsArray = json.getJSONArray("showSponsors");
    	int sponsorsLength = sponsorsArray.length();
    	ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
    	// A sponsor is added once for each android entry in its forPlatform list, and sponsors for
    	// other platforms are dropped. The list is then copied into an array sized to the matches.
    	for (int i = 0; i < sponsorsLength; i++) {
    		JSONObject sponsorJson = sponsorsArray.getJSONObject(i);
    		JSONArray forPlatform = sponsorJson.getJSONArray("forPlatform");
    		for (int j = 0; j < forPlatform.length(); j++) {
    			if ("android".equals(forPlatform.getString(j))) {
    				String url = sponsorJson.optString("sponsorURL");
    				sponsors.add(new Sponsor(url));
    			}
    		}
    	}
    	cb.setSponsors(sponsors.toArray(new Sponsor[sponsors.size()]));

		return cb.build();
	}
}
