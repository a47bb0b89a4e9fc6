/*
 * Wraps a single DiskLruCache holding, for each CacheKey, the image bytes at one index and an
 * expiry timestamp string at another. initialize must run first; it stores the application context
 * and a config, with a standard default, and opens the cache. Every access goes through initCache,
 * which reopens the cache when it is missing or closed, preferring external storage when
 * configured and mounted, and falling back to internal storage for good once external storage
 * fails. Writers get a stream that commits its editor on close, readers get a snapshot stream, and
 * isCacheOk and updateExpiration manage the expiry index.
 */
package com.torlator.images;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.torlator.tools.Log;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageDiskCache
{
    private static final String TAG = ImageDiskCache.class.getSimpleName();

    /**
     * Null until initCache opens it, and set back to null when opening throws.
     */
    private DiskLruCache mDiskLruCache = null;

    private Context mAppContext;
    private ImageDiskCacheConfigI mConfig;
    /**
     * Records which storage getBestStoragePath picked, so that a failed open can be blamed on
     * external storage.
     */
    private boolean mUsingExternal = false;
    /**
     * Once set, shouldUseExternalStorage returns false for the life of this instance.
     */
    private boolean mExternalFailed;

    private ImageDiskCache()
    {
    }

    /**
     * The holder class is initialized lazily and thread-safely by the JVM on the first getInstance
     * call.
     */
    public static ImageDiskCache getInstance()
    {
        return SingletonHolder.sInstance;
    }

    public static void initialize(Context context)
    {
        initialize(context, null);
    }

    /**
     * The context must be non-null. Only the application context is kept, and a repeat call
     * changes the config without reopening a cache that is already open.
     */
    public static void initialize(Context context, ImageDiskCacheConfigI config)
    {
        ImageDiskCache diskCache = ImageDiskCache.getInstance();
        diskCache.mAppContext = context.getApplicationContext();
        diskCache.mConfig = config;

        if (diskCache.mConfig == null)
        {
            diskCache.mConfig = new StandardImageDiskCacheConfig();
        }
        diskCache.initCache();
    }

    private static class SingletonHolder
    {
        public static final ImageDiskCache sInstance = new ImageDiskCache();
    }

    /**
     * Initialize the cache when needed.
     * 
     * @return true if the cache is initialized and usable
     */
    private boolean initCache()
    {
        boolean success = true;
        // When an open cache exists this returns true at once, so every public access pays only
        // this check.
        if (mDiskLruCache == null || mDiskLruCache.isClosed())
        {
            if (mConfig == null)
            {
                // Reached when getInstance is used without initialize, since mConfig is then still
                // null.
                throw new RuntimeException("No config... did you call initialize in Application.onCreate?");
            }

            final File cacheDirectory = getBestStoragePath();
            if (cacheDirectory != null)
            {
                try
                {
                    long cacheSize = mConfig.getMaxCacheSize();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                    {
                        // On API 9 and later the configured size may be cut to half the free
                        // space.
                        cacheSize = getMaxCacheSize(cacheDirectory, cacheSize);
                    }

                    // A changed cache version makes DiskLruCache clear the existing entries, and
                    // the index count sets how many values each entry holds.
                    mDiskLruCache = DiskLruCache.open(cacheDirectory,
                            mConfig.getCacheVersion(), mConfig.getCacheIndexCount(),
                            cacheSize);

                    Log.v(TAG, "Image Cache Initialized at " + Long.toString(cacheSize / 1024) + "KB");
                }
                catch (IOException ex)
                {
                    mDiskLruCache = null;
                    Log.e(TAG, "Unable to initialize the cache", ex);
                }
            }
            else
            {
                Log.e(
                        TAG,
                        "initCache() could not get a valid storage path. Called before initialize()?");
            }

            // Every later access retries the open, and after an external failure the retry goes to
            // internal storage.
            if (mDiskLruCache == null || mDiskLruCache.isClosed())
            {
                success = false;
                if (mUsingExternal)
                {
                    // Don't try external storage again; only internal will be used.
                    mExternalFailed = true;
                }
            }
        }

        return success;
    }

    private File getBestStoragePath()
    {
        File cacheDirectory = null;

        // External storage is chosen only when the config asks for it, it has not failed before,
        // and it is mounted; getExternalCacheDir may still return null, which drops to internal.
        if (shouldUseExternalStorage())
        {
            Log.v(TAG, "Using external storage");
            mUsingExternal = true;
            cacheDirectory = mAppContext.getExternalCacheDir();
        }

        if (cacheDirectory == null)
        {
            Log.v(TAG, "Using internal storage");
            mUsingExternal = false;
            cacheDirectory = mAppContext.getCacheDir();
        }

        // All cache files live under the configured root subdirectory of the chosen base.
        cacheDirectory = new File(cacheDirectory, mConfig.getRootDir());

        // Create the base directory if necessary.
        if (cacheDirectory.exists())
        {
            Log.v(TAG, "Cache already existed");
        }
        else if (cacheDirectory.mkdirs())
        {
            Log.v(TAG, "Creating cache path");
        }
        else
        {
            Log.e(TAG, "Cache path could not be created.");
            // A null directory tells initCache to log and report failure, and to mark external
            // storage as failed if it was the one chosen.
            cacheDirectory = null;
            Log.e(TAG, "Failed to obtain usable cache path.");

        }

        return cacheDirectory;
    }

    private boolean shouldUseExternalStorage()
    {
        if (!mConfig.useExternalStorage())
        {
            return false;
        }

        if (mExternalFailed)
        {
            return false;
        }

        // Try to use external storage, then fall back to internal storage if
        // needed.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private long getMaxCacheSize(File f, long maxCacheSize)
    {
        long maxCacheSizeInternal = maxCacheSize;

        final long actualUsable = f.getUsableSpace();
        // Example: 300 MB usable gives 150 MB, so a 200 MB configured size becomes 150 MB; a half
        // of 0 leaves the configured value unchanged.
        final long halfFreespace = actualUsable / 2;

        // If space is constrained, limit the cache to half the free space
        if (halfFreespace > 0 && halfFreespace < maxCacheSizeInternal)
        {
            maxCacheSizeInternal = halfFreespace;
            Log.w(TAG, "Free space is constrained. Image cache has been limited to "+ Long.toString(maxCacheSizeInternal/1024) + "KB, half of remaining freespace.");
        }
        else
        {
            Log.d(TAG, "Device reported 50% of usable size is "
                    + Long.toString(halfFreespace / 1024) + "KB which is > "
                    + Long.toString(maxCacheSizeInternal / 1024) + "KB.");
        }

        return maxCacheSizeInternal;

    }

    public DiskLruCache.Snapshot getSnapshot(CacheKey key)
    {
        if (initCache())
        {
            try
            {
                // Null means no readable entry; a returned snapshot must be closed by the caller.
                return mDiskLruCache.get(key.asLruKey());
            }
            catch (IOException ex)
            {
                Log.e(TAG, "Failed to load snapshot", ex);
            }
        }

        return null;
    }

    public DiskLruCache.Editor editEntry(CacheKey key)
    {
        if (initCache())
        {
            try
            {
                // DiskLruCache returns null here while another edit of the same key is still open.
                return mDiskLruCache.edit(key.asLruKey());
            }
            catch (IOException ex)
            {
                Log.e(TAG, "Failed to edit snapshot", ex);
            }
        }

        return null;
    }
    
    public void removeEntry(CacheKey key)
    {
        if (initCache())
        {
            try
            {
                mDiskLruCache.remove(key.asLruKey());
            }
            catch (IOException ex)
            {
                Log.e(TAG, "Failed running removeEntry!", ex);
            }
        }
    }

    /**
     * DiskLruCache refuses to commit a new entry unless every index has a value, so empty strings
     * are written first to let later edits touch only the image or only the expiry. An existing
     * snapshot is just an existence test and is closed at once.
     */
    private void initializeEntryIfNeeded(CacheKey cacheKey)
    {
        DiskLruCache.Snapshot snapShot = getSnapshot(cacheKey);
        if (snapShot == null)
        {
            DiskLruCache.Editor editor = editEntry(cacheKey);
            if (editor != null)
            {
                for (int i = 0; i < mConfig.getCacheIndexCount(); i++)
                {
                    try
                    {
                        // Write an empty value to every index so the entry exists
                        editor.set(i, "");
                    }
                    catch (IOException e)
                    {
                        // A failed index is printed and the loop carries on with the rest.
                        e.printStackTrace();
                    }
                }

                try
                {
                    editor.commit();
                }
                catch (IOException e)
                {
                    Log.w(TAG, "error wile initializing snapshot", e);
                }
            }
            else
            {
                Log.w(TAG, "Could not get editor for entry: " + cacheKey);
            }
        }
        else
        {
            snapShot.close();
        }
    }

    /**
     * Check if the cached image exists and has not expired.
     * 
     * @param request
     *            image download request with cache key
     * 
     * @return true if cache is fine, false otherwise
     */
    public static boolean isCacheOk(ImageDownloadRequest request)
    {
        boolean ignoreCache = false;
        final DiskLruCache.Snapshot snapshot = ImageDiskCache.getInstance().getSnapshot(request.getCacheKey());
        if (snapshot != null)
        {
            try
            {
                // We catch and ignore any number format or index errors to
                // ensure program flow continues properly.

                long cacheMs = Long.parseLong(snapshot.getString(ImageDiskCacheConfigI.CACHE_INDEX_EXPIRATION));
                long now = System.currentTimeMillis();
                // Expiry is inclusive: with a stored time of 1000, a check at 999 is fine and a
                // check at 1000 is expired. The empty placeholder written by
                // initializeEntryIfNeeded fails to parse and counts as not fine.
                boolean cacheExpired = cacheMs <= now;

                ignoreCache = ignoreCache || cacheExpired;
            }
            catch (Exception e)
            {
                // Too many possibilities of exceptions, just log and continue.
                Log.w(TAG, "could not get expiration time", e);
                ignoreCache = true;
            }
            finally
            {
                snapshot.close();
            }
        }
        else
        {
            ignoreCache = true;
        }

        return !ignoreCache;
    }

    /**
     * Stores an absolute time, now plus the lifetime, so a lifetime of 86,400,000 ms gives a
     * timestamp one day ahead. It gets no editor while an image stream for the same key is still
     * open.
     */
    public static void updateExpiration(ImageDownloadRequest request, Long msFromNow)
    {
        if (msFromNow == null)
        {
            msFromNow = ImageDiskCache.getInstance().mConfig.getDefaultCacheLifetimeMs();
        }

        final DiskLruCache.Editor editor = ImageDiskCache.getInstance().editEntry(request.getCacheKey());
        if (editor != null)
        {
            try
            {
                editor.set(ImageDiskCacheConfigI.CACHE_INDEX_EXPIRATION,
                        Long.toString(msFromNow + System.currentTimeMillis()));
                editor.commit();
            }
            catch (IllegalStateException e)
            {
                // DiskLruCache throws this when a new entry is committed without its image value.
                Log.w(TAG, "failed to update expiration cache", e);
            }
            catch (IOException e)
            {
                Log.w(TAG, "could not update expiration time", e);
            }
        }
        else
        {
            Log.w(TAG, "Could not get editor for entry: " + request.getCacheKey());
        }
    }

    public static OutputStream getImageFileOutputStream(ImageDownloadRequest request)
    {
        final CacheKey key = request.getCacheKey();
        return getImageFileOutputStream(key);
    }
    
    /**
     * The entry is first made to exist with every index filled; a second editor then takes the
     * image bytes, and the returned stream commits it when closed. Returns null when no editor can
     * be had.
     */
    public static LruDiskCacheOutputStream getImageFileOutputStream(CacheKey cacheKey)
    {
        LruDiskCacheOutputStream oStr = null;

        try
        {
            ImageDiskCache cache = ImageDiskCache.getInstance();
            cache.initializeEntryIfNeeded(cacheKey);
            DiskLruCache.Editor editor = cache.editEntry(cacheKey);
            if (editor != null)
            {
                OutputStream directOs = editor
                        .newOutputStream(ImageDiskCacheConfigI.CACHE_INDEX_IMAGE_FILE_ISTR);

                oStr = new LruDiskCacheOutputStream(directOs, editor);
            }
            else
            {
                Log.w(TAG, "Could not get editor for entry: " + cacheKey);
                // Not an error to have no editor, move on.
            }
        }
        catch (IOException e)
        {
            Log.w(TAG, "could not open stream for writing image", e);
        }

        return oStr;
    }
    
    /**
     * Forwards every write to the editor's stream for the image index; the editor stays open until
     * it is committed, which close does by default, or aborted.
     */
    public static final class LruDiskCacheOutputStream extends OutputStream
    {
        private OutputStream mWrappedStream;
        private DiskLruCache.Editor mSourceEditor;
        
        /**
         * If this is turned off, the caller must call commitEditor or abortEditor, or the entry
         * stays locked for editing.
         */
        private boolean mCommitWhenClosed = true;
        
        private LruDiskCacheOutputStream(OutputStream wrappedStream, DiskLruCache.Editor sourceEditor)
        {
            super();
            mWrappedStream = wrappedStream;
            mSourceEditor = sourceEditor;
        }
        
        @Deprecated
        public void setCommitEditorWhenClosed(boolean autoClose)
        {
            mCommitWhenClosed = autoClose;
        }
        
        public void commitEditor()
        {
            try
            {
                mSourceEditor.commit();
            }
            catch (IOException e)
            {
                Log.w(TAG, "error commiting", e);
            }
        }
        
        public void abortEditor()
        {
            try
            {
                // Aborting throws away the bytes written through this stream.
                mSourceEditor.abort();
            }
            catch (IOException e)
            {
                Log.w(TAG, "error aborting editor", e);
            }
        }
        
        @Override
        public void close() throws IOException
        {
            try
            {
                // The editor is committed in finally even when closing the wrapped stream fails;
                // the exception still reaches the caller.
                mWrappedStream.close();
            }
            catch (IOException e)
            {
                throw e;
            }
            finally
            {
                if(mCommitWhenClosed)
                {
                    commitEditor();
                }
            }
        }
        
        @Override
        public void write(int oneByte) throws IOException
        {
            mWrappedStream.write(oneByte);
        }
        
        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException
        {
            mWrappedStream.write(buffer, offset, count);
        }
        
        @Override
        public void write(byte[] buffer) throws IOException
        {
            mWrappedStream.write(buffer);
        }
        
        @Override
        public void flush() throws IOException
        {
            mWrappedStream.flush();
        }
    }

    public static InputStream getImageFileInputStream(ImageDownloadRequest request)
    {
        final CacheKey key = request.getCacheKey();
        return getImageFileInputStream(key);
    }

    /**
     * The snapshot is not kept, so the returned stream is the caller's only handle to it.
     */
    public static InputStream getImageFileInputStream(CacheKey cacheKey)
    {
        final DiskLruCache.Snapshot snapshot = ImageDiskCache.getInstance().getSnapshot(cacheKey);
        // Null when the entry is absent or the cache could not be opened.
        return snapshot == null ? null : snapshot
                .getInputStream(ImageDiskCacheConfigI.CACHE_INDEX_IMAGE_FILE_ISTR);
    }

}
