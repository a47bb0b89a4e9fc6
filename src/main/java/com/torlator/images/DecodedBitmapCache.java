/*
 * Keeps decoded bitmaps in one in-memory LRU cache for the whole process, keyed by CacheKey and
 * budgeted in bytes. The first initialize call fixes the size, and every later call, including
 * getInstance, returns that same instance.
 */
package com.torlator.images;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * LRU cache for decoded bitmaps. This is different than a disk cache, which
 * has encoded (compressed) bitmaps.
 */
public class DecodedBitmapCache
{
	public static final int DEFAULT_BITMAP_CACHE_MB = 8;

    private static DecodedBitmapCache sInstance = null;

    LruCache<CacheKey,Bitmap> mBitmapLRUCache;

    /**
     * A size of 0 selects the 8 MB default, and any later call's argument is ignored.
     */
    public static DecodedBitmapCache initialize(int sizeMb)
    {
        if (sInstance == null)
        {
            sInstance = new DecodedBitmapCache(sizeMb);
        }
        return sInstance;
    }

    public static DecodedBitmapCache getInstance()
    {
        return initialize(0);
    }

    @SuppressLint("NewApi")
    private DecodedBitmapCache(int sizeMb)
    {
        int cacheMb = sizeMb == 0 ? DEFAULT_BITMAP_CACHE_MB : sizeMb;
        // The capacity is in bytes, 8 MB being 8,388,608, and eviction follows sizeOf, so a
        // 1000x750 ARGB_8888 bitmap counts 3,000,000 bytes.
        mBitmapLRUCache = new LruCache<CacheKey,Bitmap>((1024*1024) * cacheMb)
        {
            @Override
            protected int sizeOf(CacheKey key, Bitmap bitmap)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                    return bitmap.getByteCount();
                // Before API 12 the size is computed from the row bytes and height.
                return (bitmap.getRowBytes() * bitmap.getHeight());
            }
        };
    }

    public void offerBitmap(CacheKey key, Bitmap bitmap)
    {
    	// An equal key replaces the earlier bitmap, and the least recently used entries are
    	// evicted once the byte budget is exceeded.
    	mBitmapLRUCache.put(key, bitmap);
    }

    public Bitmap getBitmap(CacheKey key)
    {
    	return mBitmapLRUCache.get(key);
    }
}
