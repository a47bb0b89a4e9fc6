package com.torlator.images;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.torlator.tools.Base64;
import com.torlator.tools.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * One image download; its cache key names the disk cache entry and decides which waiting runnables
 * a finished download is handed back to.
 */
public final class ImageDownloadRequest implements Parcelable {

	private static final String TAG = ImageDownloadRequest.class.getSimpleName();
	public static final String DEFAULT_CACHE_KEY ="Images";
	public static final String ARG_CACHE_GROUP_KEY = "ARG_CACHE_KEY"; // Use this to group similar images into a group for cache concerns
	
	public static final Parcelable.Creator<ImageDownloadRequest> CREATOR = new Parcelable.Creator<ImageDownloadRequest>() {
		public ImageDownloadRequest createFromParcel(Parcel in)  {
			return new ImageDownloadRequest(in);
		}

		public ImageDownloadRequest[] newArray(int size) {
			return new ImageDownloadRequest[size];
		}
	};
	
	
	private String mUrl;
	private Long mCacheLifetimeMs = null;
	private Class<? extends PostDownloadFilterI> mDownloadFilterClass;
	private Bundle mDownloadFilterArgs;
	
	private PostDownloadFilterI mFilter;
	private CacheKey mCacheKey;

	private ImageDownloadRequest() {
		
	}

	/**
	 * Reads must follow writeToParcel field for field, or every later value is misread.
	 * mCacheLifetimeMs and mFilter are not carried, so a parcelled copy has them null.
	 */
	private ImageDownloadRequest(Parcel in) {
		mUrl = in.readString();
		mDownloadFilterClass = (Class<? extends PostDownloadFilterI>)in.readSerializable();
		mDownloadFilterArgs = in.readBundle();
		mUrl = in.readString();
		mCacheKey = (CacheKey)in.readSerializable();
	}


	public static ImageDownloadRequest from(final Context context, ImageManager.ImageRunnable runnable, String url){
		
		ImageDownloadRequest request = new ImageDownloadRequest();
		request.mUrl = url;
		request.mDownloadFilterClass = runnable.getFilterClass();
		request.mDownloadFilterArgs = runnable.getFilterArgs();
		// Must run after the filter class and args are set, because the key prefix comes from
		// them.
		request.mCacheKey = request.generateCacheKey();
		
		return request;
	}
	
	public CacheKey getCacheKey() {
		return mCacheKey;
	}


	@Deprecated
	public String getRemoteUrl() {
		return getUrl();
	}
	
	public String getUrl() {
		return mUrl;
	}

	
	/**
	 * Generates the cache key from the encoded url, prefixed by the
	 * filter class name or a group key given in the filter args
	 */
	protected CacheKey generateCacheKey() {
		// For example, filter class ThumbFilter with no group arg gives "thumbfilter" followed by
		// the url hash. A group arg "avatars" gives "avatars" followed by the hash. No separator
		// is added.
		String key = encodeUrlForKey(mUrl);
		String cacheGroupKeyPrefix = null;
		
		// by default we use the name of the processing class
		if(mDownloadFilterClass != null) {
			cacheGroupKeyPrefix = mDownloadFilterClass.getSimpleName().toLowerCase(Locale.US);
		}
		
		// we can manually override this by setting a string in the args
		if(mDownloadFilterArgs != null) {
			String manualKey = mDownloadFilterArgs.getString(ARG_CACHE_GROUP_KEY);
			if(manualKey != null) {
				cacheGroupKeyPrefix = manualKey;
			}
		}
		
		if(cacheGroupKeyPrefix != null) {
			key = cacheGroupKeyPrefix + key;
		}
		
		return new CacheKey(key);
	}

	/**
	 * Hashes the url with MD5, falling back to an url encoded Base64 form
	 * @param remoteUrl
	 */
	private static String encodeUrlForKey(String remoteUrl) {
		String key;
		try {
			key = MD5.hashString(remoteUrl);
		} catch (NoSuchAlgorithmException e) {
			// The same url always maps to the same key, so cache hits survive the fallback.
			Log.w(TAG, e.getMessage() + " - Using Base64 instead.");
			// Base64 may return characters that aren't URI friendly
			// this cleans that up for android
			key = Base64.encodeToString(remoteUrl.getBytes(), 11);
			key = Uri.encode(key);
		}
		return key;
	}

	public PostDownloadFilterI getPostDownloadFilter(){
		// Created lazily and reused. If instantiation fails it stays null and the next call tries
		// again.
		if(mFilter == null && mDownloadFilterClass != null) {
			try {
				mFilter = mDownloadFilterClass.newInstance();
				mFilter.initialize(mDownloadFilterArgs);
			} catch (InstantiationException e) {
				Log.w(TAG, "could not inflate filter. missing default contructor?", e);
			} catch (IllegalAccessException e) {
				Log.w(TAG, "could not inflate filter. missing default contructor?", e);
			}
			
		}
		
		return mFilter;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUrl);
		dest.writeSerializable(mDownloadFilterClass);
		dest.writeBundle(mDownloadFilterArgs);
		dest.writeString(mUrl);
		dest.writeSerializable(mCacheKey);
		
	}

	public Long getCacheLifetime() {
		return mCacheLifetimeMs;
	}

}
