package com.torlator.images.ir;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torlator.images.BitmapDecode;
import com.torlator.images.ImageDiskCache;
import com.torlator.images.ImageManager;
import com.torlator.tools.Log;
import com.torlator.ui.BRImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Image runnable that shows its image in an ImageView. ImageManager tells it where the bitmap
 * will come from (willDownload, willDecodeFromLocalCache, willDecodeFromLocalStorage, or
 * runFromCache for the decoded-bitmap cache); a BRImageView is reset while a new image is fetched
 * or decoded, the image fades in only when it was downloaded, and a failure shows the view's
 * failure image.
 *
 * An ImageView shows the image of the runnable that was started for it last: a runnable that
 * finishes after a newer one was started for the same view (a recycled list row, say) leaves the
 * view alone.
 */
public class BRImageRunnable extends ImageManager.ImageRunnable {

    private static final String TAG = BRImageRunnable.class.getSimpleName();

    private static final int SOURCE_UNKNOWN = 0;
    private static final int SOURCE_DECODED_CACHE = 1;
    private static final int SOURCE_LOCAL_CACHE = 2;
    private static final int SOURCE_LOCAL_STORAGE = 3;
    private static final int SOURCE_DOWNLOAD = 4;

    /**
     * The runnable last started for each view. Only touched on the main thread.
     */
    private static final WeakHashMap<ImageView, BRImageRunnable> sCurrentRunnables =
            new WeakHashMap<ImageView, BRImageRunnable>();

    private final WeakReference<ImageView> mImageViewRef;
    private final Context mContext;
    private final int mMaxPixels;
    private final BitmapDecode.Options mOptions;
    private int mSource = SOURCE_UNKNOWN;

    public BRImageRunnable(ImageView imageView) {
        this(null, imageView, 0, null);
    }

    /**
     * @param maxPixels the decoded bitmap is sampled down by powers of two until it has at most
     *                  this many pixels; 0 for no limit
     */
    public BRImageRunnable(ImageView imageView, int maxPixels) {
        this(null, imageView, maxPixels, null);
    }

    /**
     * @param url     the image url, for ImageManager.getImage(ImageRunnable)
     * @param options decode options, or null for the defaults
     */
    public BRImageRunnable(String url, ImageView imageView, BitmapDecode.Options options) {
        this(url, imageView, 0, options);
    }

    private BRImageRunnable(String url, ImageView imageView, int maxPixels, BitmapDecode.Options options) {
        super(url);
        mImageViewRef = new WeakReference<ImageView>(imageView);
        mContext = imageView == null ? null : imageView.getContext().getApplicationContext();
        mMaxPixels = maxPixels;
        mOptions = options;
    }

    public ImageView getTargetImageView() {
        return mImageViewRef.get();
    }

    /**
     * True when the target is a BRImageView that already shows this url. The request is then
     * skipped, so this runnable becomes the view's current one in place of any pending one.
     */
    public boolean isImageAlreadyDisplayed() {
        ImageView view = getTargetImageView();
        boolean displayed = view instanceof BRImageView
                && ((BRImageView) view).isAssignedToRemoteUrl(getUrl());
        if (displayed) {
            sCurrentRunnables.put(view, this);
        }
        return displayed;
    }

    @Override
    public void preRun() {
        ImageView view = getTargetImageView();
        if (view != null) {
            sCurrentRunnables.put(view, this);
        }
    }

    public void willDownload() {
        mSource = SOURCE_DOWNLOAD;
        resetTarget();
    }

    public void willDecodeFromLocalCache() {
        mSource = SOURCE_LOCAL_CACHE;
        resetTarget();
    }

    public void willDecodeFromLocalStorage() {
        mSource = SOURCE_LOCAL_STORAGE;
        resetTarget();
    }

    @Override
    protected void runFromCache() {
        mSource = SOURCE_DECODED_CACHE;
        super.runFromCache();
    }

    private void resetTarget() {
        ImageView view = getTargetImageView();
        if (view instanceof BRImageView && isCurrentFor(view)) {
            ((BRImageView) view).reset();
        }
    }

    private boolean isCurrentFor(ImageView view) {
        return sCurrentRunnables.get(view) == this;
    }

    /**
     * Shows the bitmap, or the failure image when the download or decode failed. Runs on the
     * main thread.
     */
    @Override
    public void run() {
        ImageView view = getTargetImageView();
        if (view == null || isCanceled() || !isCurrentFor(view)) {
            return;
        }
        sCurrentRunnables.remove(view);

        Bitmap bitmap = getDecodedBitmap();
        // A decoded-cache hit carries no decode status, so only the bitmap decides there.
        boolean failed = bitmap == null || (mSource != SOURCE_DECODED_CACHE && failed());
        boolean animate = mSource == SOURCE_DOWNLOAD;

        if (view instanceof BRImageView) {
            BRImageView brImageView = (BRImageView) view;
            if (failed) {
                brImageView.displayFailureImage(this, animate);
            } else {
                brImageView.setImageBitmap(bitmap, animate, getCacheKey() == null ? null
                        : getCacheKey().asLogString(), getUrl());
            }
        } else if (!failed) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes the downloaded image from the disk cache, or a local file for a file path. Runs on
     * a background thread.
     */
    @Override
    protected Bitmap decodeBitmap() {
        BitmapDecode.Options options = mOptions != null ? mOptions : new BitmapDecode.Options();
        if (shouldDownloadImage()) {
            if (mMaxPixels > 0) {
                InputStream boundsStream = ImageDiskCache.getImageFileInputStream(getCacheKey());
                if (boundsStream == null) {
                    return null;
                }
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(boundsStream, null, bounds);
                close(boundsStream);
                options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight);
            }
            InputStream in = ImageDiskCache.getImageFileInputStream(getCacheKey());
            if (in == null) {
                Log.w(TAG, "No cached image for " + getUrl());
                return null;
            }
            try {
                return BitmapDecode.decodeBitmap(mContext, in, options, getUrl());
            } finally {
                close(in);
            }
        } else {
            String path = getUrl();
            if (mMaxPixels > 0) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight);
            }
            return BitmapDecode.decodeBitmap(mContext, path, options);
        }
    }

    /**
     * The smallest power of two that brings width * height down to mMaxPixels. For example a
     * 1024x768 image with a limit of 65536 pixels gives 4 (256x192).
     */
    private int computeSampleSize(int width, int height) {
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while ((long) (width / sampleSize) * (height / sampleSize) > mMaxPixels) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            Log.w(TAG, "Could not close image stream", e);
        }
    }
}
