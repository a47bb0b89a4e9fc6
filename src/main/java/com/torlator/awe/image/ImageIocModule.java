/*
 * Supplies image components to Dagger: a single DecodedBitmapCache sized from the constructor's
 * megabyte value, the ImageDiskCache from its getInstance, and a new ImageManager on each request,
 * built from the application context and the shared bitmap cache.
 */
package com.torlator.awe.image;

import android.content.Context;

import com.torlator.awe.ioc.IocModule;
import com.torlator.images.DecodedBitmapCache;
import com.torlator.images.ImageDiskCache;
import com.torlator.images.ImageManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Ioc module to provide access to various caches and image managers.
 */
@Module(
        injects = { DecodedBitmapCache.class, ImageDiskCache.class,
                ImageManager.class },
        library = true)
public class ImageIocModule implements IocModule {

    private Context mContext;
    private int mCacheSizeMb;

    public ImageIocModule(Context context, int cacheSizeMb) {
        // Only the application context is kept, so a module built with an activity does not hold
        // on to that activity.
        mContext = context.getApplicationContext();
        mCacheSizeMb = cacheSizeMb;
    }

    @Provides
    @Singleton
    public DecodedBitmapCache provideDecodedBitmapCache() {
        // The size comes straight from the constructor argument, so a module created with 8
        // initializes an 8 MB cache.
        return DecodedBitmapCache.initialize(mCacheSizeMb);
    }

    @Provides
    @Singleton
    public ImageDiskCache provideImageDiskCache() {
        return ImageDiskCache.getInstance();
    }

    @Provides
    public ImageManager provideImageManager(DecodedBitmapCache decodedBitmapCache) {
        return new ImageManager(mContext, decodedBitmapCache);
    }
}
