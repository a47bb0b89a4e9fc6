/*
 * Turns a movie asset's JSON, given as text or as a parsed object, into a Movie by copying its
 * fields into a MovieBuilder and calling build. fromString only parses the text and delegates to
 * fromJson, and hasKnowledgeOf lets a caller check the type key before choosing this adapter. Keys
 * read with get methods are required, and a missing one aborts the whole parse with a
 * JSONException. Keys read with opt methods, and the assets array, may be absent. The two injected
 * factories turn raw snipe ids and image keys into domain values.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.MovieApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.SnipeId;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.asset.Movie;
import com.torlator.awe.data.entity.builder.MovieBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieApiAdapterV5 implements MovieApiAdapter {
	private ImageTypeFactory mImageTypeFactory;
	private SnipeIdFactory mSnipeIdFactory;

	public MovieApiAdapterV5(ImageTypeFactory imageTypeFactory, SnipeIdFactory snipeIdFactory) {
		mImageTypeFactory = imageTypeFactory;
		mSnipeIdFactory = snipeIdFactory;
	}

	@Override
	public boolean hasKnowledgeOf(JSONObject json) {
		// optString does not throw when type is missing, so an object without a type reports false
		// instead of failing.
		return "movie".equals(json.optString("type"));
	}

	@Override
	public Movie fromString(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		return fromJson(json);
	}

	@Override
	public Movie fromJson(JSONObject json) throws JSONException {
		MovieBuilder cb = new MovieBuilder();
		cb.setAssetID(json.getString("assetID"));
		cb.setExpirationDate(json.getLong("expirationDate"));
		cb.setAuthId(json.getString("authId"));
		cb.setTitle(json.getString("title"));
		cb.setSubTitle(json.getString("subtitle"));
		cb.setPromoTitle(json.getString("featureTitle"));
		cb.setPromoSubTitle(json.getString("featureSubtitle"));
		cb.setDescription(json.getString("description"));
		
		// Each snipe needs both oid and name, and the resulting array keeps the server's order. An
		// empty snipes array gives an empty Snipe array rather than null.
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
        // Only the first entry of the images array is used. Its nested images object maps each
        // key, turned into an ImageType by the factory, to a URL. An empty array leaves the
        // builder with an empty ImageSet.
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

		// The show-style mostRecentEpisodeId key supplies the movie's main feature id, and it may
		// be absent without failing the parse.
		cb.setMainFeatureId(json.optString("mostRecentEpisodeId"));

		HashMap<String, String> adParameters = new HashMap<String, String>();
		// Every ad parameter value is read as a string and copied into a fresh map, so the builder
		// is given a HashMap rather than the JSON object itself.
		JSONObject adParametersJson = json.getJSONObject("adParameters");
		Iterator<?> adParametersKeys = adParametersJson.keys();
		while (adParametersKeys.hasNext()) {
			String key = (String) adParametersKeys.next();
			String value = adParametersJson.getString(key);
			adParameters.put(key, value);
		}
		cb.setAdParameters(adParameters);
		cb.setAiringInformation(json.getString("airingInformation"));

		// assets is optional. When it is absent, setAssetIds is never called and the builder keeps
		// whatever default it holds.
		if (json.has("assets")) {
			JSONArray assetsArray = json.getJSONArray("assets");
			int assetsLength = assetsArray.length();
			String[] assetIds = new String[assetsLength];
			for (int i = 0; i < assetsLength; i++) {
				assetIds[i] = assetsArray.getString(i);
			}
			cb.setAssetIds(assetIds);
		}

    	JSONArray sponsorsArray = json.getJSONArray("showSponsors");
    	int sponsorsLength = sponsorsArray.length();
    	ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
    	// Only sponsors whose forPlatform lists android are kept, and one Sponsor is added per
    	// matching entry. A sponsor that names android twice therefore appears twice, and
    	// sponsorURL may be missing without an error.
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
