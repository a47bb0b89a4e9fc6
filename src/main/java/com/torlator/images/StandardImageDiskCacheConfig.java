/*
 * Supplies fixed disk-cache settings through ImageDiskCacheConfigI as constants, with no state or
 * logic beyond returning them.
 */
package com.torlator.images;

public class StandardImageDiskCacheConfig implements ImageDiskCacheConfigI {

	// Change the cache version to invalidate all the currently cached images
	private static final int CACHE_VERSION = 2;

	/**
	 * 1024 * 1024 * 30 = 31,457,280 bytes, i.e. 30 MB; int arithmetic that fits before widening to
	 * long.
	 */
	private static final long MAX_CACHE_SIZE = (1024 * 1024 * 30);

	private static final boolean ENABLE_EXTERNAL_STORAGE = true;

	private static final String ROOT_CACHE_DIRECTORY = "images";

	// 12 hours
	private static final long DEFAULT_CACHE_LIFETIME_MS = (1000 * 60 * 60 * 12);

	
	@Override
	public long getMaxCacheSize() {
		return MAX_CACHE_SIZE;
	}

	@Override
	public int getCacheVersion() {
		return CACHE_VERSION;
	}

	@Override
	public int getCacheIndexCount() {
		return 2;
	}

	@Override
	public String getRootDir() {
		return ROOT_CACHE_DIRECTORY;
	}

	@Override
	public boolean useExternalStorage() {
		return ENABLE_EXTERNAL_STORAGE;
	}

	@Override
	public Long getDefaultCacheLifetimeMs() {
		// The long constant is autoboxed into the Long return type, so this never returns null.
		return DEFAULT_CACHE_LIFETIME_MS;
	}

}
