/*
 * Turns the top-level feed configuration into a FeedConfig by filling a ConfigBuilder field by
 * field and handing nested sections to the adapters given to the constructor. The core keys,
 * endpoints, urls, sponsors, video ad provider, update policies and TV rating policies are
 * required, and a missing one throws out of fromJson. Brag settings, feedback, the banner ad
 * provider and Chromecast settings are optional or fall back to defaults. Single bad update or
 * rating entries are logged and skipped, so one faulty entry does not lose the whole config.
 */
package com.torlator.awe.api.v5.adapter.config;

import com.torlator.awe.api.adapter.ChromecastConfigApiAdapter;
import com.torlator.awe.api.adapter.EndpointPathApiAdapter;
import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter;
import com.torlator.awe.api.adapter.UpdatePolicyApiAdapter;
import com.torlator.awe.api.adapter.UrlApiAdapter;
import com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter;
import com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.config.BragSettings;
import com.torlator.awe.data.entity.config.ChromecastConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.Feedback;
import com.torlator.awe.data.entity.config.TvRatingPolicy;
import com.torlator.awe.data.entity.config.TvRatingPolicyList;
import com.torlator.awe.data.entity.config.UpdatePolicy;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;
import com.torlator.awe.data.entity.config.ad.VideoAdProvider;
import com.torlator.awe.data.entity.config.builder.ConfigBuilder;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedConfigApiAdapterV5 implements FeedConfigApiAdapter {
	private static final Logger LOGGER = new Logger(FeedConfigApiAdapterV5.class);
	private VideoAdProviderApiAdapter mVideoAdProviderAdapter;
	/**
	 * The banner adapter is held as a Maybe, and fromJson tries the banner section only when it is
	 * present.
	 */
	private Maybe<BannerAdProviderApiAdapter, Void> mBannerAdProviderAdapter;
	private UpdatePolicyApiAdapter mUpdatePolicyAdapter;
	private TvRatingPolicyApiAdapter mTvRatingPolicyAdapter;
	private EndpointPathApiAdapter mEndpointPathApiAdapter;
	private UrlApiAdapter mUrlApiAdapter;
	private ChromecastConfigApiAdapter mChromecastConfigApiAdapter;

	public FeedConfigApiAdapterV5(VideoAdProviderApiAdapter videoAdProviderAdapter,
			BannerAdProviderApiAdapter bannerAdProviderAdapter,
			UpdatePolicyApiAdapter updatePolicyAdapter,
			TvRatingPolicyApiAdapter tvRatingPolicyAdapter,
			EndpointPathApiAdapter endpointPathApiAdapter,
			UrlApiAdapter urlApiAdapter,
			ChromecastConfigApiAdapter chromecastConfigApiAdapter) {
		mVideoAdProviderAdapter = videoAdProviderAdapter;
		mBannerAdProviderAdapter = Maybe.object(bannerAdProviderAdapter);
		mUpdatePolicyAdapter = updatePolicyAdapter;
		mTvRatingPolicyAdapter = tvRatingPolicyAdapter;
		mEndpointPathApiAdapter = endpointPathApiAdapter;
		mUrlApiAdapter = urlApiAdapter;
		mChromecastConfigApiAdapter = chromecastConfigApiAdapter;
	}

	@Override
	public FeedConfig fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	@Override
	public FeedConfig fromJson(JSONObject jsonObject) throws JSONException {
		ConfigBuilder cb = new ConfigBuilder();
		cb.setBaseEndpointUrl(jsonObject.getString("baseServiceURL"));
		cb.setNetworkId(jsonObject.getString("networkId"));
		cb.setSlotProfile(jsonObject.getString("slotProfile"));
		cb.setChannelName(jsonObject.getString("channelName"));
		JSONObject endpointsObject = jsonObject.getJSONObject("endpoints");
		cb.setEndpointPaths(mEndpointPathApiAdapter.fromJson(endpointsObject));
		JSONObject urlsObject = jsonObject.getJSONObject("urls");
		cb.setUrls(mUrlApiAdapter.fromJson(urlsObject));
		// Without a brag object no brag settings are set at all. With one, any missing count reads
		// as 0 through optInt.
		JSONObject bragJson = jsonObject.optJSONObject("brag");
		if (bragJson != null) {
			int daysUntilPrompt = bragJson.optInt("daysUntilPrompt");
			int daysUntilReminder = bragJson.optInt("daysUntilReminder");
			int launchesUntilPrompt = bragJson.optInt("launchesUntilPrompt");
			int launchesUntilReminder = bragJson.optInt("launchesUntilReminder");
			cb.setBragSettings(new BragSettings(daysUntilPrompt, daysUntilReminder, launchesUntilPrompt, launchesUntilReminder));
		}
		// A Feedback object is set even when both keys are absent.
		String feedbackEmailAddress = jsonObject.optString("feedbackEmailAddress");
		String feedbackEmailSubject = jsonObject.optString("feedbackEmailSubject");
		cb.setFeedback(new Feedback(feedbackEmailAddress, feedbackEmailSubject));
		// This array is required: a missing splashSponsor key, a non-object entry or an entry
		// without forPlatform throws.
		JSONArray sponsorsArray = jsonObject.getJSONArray("splashSponsor");
		int sponsorsLength = sponsorsArray.length();
		List<Sponsor> sponsors = new ArrayList<Sponsor>();
		for (int i=0; i<sponsorsLength; i++) {
			JSONObject sponsorJson = sponsorsArray.getJSONObject(i);
			JSONArray forPlatform = sponsorJson.getJSONArray("forPlatform");
			// A sponsor is added once for each android entry in its platform list, matched
			// case-sensitively. For example, [ios, android] adds one sponsor, [ios] adds none, and
			// android listed twice adds it twice.
			for (int j = 0; j < forPlatform.length(); j++) {
				if ("android".equals(forPlatform.getString(j))) {
					sponsors.add(new Sponsor(sponsorJson.optString("sponsorURL")));
				}
			}
		}
		cb.setSponsors(sponsors);
		JSONObject videoAdProviderObject = jsonObject.getJSONObject("adProvider");
		VideoAdProvider vap = mVideoAdProviderAdapter.fromJson(videoAdProviderObject);
		cb.setVideoAdProvider(vap);

		JSONArray updateArray = jsonObject.getJSONArray("update");
		List<UpdatePolicy> updatePolicies = new ArrayList<UpdatePolicy>();
		int updateLength = updateArray.length();
		for (int i=0; i<updateLength; i++) {
			// Only entries the update adapter recognises are parsed; the rest are skipped without
			// logging. The getJSONObject call here is outside the try, so a non-object element
			// throws out of fromJson instead of being skipped.
			if (mUpdatePolicyAdapter.hasKnowledgeOf(updateArray.getJSONObject(i))) {
				try {
					UpdatePolicy up = mUpdatePolicyAdapter.fromJson(updateArray.getJSONObject(i));
					updatePolicies.add(up);
				} catch (JSONException e) {
					LOGGER.eThrowable(e);
				}
			}
		}
		cb.setUpdatePolicies(updatePolicies);

		JSONArray tvRatingPolicyArray = jsonObject.getJSONArray("tvRatingPolicies");
		TvRatingPolicyList tvRatingPolicies = new TvRatingPolicyList();
		int tvRatingPolicyLength = tvRatingPolicyArray.length();
		for (int i=0; i<tvRatingPolicyLength; i++) {
			// Here fetching the element is inside the try, so a non-object entry or a policy the
			// adapter rejects is logged and skipped.
			try {
				TvRatingPolicy trp = mTvRatingPolicyAdapter.fromJson(tvRatingPolicyArray.getJSONObject(i));
				tvRatingPolicies.add(trp);
			} catch(JSONException e) {
				LOGGER.eThrowable(e);
			}
		}
		cb.setTvRatingPolicies(tvRatingPolicies);

		if (mBannerAdProviderAdapter.isPresent()) {
			try {
				// Both exts and adConfig must exist. If either is missing or the banner adapter
				// rejects the object, the failure is only logged and the config is built without a
				// banner provider.
				JSONObject bannerAdProviderObject = jsonObject.getJSONObject("exts").getJSONObject("adConfig");
				BannerAdProvider bap = mBannerAdProviderAdapter.getObject().fromJson(bannerAdProviderObject);
				cb.setBannerAdProvider(bap);
			} catch (JSONException e) {
				LOGGER.w("Failed to parse banner ad configuration", e);
			}
		}

		ChromecastConfig chromecastConfig;
		// A missing chromecastSettings object or a parse failure falls back to the adapter's
		// default, so a Chromecast config is set on every successful build.
		try {
			JSONObject object = jsonObject.getJSONObject("chromecastSettings");
			chromecastConfig = mChromecastConfigApiAdapter.fromJson(object);
		} catch (JSONException e) {
			LOGGER.w("Failed to parse chromecast config. Use default config.", e);
			chromecastConfig = mChromecastConfigApiAdapter.getDefault();
		}
		cb.setChromecastConfig(chromecastConfig);

		return cb.build();
	}
}
