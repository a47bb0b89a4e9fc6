package com.torlator.images;

/**
 * Settings for ImageDiskCache. getCacheIndexCount must be at least 2, because slots 0 and 1 are
 * both read and written.
 */
public interface ImageDiskCacheConfigI
{
    /**
     * Max size of the cache.
     * 
     * If API level is 9 or higher and available store space is small,
     * then this cache will use half of remaining free space.
     * 
     * @return max cache size in number of bytes
     */
    long getMaxCacheSize();

    /**
     * Version of the cache. Having multiple versions running at the same time
     * is not supported and isn't possible anyway. Changing the version of the
     * cache will clear the existing cache on first newer run.
     * 
     * @return the version number for this app's cache
     */
    int getCacheVersion();

    /**
     * The number of index objects per cache entry. In the current
     * implementation this will have one for the image bitmap and one for the
     * expiration times.
     * 
     * @return the number of index objects per cache entry
     */
    int getCacheIndexCount();

    /**
     * The file structure has a single root directory on all possible external
     * or internal storage locations (if applicable), and all stuff for the cache
     * will be done under that directory.
     * 
     * @return the sub-directory string for the root of this app's cache.
     */
    String getRootDir();

    /**
     * Set to true if you want to use external storage (if present). Set to false
     * if you'd rather only use internal.
     * 
     * @return true or false if you want to use external or not.
     */
    boolean useExternalStorage();

    /**
     * The default length of time in MS to keep an image, if no other time is set.
     * 
     * @return the default cache lifetime in milliseconds
     */
    Long getDefaultCacheLifetimeMs();
    
    /**
     * Slot indices within each entry. Slot 0 holds the image bytes, and slot 1 holds the
     * expiration as a decimal string of epoch milliseconds.
     */
    static final int CACHE_INDEX_IMAGE_FILE_ISTR = 0;
    static final int CACHE_INDEX_EXPIRATION = 1;
}
