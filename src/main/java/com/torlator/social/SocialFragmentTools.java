package com.torlator.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlator.social.facebook.FacebookWebDialogFragment;
import com.torlator.social.twitter.TwitterWebIntentFragment;

/**
 * This class facilitates socialAction fragments. It packs a social action
 * into a Bundle and creates the matching fragment from such a Bundle.
 */
public class SocialFragmentTools {
	
	//Keys: Used for storing socialAction properties.
	private static final String EXTRA_SOCIAL_ACTION_ID = "social_action_id";
	/**
	 * Each key is read back only in getSocialFragment, under the action id written by the matching
	 * make method.
	 */
	private static final String EXTRA_FACEBOOK_PAGE_URL = "facebook_url";
	private static final String EXTRA_FACEBOOK_POST_URL = "facebook_post_url";
	private static final String EXTRA_TWITTER_HANDLE = "twitter_handle";
	private static final String EXTRA_TWITTER_TWEET_CONTENT = "twitter_tweet_content";
	
	//Action IDs
	private static final int ACTION_FACEBOOK_LIKE = 0;
	/**
	 * Ids must stay distinct and never equal -1, which getSocialFragment uses as the missing-id
	 * default.
	 */
	private static final int ACTION_FACEBOOK_POST = 1;
	private static final int ACTION_TWITTER_FOLLOW = 2;
	private static final int ACTION_TWITTER_TWEET = 3;

	/**
	 * Creates and initializes a social bundle that facilitates liking a facebook page.
	 * @param facebookPageUrl The facebook page to "Like".
	 * @return the bundle describing the action
	 */
	public static Bundle makeFacebookLikeBundle(String facebookPageUrl) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SOCIAL_ACTION_ID, ACTION_FACEBOOK_LIKE);
		bundle.putString(EXTRA_FACEBOOK_PAGE_URL, facebookPageUrl);
		return bundle;
	}
	
	/**
	 * Creates and initializes a social bundle that facilitates posting to facebook.
	 * @param postUrl The url of the content that should be posted to facebook.
	 * @return the bundle describing the action
	 */
	public static Bundle makeFacebookPostBundle(String postUrl) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SOCIAL_ACTION_ID, ACTION_FACEBOOK_POST);
		bundle.putString(EXTRA_FACEBOOK_POST_URL, postUrl);
		return bundle;
	}
	
	/**
	 * Creates and initializes a social bundle that facilitates following a twitter account.
	 * @param twitterHandle The twitter handle that should be followed.
	 * @return the bundle describing the action
	 */
	public static Bundle makeTwitterFollowBundle(String twitterHandle) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SOCIAL_ACTION_ID, ACTION_TWITTER_FOLLOW);
		bundle.putString(EXTRA_TWITTER_HANDLE, twitterHandle);
		return bundle;
		
	}
	
	/**
	 * Creates and initializes a social bundle that facilitates posting to twitter.
	 * @param message The content of the tweet that should be posted to twitter.
	 * @return the bundle describing the action
	 */
	public static Bundle makeTwitterTweetBundle(String message) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SOCIAL_ACTION_ID, ACTION_TWITTER_TWEET);
		bundle.putString(EXTRA_TWITTER_TWEET_CONTENT, message);
		return bundle;
		
	}
	
	/**
	 * Method that instantiates the appropriate social fragment based on the properties of the Bundle provided.
	 * @param socialBundle The extras that contains the required parameters for the requested action.
	 * @return the social fragment, or null if the action is unknown
	 */
	public static Fragment getSocialFragment(Bundle socialBundle) {
		Fragment frag = null;
		// A bundle with no action id, or an id other than 0 to 3, falls through to default and
		// returns null. Callers must handle that.
		switch (socialBundle.getInt(EXTRA_SOCIAL_ACTION_ID, -1)) {
			case ACTION_FACEBOOK_LIKE: 
				frag = FacebookWebDialogFragment.newLikeInstance(socialBundle.getString(EXTRA_FACEBOOK_PAGE_URL));
				break;
			case ACTION_FACEBOOK_POST:
				// The post bundle carries only a URL, so the message is empty. buildUrl then
				// leaves out the caption and logs a warning.
				frag = FacebookWebDialogFragment.newPostInstance("", socialBundle.getString(EXTRA_FACEBOOK_POST_URL));
				break;
			case ACTION_TWITTER_FOLLOW:
				frag = TwitterWebIntentFragment.newFollowInstance(socialBundle.getString(EXTRA_TWITTER_HANDLE));
				break;
			case ACTION_TWITTER_TWEET:
				frag = TwitterWebIntentFragment.newPostInstance(socialBundle.getString(EXTRA_TWITTER_TWEET_CONTENT));
				break;
			default:
				break;
		}
		return frag;
		
	}
	
	public interface OnSocialRequestListener {
		public void handleSocialAction(Bundle properties);
	}
}
